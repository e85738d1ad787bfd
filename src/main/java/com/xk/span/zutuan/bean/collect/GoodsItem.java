/*
 * List entry wrapping one collected item; it passes 3 to the GoodsListItem constructor.
 */
package com.xk.span.zutuan.bean.collect;

import com.xk.span.zutuan.bean.extension.GoodsListItem;

public class GoodsItem extends GoodsListItem {
    public CollectionListBean.CollectionBean goodsInfo;

    public GoodsItem() {
        super(3);
    }
}
