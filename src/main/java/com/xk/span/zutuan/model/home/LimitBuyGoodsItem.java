/*
 * Home list entry of TYPE_LIMIT_BUY_ITEM holding one GoodsDoubleItem, a pair of goods.
 */
package com.xk.span.zutuan.model.home;

import com.xk.span.zutuan.model.goods.GoodsDoubleItem;

/**
 * 限时购的实际商品
 */

public class LimitBuyGoodsItem extends HomeListItem {

    public LimitBuyGoodsItem() {
        super(TYPE_LIMIT_BUY_ITEM);
    }

    public GoodsDoubleItem doubleItem;
}
