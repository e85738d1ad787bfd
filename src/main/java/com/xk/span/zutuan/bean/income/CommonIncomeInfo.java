/*
 * One named income entry with estimated and settled amounts, plus two int flags read as booleans.
 */
package com.xk.span.zutuan.bean.income;

public class CommonIncomeInfo {
    public String Name;
    public int IsNew;
    public int CanJump;
    public String Message;
    public String Url;
    public long Settle;
    public long YuGu;

    /**
     * The int arguments widen to the long fields; IsNew and CanJump stay 0, so isNew and canJump
     * both return false.
     */
    public CommonIncomeInfo(String name, int yuGu, int settle) {
        YuGu = yuGu;
        Settle = settle;
        this.Name = name;
    }

    public CommonIncomeInfo() {
    }

    /**
     * Only the value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isNew() {
        return IsNew == 1;
    }

    public boolean canJump() {
        return CanJump == 1;
    }
}
