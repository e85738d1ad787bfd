/*
 * Describes one coupon: activity id, amount, threshold, name, validity times, link and an error
 * message.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveCreateQuanBean {

    public String ErrorMsg;
    public String QuanActiviteId;
    public int QuanAmount;
    public String QuanEndTime;
    public String QuanName;
    public int QuanStartFee;
    public String QuanStartTime;
    public String QuanUrl;
}
