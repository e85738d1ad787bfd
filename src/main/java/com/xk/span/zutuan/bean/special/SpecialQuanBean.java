package com.xk.span.zutuan.bean.special;

/**
 * Threshold and discount as doubles, unlike the int coupon fields in fen elsewhere.
 */
public class SpecialQuanBean {

    public double Man;
    public double Jian;
    public String QuanUrl;
}
