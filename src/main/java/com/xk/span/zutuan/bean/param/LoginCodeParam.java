/*
 * Holds a country code and a mobile, both set by its only constructor.
 */
package com.xk.span.zutuan.bean.param;

public class LoginCodeParam {
    public String CountryCode;
    public String Mobile;

    public LoginCodeParam(String countryCode, String mobile) {
        CountryCode = countryCode;
        Mobile = mobile;
    }
}
