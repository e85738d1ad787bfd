/*
 * Login request body with two string fields, LoginCode and BeforeWechatResponseData.
 */
package com.xk.span.zutuan.bean.obtaincode;

public class LoginRequest {

    /**
     * LoginCode :
     * BeforeWechatResponseData : string
     */

    public String LoginCode;
    public String BeforeWechatResponseData;

}
