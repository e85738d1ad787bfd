/*
 * Event carrying a tkid and the item to shield, both set once in the constructor.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.ShiedGoodsBean;

/**
 *屏蔽某个商品的事件 1个或多件
 */
public class TkItemEvent {
    public int TkId;
    public ShiedGoodsBean ItemInfo;
    public TkItemEvent(int tkId, ShiedGoodsBean itemInfo) {
        TkId = tkId;
        ItemInfo = itemInfo;
    }
}
