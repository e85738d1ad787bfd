/*
 * Income list item that carries a title, a message, order counts and estimated commissions at
 * total, own and team level, a code, and per-platform rows; it extends CommonIncomBase only for
 * its type constants.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class OtherProfitList extends CommonIncomBase {

    public java.lang.String title;
    public java.lang.String msg;
    public int totalOrderCount;
    public int totalYGCommission;
    public int myOrderCount;
    public int myYGCommission;
    public int teamOrderCount;
    public int teamYGCommission;

    public int code;
    public List<ListBean> list;

    // 平台类型：1：拼多多，2：淘宝，3：京东，4：今日惠
    public static class ListBean {
        public String platFormImg;
        public java.lang.String PageTitle;
        public int PlatForm;
        public int totalOrderCount;
        public int totalYGCommission;
        public int myYGCommission;
        public int teamYGCommission;
    }
}
