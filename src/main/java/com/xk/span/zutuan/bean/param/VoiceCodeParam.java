/*
 * Holds country code, mobile and an int IsLogin flag, all set by its single constructor.
 */
package com.xk.span.zutuan.bean.param;

public class VoiceCodeParam {
    public String CountryCode;
    public String Mobile;
    public int IsLogin;

    public VoiceCodeParam(String countryCode, String mobile, int isLogin) {
        CountryCode = countryCode;
        Mobile = mobile;
        IsLogin = isLogin;
    }
}
