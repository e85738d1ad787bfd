package com.xk.span.zutuan.bean;

/**
 * 专属tb淘宝流程的返回类，新加的返回类有些类型不一样的增加进新类中，旧的类型不变
 */
public class CommonResponse {

    /**
     * code : 0
     * msg : success
     * message : 失败
     */
    public int code;
    /**
     * The keys follow the example above: code, msg and message.
     */
    public String msg;
    public String message;

}
