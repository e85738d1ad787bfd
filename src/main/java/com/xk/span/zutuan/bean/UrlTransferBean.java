/*
 * Link conversion reply: a message and the converted Text.
 */
package com.xk.span.zutuan.bean;

/**
 *链接转换
 */
public class UrlTransferBean {
    public String Msg;
    public String Text;
}
