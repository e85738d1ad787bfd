/*
 * Carries just the mobile number for that request.
 */
package com.xk.span.zutuan.bean.auth;

/**
 * 实名认证短信验证码请求
 */
public class SmsPara {
    public String mobile;
}
