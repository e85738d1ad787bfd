/*
 * List entry wrapping one hot-sale card item; it passes 6 to GoodsListItem, unlike the 3 and 5
 * passed by the other entries.
 */
package com.xk.span.zutuan.bean.collect;

import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

public class HotSaleGoodsItemNew extends GoodsListItem {
    public HomeCardGoodsBean goodsInfo;

    public HotSaleGoodsItemNew() {
        super(6);
    }
}
