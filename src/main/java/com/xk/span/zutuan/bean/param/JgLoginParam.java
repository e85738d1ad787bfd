/*
 * Wraps a single LoginToken string in a request object, built only through its constructor.
 */
package com.xk.span.zutuan.bean.param;

public class JgLoginParam {
    public static class JgLoginRequest {
        public String LoginToken;

        public JgLoginRequest(String loginToken) {
            LoginToken = loginToken;
        }
    }
}
