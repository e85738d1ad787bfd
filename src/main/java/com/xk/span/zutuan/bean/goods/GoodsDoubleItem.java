/*
 * Groups two GoodsSingleItem entries as the left and right halves of one row.
 */
package com.xk.span.zutuan.bean.goods;

/**
 * 我的-美团-余额提现 历史记录
 */
public class GoodsDoubleItem {

    public GoodsSingleItem leftGoodsItem;
    public GoodsSingleItem rightGoodsItem;
}
