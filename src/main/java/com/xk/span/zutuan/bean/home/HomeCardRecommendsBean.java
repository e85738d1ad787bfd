/*
 * Pairs one recommended goods item with its trace string.
 */
package com.xk.span.zutuan.bean.home;

public class HomeCardRecommendsBean {
    public String TraceInfo;     //跟踪参数
    public HomeCardGoodsBean ItemInfo;
}
