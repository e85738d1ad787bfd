/*
 * Totals of estimated and withdrawable points, with a per-item list of CommonIncomeInfo entries.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class OtherIncomeInfo {
    public int TotalYG;// 总预估点数
    public int CanTake;// 总可提现点数
    public List<CommonIncomeInfo> OtherItems;
}
