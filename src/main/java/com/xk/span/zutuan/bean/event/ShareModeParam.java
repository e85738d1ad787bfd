/*
 * Public-field holder for an int IsOpen, a long TkId and a user token.
 */
package com.xk.span.zutuan.bean.event;

public class ShareModeParam {
    public int IsOpen;
    public long TkId;
    public String UserToken;
}
