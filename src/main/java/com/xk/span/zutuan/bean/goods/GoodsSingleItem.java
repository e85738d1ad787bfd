package com.xk.span.zutuan.bean.goods;

/**
 * 我的-美团-余额提现 历史记录
 */
public class GoodsSingleItem {

    /**
     * 用于判断是这一行是日期还是商品 -1表示是商品
     */
    public int topIndex=-1;


    public String dateTime;
}
