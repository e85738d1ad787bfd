/*
 * Reply holding a CheckResult code and a Message text.
 */
package com.xk.span.zutuan.bean;

public class UpdataWxBean {
    public int CheckResult;
    public String Message;

}
