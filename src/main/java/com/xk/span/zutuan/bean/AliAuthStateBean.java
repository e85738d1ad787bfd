/*
 * Alipay binding state that counts as authorized only when AliPayAuthStatus is 1. Every text field
 * except Avatar starts empty.
 */
package com.xk.span.zutuan.bean;

public class AliAuthStateBean {

    public int AliPayAuthStatus;
    public String Alipay = "";
    public String Nick = "";
    public String Avatar;
    public String RealName = "";

    public boolean isAuthState() {
        return AliPayAuthStatus == 1;
    }
}
