package com.xk.span.zutuan.bean.home;

//美购美选 商品标签
public class GoodsCardTagBean {

    /**
     * 标签颜色
     */
    public String Color;
    public String Text;
}
