/*
 * Holds a mobile and an optional code; the one-argument constructor leaves Code null.
 */
package com.xk.span.zutuan.bean.param;

public class PhoneCodeParam {
    public String Mobile;
    public String Code;

    public PhoneCodeParam(String mobile) {
        Mobile = mobile;
    }

    public PhoneCodeParam(String mobile, String code) {
        Mobile = mobile;
        Code = code;
    }
}
