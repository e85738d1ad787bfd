/*
 * Home list entry of TYPE_NEW_ARRIVAL_SINGLE wrapping one GoodsSingleItem, which is created at
 * construction so it is never null at first.
 */
package com.xk.span.zutuan.model.home;

import com.xk.span.zutuan.model.goods.GoodsSingleItem;

public class NewArrivalSingleItem extends HomeListItem {

    public NewArrivalSingleItem() {
        super(TYPE_NEW_ARRIVAL_SINGLE);
    }

    public GoodsSingleItem singleItem = new GoodsSingleItem();
}
