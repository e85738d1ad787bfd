/*
 * Home list entry of TYPE_NEW_ARRIVAL_TOP carrying no data beyond its type.
 */
package com.xk.span.zutuan.model.home;

public class NewArrivalTopItem extends HomeListItem {

    public NewArrivalTopItem() {
        super(TYPE_NEW_ARRIVAL_TOP);
    }

}
