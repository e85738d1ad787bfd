/*
 * Request body carrying the KouLing text and a user token; both are set by its only constructor.
 */
package com.xk.span.zutuan.bean.request;

public class OpenRedPacketRequst {

    public OpenRedPacketRequst(String kouLing, String userToken) {
        KouLing = kouLing;
        UserToken = userToken;
    }

    /**
     * KouLing : 🔒4Pn95efxxc5🔒
     * UserToken : YOUR_USER_TOKEN
     */

    public String KouLing;
    public String UserToken;
}
