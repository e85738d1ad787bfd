/*
 * Holds the withdrawable amount, a long, and its description text as plain public fields.
 */
package com.xk.span.zutuan.bean.income;

public class CanCashMoney {
    public long Money;// 可提现金额
    public String Des;// 可提现描述
}
