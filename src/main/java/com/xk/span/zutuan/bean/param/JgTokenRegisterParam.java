/*
 * Pairs a registration request, filled entirely by one five-argument constructor, with the fields
 * of its response.
 */
package com.xk.span.zutuan.bean.param;

public class JgTokenRegisterParam {
    public static class JgTokenRegisterRequest {
        public String InviteCode;
        public int BefId;
        public String UserToken;
        public String LoginToken;
        public String UnionId;

        /**
         * Argument order matches field order; befId is an int, so it cannot be null and the caller
         * must always pass a number.
         */
        public JgTokenRegisterRequest(String inviteCode, int befId, String userToken, String loginToken, String unionId) {
            InviteCode = inviteCode;
            BefId = befId;
            UserToken = userToken;
            LoginToken = loginToken;
            UnionId = unionId;
        }
    }

    public static class JgTokenRegisterResponse {
        public String InviteCode;
        public String UserToken;
        public String Token;
        public String Mobile;
        public String WeiXin;
        public int UserId;
        public int RegisterResult;
        public String Message;

        /**
         * Lower-case code and msg sit beside RegisterResult and Message, and nothing in this class
         * links one pair to the other.
         */
        public int code;
        public String msg;
    }
}
