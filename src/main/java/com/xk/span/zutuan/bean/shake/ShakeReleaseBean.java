/*
 * Plain holder for a Msg, a Status code and a ShakeItemId.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeReleaseBean {

    public String Msg;
    public int Status;
    public int ShakeItemId;
}
