/*
 * Request parameters for a withdrawal, with three constructors that each set a different subset of
 * the fields.
 */
package com.xk.span.zutuan.bean.income;

public class ProxyCashParam {

    public int Type;
    public int PayType;
    public int GoTakeMoney;//0：不走提现逻辑 1:走提现逻辑
    public long Amount;// 提现分

    /**
     * Sets only Type; PayType is set to 0 explicitly, and GoTakeMoney and Amount keep their
     * default of 0.
     */
    public ProxyCashParam(int type) {
        this.Type = type;
        this.PayType = 0;
    }

    /**
     * GoTakeMoney stays 0 here, which the field comment gives as not taking the withdrawal path;
     * the four-argument form sets it.
     */
    public ProxyCashParam(int type, int payType, long amount) {
        this.Type = type;
        this.PayType = payType;
        this.Amount = amount;
    }

    public ProxyCashParam(int type, int payType, int goTakeMoney, long amount) {
        this.Type = type;
        this.PayType = payType;
        this.GoTakeMoney = goTakeMoney;
        this.Amount = amount;
    }
}
