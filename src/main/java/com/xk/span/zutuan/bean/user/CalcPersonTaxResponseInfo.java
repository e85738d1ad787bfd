/*
 * Tax calculation reply with a code, a message and a Data block of long money amounts.
 */
package com.xk.span.zutuan.bean.user;

public class CalcPersonTaxResponseInfo {

    public int code;
    public Data data;
    public String msg;

    public class Data {
        public long money;//收入金额
        public long taxMoney;//扣税金额
        public long afterTaxMoney;//实际收款金额
    }
}
