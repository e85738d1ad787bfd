/*
 * Summary item that pairs each commission figure with explanation text: estimated and settled
 * amounts, each given as a total and for the befMonth period.
 */
package com.xk.span.zutuan.bean.income;

public class OtherProfitSummary extends CommonIncomBase {
    public int totalYGCommission;
    public java.lang.String totalYGCommissionExplain;
    public int befMonthYGCommission;
    public java.lang.String befMonthYGCommissionExplain;
    public int totalRZCommission;
    public java.lang.String totalRZCommissionExplain;
    public int befMonthRZCommission;
    public java.lang.String befMonthRZCommissionExplain;
}
