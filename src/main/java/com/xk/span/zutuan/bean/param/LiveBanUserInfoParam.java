/*
 * Holds a user token, an int Id and an ImUserId string, with only the default constructor.
 */
package com.xk.span.zutuan.bean.param;

public class LiveBanUserInfoParam {
    public String UserToken;
    public int Id;
    public String ImUserId;
}
