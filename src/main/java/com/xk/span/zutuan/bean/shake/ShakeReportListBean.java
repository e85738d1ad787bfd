/*
 * Holds a ReasonTypeName string with the ReasonType and IsOther ints.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeReportListBean {

    public String ReasonTypeName;
    public int ReasonType;
    public int IsOther;
}
