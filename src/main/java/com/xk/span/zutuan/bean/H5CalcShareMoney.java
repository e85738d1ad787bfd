/*
 * Public numeric inputs plus a static nested Result holding text and a double amount; no
 * calculation happens here.
 */
package com.xk.span.zutuan.bean;

public class H5CalcShareMoney {
    public int orderRate;
    /**
     * 1-淘宝,2-天猫
     */
    public int platformType;
    /**
     * 返佣百分比
     */
    public int proportion;
    /**
     * 券后价格
     */
    public double ticketPrice;

    /**
     * 正常返回内容
     */
    public static class Result {
        public String text;
        public double money;
    }

}
