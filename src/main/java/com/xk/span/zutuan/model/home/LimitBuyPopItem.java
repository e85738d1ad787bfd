/*
 * Home list entry of TYPE_LIMIT_BUY_DIVIDER carrying no data beyond its type.
 */
package com.xk.span.zutuan.model.home;

public class LimitBuyPopItem extends HomeListItem {
    public LimitBuyPopItem() {

        super(TYPE_LIMIT_BUY_DIVIDER);
    }
}
