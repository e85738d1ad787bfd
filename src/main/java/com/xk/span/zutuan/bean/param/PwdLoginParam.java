/*
 * Holds country code, mobile and Pwd strings, all set by its one constructor in that order.
 */
package com.xk.span.zutuan.bean.param;

public class PwdLoginParam {
    public String CountryCode;
    public String Mobile;
    public String Pwd;

    public PwdLoginParam(String countryCode, String mobile, String pwd) {
        CountryCode = countryCode;
        Mobile = mobile;
        Pwd = pwd;
    }
}
