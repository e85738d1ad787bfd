/*
 * Pairs a login request with the fields of its response.
 */
package com.xk.span.zutuan.bean.param;

public class TbLoginParam {

    public static class TbLoginRequest {
        public String Nick;
        public String TBOpenId;
        public String Aavatar;
        public String AccessToken;

        /**
         * Arguments come with the access token first, the reverse of the field declaration order,
         * so a positional mix-up still compiles.
         */
        public TbLoginRequest(String accessToken, String tbOpenId, String nick, String aavatar) {
            AccessToken = accessToken;
            TBOpenId = tbOpenId;
            Nick = nick;
            Aavatar = aavatar;
        }
    }

    public static class TbLoginResponse {
        public int LoginResult;
        public String TBId;
        public String Message;
    }
}
