package com.xk.span.zutuan.bean.income;

// 淘宝收益
public class TaoBaoIncomeInfo {
    /**
     * Estimated income for one period. Money is in fen, so TotalMoney 2380 shows as 23.80.
     */
    public static class DayIncomeInfo {
        public long ProxyMoney;// 二级代理 预估收益
        public long SelfMoney;// 自己的预估收益
        /**
         * Stored separately from ProxyMoney and SelfMoney. It is not computed from them here.
         */
        public long TotalMoney;// 总预估收益
        public String TotalMoneyDes;// 预估收益说明
        public int ProxyNum;// 二级代理 预估笔数
        public int SelfNum;// 自己的预估笔数
        /**
         * Stored separately from ProxyNum and SelfNum. It is not computed from them here.
         */
        public int TotalNum;// 总预估笔数
        public String TotalNumDes;// 预估笔数说明
        public int SelfFansFirstBuyCount; // FixedRate 数量，返利单量
        public String SelfFansFirstBuyCountDes; // FixedRate 数量+返利单量，/n直属粉丝总单量
    }

    public String ProfitInfo;// 淘宝昨日预估收益说明

    /**
     * Each period may be null if it was not set, so check before reading.
     */
    public DayIncomeInfo Now;// 实时预估
    public DayIncomeInfo Last;// 昨天收益，现称作：收益
    public DayIncomeInfo LatestThirtyDays;// 最近30天收益
    public DayIncomeInfo LastMonth;// 上月收益
    public DayIncomeInfo NowMonth;// 本月收益

    public int ShowMonthData;// 0不显示，1显示
    /**
     * Has no stated meaning. Assume the 0/1 rule of ShowMonthData only where the server guarantees
     * it.
     */
    public int ShowThirtyDaysData;
    public int CanSwitch;// 0关闭，1开启

    public long NowMpredict;// 本月预估，单位分
    public long LastMpredict;// 上月预估，单位分
    public String LastMpredictDes;// 上月预估文案
    public String LastMpredictTitle;// 上月预估标题

    public long LastMfinish;// 上月已结算余额，单位分
    public String LastMfinishDes;// 上月已结算文案
    public String LastMfinishTitle;// 上月已结算更新日期
    // 以下三项用作上上月的显示
    public long LastLastMfinish;
    public String LastLastMfinishDes;
    public String LastLastMfinishTitle;
    public String NowMpredictDes;
    public String NowMpredictTitle;
    public int NowMonthNum;// 本月预估笔数
    public int LastMonthNum; // 上月预估笔数
}
