/*
 * Pairs a seven-field registration request with its response; the request is filled only through
 * its constructor, whose argument order mirrors the field order.
 */
package com.xk.span.zutuan.bean.param;

public class RegisterParam {
    public static class RegisterRequest {

        public String CountryCode;
        public String Mobile;
        public String Code;

        public String InviteCode;
        public String UserToken;
        /**
         * Unlike the string fields, this int cannot be left absent, so every caller must pass some
         * number.
         */
        public int BefId;
        public String UnionId;

        public RegisterRequest(String countryCode, String mobile, String code, String inviteCode, String userToken, int befId, String unionId) {
            CountryCode = countryCode;
            Mobile = mobile;
            Code = code;
            InviteCode = inviteCode;
            UserToken = userToken;
            BefId = befId;
            UnionId = unionId;
        }
    }

    public static class RegisterResponse {
        public String InviteCode;
        public String UserToken;
        public String Token;
        public String Mobile;
        public String WeiXin;
        /**
         * Reads zero when unassigned, so a zero here cannot be told apart from a missing value.
         */
        public int RegisterResult;
        public String Message;
    }
}
