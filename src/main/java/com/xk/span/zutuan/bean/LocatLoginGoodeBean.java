/*
 * Holds one product's id, extra data string, star value and coupon amount and period.
 */
package com.xk.span.zutuan.bean;

public class LocatLoginGoodeBean {
    public long productId;
    public String extrasData;
    public int isStar;
    public String couponAmount;
    public String couponStartTime;
    public String couponEndTime;
}
