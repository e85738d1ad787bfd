/*
 * Public-field record of one draw: creation time text, integer score and remark.
 */
package com.xk.span.zutuan.bean.draw;

public class DrawRecordBean {
    public String CreateTime;
    public int DrawScore;
    public String Remark;

}
