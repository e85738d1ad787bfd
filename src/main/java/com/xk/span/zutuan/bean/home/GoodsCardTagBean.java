/*
 * A colored text label for goods cards, Serializable so that the Serializable goods beans holding
 * tag lists can include it.
 */
package com.xk.span.zutuan.bean.home;

import java.io.Serializable;

//美购美选 商品标签
public class GoodsCardTagBean implements Serializable {

    public String Color;
    public String Text;
}
