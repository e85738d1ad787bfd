/*
 * Collects several summaries and several detail lists in two separate lists.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

// 汇总和详细数据一起使用
public class OtherProfitItemDetail {
    public List<OtherProfitSummary> mOtherProfitSummarys;
    public List<OtherProfitList> mOtherProfitLists;

}
