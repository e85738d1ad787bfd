/*
 * Bind reply with a CheckResult, an IsOK flag and a message.
 */
package com.xk.span.zutuan.bean;

public class WxBindBean {

    public int CheckResult;
    public int IsOK;
    public String Msg;
}
