/*
 * Home list entry of TYPE_STAR_SKU holding a list of Pid.ItemModel and a date-time string; both
 * start non-null and empty.
 */
package com.xk.span.zutuan.model.home;

import java.util.ArrayList;
import java.util.List;

import model.Pid;

/**
 * 首页--明星单品
 */

public class StarSKUItem  extends HomeListItem {

    public StarSKUItem() {
        super(TYPE_STAR_SKU);
    }

    public List<Pid.ItemModel>dataList = new ArrayList<>();
    public String dateTime = "";
}
