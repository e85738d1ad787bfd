/*
 * Reply with an IsShow flag, a message and a status code.
 */
package com.xk.span.zutuan.bean;

public class CommonResponseInfo {

    /**
     * IsShow : 0
     * msg :
     * code : 0
     */

    public int IsShow;
    public String msg;
    public int code;
}
