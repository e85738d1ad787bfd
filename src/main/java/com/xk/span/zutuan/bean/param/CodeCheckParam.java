/*
 * Pairs an invite-code check request with its response; the nested CheckIconInfo stays null unless
 * it is filled.
 */
package com.xk.span.zutuan.bean.param;

public class CodeCheckParam {
    public static class CodeCheckRequest {
        public String InviteCode;
        public String UnionId;

        public CodeCheckRequest(String inviteCode, String unionId) {
            InviteCode = inviteCode;
            UnionId = unionId;
        }
    }

    public static class CodeCheckResponse {
        public int CheckResult;
        public String Message;
        /**
         * The field and its type share the name CheckIconInfo; in an expression, Java reads that
         * name as this field, not the class.
         */
        public CheckIconInfo CheckIconInfo;
    }

    public static class CheckIconInfo {
        public String InviteCode;
        public String UserToken;
        public String Token;
        public String Nick;
        public String Icon;
        public int BefId;
    }
}
