/*
 * Pairs one summary with one detail list; both fields stay null until something assigns them.
 */
package com.xk.span.zutuan.bean.income;

// 汇总和详细数据一起使用
public class OtherProfitAll {
    public OtherProfitSummary mOtherProfitSummary;
    public OtherProfitList mOtherProfitList;

}
