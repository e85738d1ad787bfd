/*
 * Shared base for income list items that holds only view type codes; each code is distinct, so one
 * code picks one layout.
 */
package com.xk.span.zutuan.bean.income;

public class CommonIncomBase {

    /**
     * Subclasses inherit these constants only; the class holds no per-instance type field, so an
     * item's type must be tracked elsewhere.
     */
    public static final int TYPE_PROFIT_INFO_HEAD = 1;
    public static final int TYPE_PROFIT_INFO_TAB = 2;
    public static final int TYPE_PROFIT_FOOTER = 4;
    public static final int TYPE_PROFIT_INFO_LIST_SUMMARY = 5;
    public static final int TYPE_PROFIT_INFO_EMPTY = 6;
    public static final int TYPE_PROFIT_INFO_LIST_TAB = 7;
    public static final int TYPE_PROFIT_INFO_LIST_ITEM = 8;

}
