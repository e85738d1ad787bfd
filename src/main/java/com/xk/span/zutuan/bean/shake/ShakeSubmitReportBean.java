/*
 * PicUrl is an array, so one report can carry several picture strings.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeSubmitReportBean {

    public String UserToken;
    public int ShakeItemId;
    public int ReasonType;
    public String Reason;
    public String[] PicUrl;
}
