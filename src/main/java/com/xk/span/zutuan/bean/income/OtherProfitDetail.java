/*
 * Holds order counts and estimated commission for four periods: today, yesterday, this month and
 * last month. The four nested types declare the same six int fields but are separate classes, so a
 * value of one cannot be passed where another is expected. Code that reads all four periods must
 * repeat its handling once per type.
 */
package com.xk.span.zutuan.bean.income;

public class OtherProfitDetail {

    public TodayDataBean todayData;
    public YesterDayDataBean yesterDayData;
    public ThisMonthDataBean thisMonthData;
    public LastMonthDataBean lastMonthData;

    /**
     * Each period has an order count and an estimated commission at three levels: total, own and
     * team.
     */
    public static class YesterDayDataBean {

        public int totalOrderCount;
        public int totalYGCommission;
        public int myOrderCount;
        public int myYGCommission;
        public int teamOrderCount;
        public int teamYGCommission;

    }

    public static class ThisMonthDataBean {

        public int totalOrderCount;
        public int totalYGCommission;
        public int myOrderCount;
        public int myYGCommission;
        public int teamOrderCount;
        public int teamYGCommission;

    }

    public static class LastMonthDataBean {

        public int totalOrderCount;
        public int totalYGCommission;
        public int myOrderCount;
        public int myYGCommission;
        public int teamOrderCount;
        public int teamYGCommission;

    }

    public static class TodayDataBean {

        public int totalOrderCount;
        public int totalYGCommission;
        public int myOrderCount;
        public int myYGCommission;
        public int teamOrderCount;
        public int teamYGCommission;

    }
}
