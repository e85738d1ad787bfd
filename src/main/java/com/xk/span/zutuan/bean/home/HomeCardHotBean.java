/*
 * A hot-list card with a popularity figure stored as a float, plus its goods.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class HomeCardHotBean {
    public float WatchCount;     //人气
    public List<HomeCardGoodsBean> ItemList;     //商品数据
}
