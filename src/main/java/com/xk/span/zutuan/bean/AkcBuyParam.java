/*
 * Pairs a purchase request, built from a user token, an item id and an invite code, with the
 * server's reply, which holds a message, an IsOk flag and a short link.
 */
package com.xk.span.zutuan.bean;

public class AkcBuyParam {
    public static class Result {

        public String Msg;
        public int IsOk;
        public String ShortLink;
    }

    public static class Request {

        public String UserToken;
        public String ItemId;
        public String InviteCode;

        public Request(String userToken, String itemId, String inviteCode) {
            UserToken = userToken;
            ItemId = itemId;
            InviteCode = inviteCode;
        }
    }
}
