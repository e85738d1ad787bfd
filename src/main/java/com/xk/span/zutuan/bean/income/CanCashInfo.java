package com.xk.span.zutuan.bean.income;

/**
 * Summary of the withdrawable earnings. Amounts are in fen (1/100 yuan), so TaobaoProfit 1250
 * shows as 12.50.
 */
public class CanCashInfo{
    public String KefuWeXin;// 客服微信号,string

    // 多种收益汇总（淘宝（大淘客+天猫）+多多进宝+拼多多+今日惠）
    public long TaobaoProfit;// 淘宝收益（大淘客+天猫）单位分
    public long OtherProfit;// 其他收益（多多进宝+拼多多+今日惠）单位分
    public String OtherPoint;// 其他预估点数/奖励点数说明
    /**
     * This is an int while the other amounts are long, so values above Integer.MAX_VALUE fen do
     * not fit here.
     */
    public int WaitInAccount;// 淘宝待入账点数，单位分
    public String InAccountPoint;// 入账系数及文字说明

    public String Notice;// 入账更新进度的提示文案
    /**
     * Only 1 shows the Taobao monthly settlement record.
     */
    public int ShowTbMonthSettleRecord;// 0不显示，1显示
}
