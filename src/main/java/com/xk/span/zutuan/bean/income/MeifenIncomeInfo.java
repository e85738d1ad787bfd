/*
 * Income summary with a description, an int amount and a list of CommonIncomeInfo entries.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class MeifenIncomeInfo {
    public String Des;
    public int Money;
    public List<CommonIncomeInfo> Items;
}
