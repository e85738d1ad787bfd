/*
 * Pairs one shop's details with the list of that shop's items, as a single response body.
 */
package com.xk.span.zutuan.bean.shop;

import java.util.List;

public class ShopDetailsItemsBean {

    public ShopDetailsInfoBean Shop;
    public List<ShopDetailsItemBean> Items;
}
