/*
 * Response pairing a text with a status code whose values are listed in the field comment.
 */
package com.xk.span.zutuan.bean.search;

public class CheckClipBean {
    /**
     * Text : 你那里来的什么吗,还是有多少个啊
     * Status : 1
     */

    public String Text;
    public int Status;  // 状态（1=正常，2=疑似情况）用户不需要继续输入验证码，直接展示该文案
}
