/*
 * Fields returned by an Alipay authorization, including the auth code and the state.
 */
package com.xk.span.zutuan.bean;

public class AliAuthBean {

    public String result_code;
    public String auth_code;
    public String app_id;
    public String scope;
    public String state;
}
