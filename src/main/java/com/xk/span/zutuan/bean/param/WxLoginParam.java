/*
 * Pairs a request made of a refresh token and a UnionId with a response that also nests an
 * InviteInfo object.
 */
package com.xk.span.zutuan.bean.param;

public class WxLoginParam {

    public static class WxLoginRequest {
        public String RefreshToken;
        public String UnionId;

        public WxLoginRequest(String refreshToken, String unionId) {
            RefreshToken = refreshToken;
            UnionId = unionId;
        }
    }

    public static class WxLoginResponse {
        public int IsNotChannel;
        public String Message;
        public String RelationId;
        public String RelationPId;
        public String RelationUrl;
        public int LoginResult;
        public String Mobile;
        public String QQ;
        public String WeiXin;
        public String InviteCode;
        public int UserId;
        public String UserToken;
        public String Token;

        /**
         * Null unless assigned; its InviteCode, UserToken and Token repeat names found directly on
         * the response, and nothing here keeps the two copies in step.
         */
        public InviteInfo InviteInfo;
    }

    public static class InviteInfo {
        public String InviteCode;
        public String UserToken;
        public String Token;
        public int BefId;
    }
}
