/*
 * Holds the same four account strings plus Code and AuthCode; the two constructors that take
 * arguments differ only in whether AuthCode is set, and the no-argument one leaves every field
 * null.
 */
package com.xk.span.zutuan.bean.param;

public class AliSetPayCodeParam {
    public String Mobile;
    public String AlipayName;
    public String Alipay;
    public String Weixin;
    public String Code;
    public String AuthCode;

    /**
     * Leaves AuthCode null, so a caller that needs it must use the six-argument constructor or
     * assign the field afterwards.
     */
    public AliSetPayCodeParam(String mobile, String alipayName, String alipay, String weixin, String code) {
        Mobile = mobile;
        AlipayName = alipayName;
        Alipay = alipay;

        Weixin = weixin;
        Code = code;
    }

    public AliSetPayCodeParam(String mobile, String alipayName, String alipay, String weixin, String code, String authCode) {
        Mobile = mobile;
        AlipayName = alipayName;
        Alipay = alipay;
        Weixin = weixin;
        Code = code;
        AuthCode = authCode;
    }

    public AliSetPayCodeParam() {
    }
}
