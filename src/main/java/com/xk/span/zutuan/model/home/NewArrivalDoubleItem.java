/*
 * Home list entry of TYPE_NEW_ARRIVAL_DOUBLE pairing two NewArrivalSingleItem entries, left and
 * right.
 */
package com.xk.span.zutuan.model.home;

public class NewArrivalDoubleItem extends HomeListItem {

    public NewArrivalSingleItem leftItem;
    public NewArrivalSingleItem rightItem;

    public NewArrivalDoubleItem() {
        super(TYPE_NEW_ARRIVAL_DOUBLE);
    }
}
