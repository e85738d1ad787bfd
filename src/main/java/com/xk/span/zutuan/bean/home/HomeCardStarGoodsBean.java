/*
 * Pairs one goods item with the star name shown on the card.
 */
package com.xk.span.zutuan.bean.home;

public class HomeCardStarGoodsBean {
    public String StarName;     //明星名字
    public HomeCardGoodsBean ItemInfo;
}
