/*
 * Date header row for a multi-type list; its item type 0 differs from the record rows, which
 * report 1.
 */
package com.xk.span.zutuan.bean.income;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CashRecordDateBean implements MultiItemEntity {
    public static final int ITEM_TYPE_DATE = 0;

    public String date;

    /**
     * Stores the given string as it is; null is accepted.
     */
    public CashRecordDateBean(String mDate) {
        date = mDate;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_DATE;
    }
}
