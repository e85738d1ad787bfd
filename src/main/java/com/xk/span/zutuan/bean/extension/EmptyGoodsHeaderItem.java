/*
 * List item fixed to the TYPE_EMPTY_ITEM_HEADER type, with no data of its own.
 */
package com.xk.span.zutuan.bean.extension;

/**
 * 空Header Item
 */
public class EmptyGoodsHeaderItem extends GoodsListItem {

    public EmptyGoodsHeaderItem() {
        super(GoodsListItem.TYPE_EMPTY_ITEM_HEADER);
    }
}
