/*
 * Public-field result of an exchange: copy text, code, message and integer status.
 */
package com.xk.span.zutuan.bean.draw;

public class ExchangeDrawBean {
    public String CopyText;
    public String ExchangeCode;
    public String Message;
    public int Status;
}
