/*
 * Public-field record of one draw exchange: text fields plus an integer Score and Status.
 */
package com.xk.span.zutuan.bean.draw;

public class DrawExchangeRecordBean {

    public String CodeText;
    public String CopyText;
    public String CreateTime;
    public String ExchangeCode;
    public String ExchangeText;
    public int Score;
    public int Status;
}
