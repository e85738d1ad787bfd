/*
 * Holds country code, mobile and UnionId strings, each assigned by its single constructor in that
 * order.
 */
package com.xk.span.zutuan.bean.param;

public class RegisterCodeParam {
    public String CountryCode;
    public String Mobile;
    public String UnionId;

    public RegisterCodeParam(String countryCode, String mobile, String unionId) {
        CountryCode = countryCode;
        Mobile = mobile;
        UnionId = unionId;
    }
}
