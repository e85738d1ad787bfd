/*
 * Pairs a user token with an Id; there is no constructor, so callers set the fields directly.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeLikesBean {

    public String UserToken;
    public int Id;
}
