/*
 * Bundles four contact and account strings; the four-argument constructor fills all of them, while
 * the no-argument one leaves each null.
 */
package com.xk.span.zutuan.bean.param;

public class AliPayCodeParam {
    public String Mobile;
    public String AlipayName;
    public String Alipay;
    public String Weixin;

    public AliPayCodeParam(String mobile, String alipayName, String alipay, String weixin) {
        Mobile = mobile;
        AlipayName = alipayName;
        Alipay = alipay;
        Weixin = weixin;
    }

    public AliPayCodeParam() {
    }
}
