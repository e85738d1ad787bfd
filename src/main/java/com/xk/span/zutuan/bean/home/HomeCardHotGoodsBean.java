/*
 * Wraps one promoted goods item with commission, extension count, and its hot and top numbers.
 */
package com.xk.span.zutuan.bean.home;

public class HomeCardHotGoodsBean {
    public int Commission;     //预计返佣
    public HomeCardGoodsBean Item;       //商品数据
    public int ExtensionCount;
    public int HotNum;
    public int TopNum;

}
