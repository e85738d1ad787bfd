/*
 * Holds a token pair plus a nested GoldeggParam, which stays null unless assigned.
 */
package com.xk.span.zutuan.bean.param;

public class DefaultInitTokenResponse {
    public String Token;
    public String UserToken;
    public GoldeggParam GoldInfo;
}
