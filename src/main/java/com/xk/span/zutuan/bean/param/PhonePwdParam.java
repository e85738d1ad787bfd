/*
 * Holds mobile, code and password strings, each set by the single constructor.
 */
package com.xk.span.zutuan.bean.param;

public class PhonePwdParam {
    public String Mobile;
    public String Code;
    public String Pwd;

    public PhonePwdParam(String mobile, String code, String pwd) {
        Mobile = mobile;
        Code = code;
        Pwd = pwd;
    }
}
