package com.xk.span.zutuan.module.test;

/**
 * Request body for the test login: the phone number and its MD5 hash.
 */
public class TestLoginParams {

    public String Mobile;
    public String Secret;

    public TestLoginParams(String mobile, String secret) {
        Mobile = mobile;
        Secret = secret;
    }
}
