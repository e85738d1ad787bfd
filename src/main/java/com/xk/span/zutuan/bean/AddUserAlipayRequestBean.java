/*
 * Request body carrying an Alipay account and the account holder's real name.
 */
package com.xk.span.zutuan.bean;

public class AddUserAlipayRequestBean {
    public String Alipay;
    public String RealName;
}
