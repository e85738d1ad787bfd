/*
 * Groups withdrawal records by date: each DataBean pairs a date title with its CashRecordBean
 * rows, beside one extra extend string.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class CashRecordListBean {
    public String extend;
    public List<DataBean> data;

    public static class DataBean {
        public String date_title;
        public List<CashRecordBean> result_list;
    }
}
