/*
 * Plain holder of a code int and a msg string.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeSubmitSuccessBean {

    public int code;
    public String msg;
}
