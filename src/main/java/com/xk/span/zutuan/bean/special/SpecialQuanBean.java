/*
 * A coupon offer with Man and Jian amounts as doubles and a link.
 */
package com.xk.span.zutuan.bean.special;

import java.io.Serializable;

public class SpecialQuanBean implements Serializable {

    public double Man;
    public double Jian;
    public String QuanUrl;
}
