/*
 * Request holding a verification code and a mobile number for unbinding.
 */
package com.xk.span.zutuan.bean;

public class AliUnBindPhoneBean {
    public String code;
    public String Mobile;
}
