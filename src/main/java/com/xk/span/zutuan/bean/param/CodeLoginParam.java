/*
 * Wraps the three values of a code login request, all set by one constructor in country code,
 * mobile, code order.
 */
package com.xk.span.zutuan.bean.param;

public class CodeLoginParam {
    public static class CodeLoginRequest {
        public String CountryCode;
        public String Mobile;
        public String Code;

        public CodeLoginRequest(String countryCode, String mobile, String code) {
            CountryCode = countryCode;
            Mobile = mobile;
            Code = code;
        }
    }
}
