/*
 * Carries one withdrawal's feedback data as six public fields, which only the constructor sets.
 */
package com.xk.span.zutuan.bean.income;

public class CashFeedbackParam {

    public int Id;
    public int BackType;
    public int WithdrawType;
    public String StatusStr;
    public String BackStr;
    public String Des;

    /**
     * Copies each argument into the field of the same position; withDrawType goes to WithdrawType,
     * and nothing is checked or defaulted, so null strings stay null.
     */
    public CashFeedbackParam(int mId, int mBackType, int withDrawType, String mStatusStr, String mBackStr, String mDes) {
        this.Id = mId;
        this.BackType = mBackType;
        this.WithdrawType = withDrawType;
        this.StatusStr = mStatusStr;
        this.BackStr = mBackStr;
        this.Des = mDes;
    }
}
