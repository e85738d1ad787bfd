/*
 * Pairs a request holding a lower-case code field with a response holding CheckResult, Message and
 * Sign.
 */
package com.xk.span.zutuan.bean.param;

public class VerifyAliPayParam {
    public static class VerifyAliPayRequest {
        public String code;
    }

    public static class VerifyAliPayResponse {
        public int CheckResult;
        public String Message;
        public String Sign;
    }
}
