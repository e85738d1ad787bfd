/*
 * Purchase-check reply with a status, a prompt message and the remaining seconds as a long.
 */
package com.xk.span.zutuan.bean.activity;

public class ActivityGoodsBuyCheckBean {

    /**
     * Status : 0
     * Msg : 不适合购买提示文案
     * LeftSeconds : 10
     */

    public int Status;
    public String Msg;
    public long LeftSeconds;
}
