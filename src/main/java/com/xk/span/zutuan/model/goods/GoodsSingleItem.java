/*
 * Wraps one Pid.ItemModel with a date-time string and a topIndex that defaults to -1.
 */
package com.xk.span.zutuan.model.goods;

import model.Pid;

public class GoodsSingleItem {
    public int topIndex = -1;
    public Pid.ItemModel item;
    public String dateTime;
}
