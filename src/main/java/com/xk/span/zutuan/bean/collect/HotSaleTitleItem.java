/*
 * List entry with no content for the hot-sale title; it passes 5 to GoodsListItem.
 */
package com.xk.span.zutuan.bean.collect;

import com.xk.span.zutuan.bean.extension.GoodsListItem;

public class HotSaleTitleItem extends GoodsListItem {
    public HotSaleTitleItem() {
        super(5);
    }
}
