/*
 * Pairs two single goods entries as the left and right of one row.
 */
package com.xk.span.zutuan.model.goods;

public class GoodsDoubleItem {
    public GoodsSingleItem leftGoodsItem;
    public GoodsSingleItem rightGoodsItem;
}
