/*
 * A themed special-session card holding an id, style type, name, float popularity, recommendation
 * text and its goods list.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class HomeCardThemeBean {
    public int Id;       //专场id
    public int StyleType;       //样式类型
    public String SpecialName;     //专场名称
    public float WatchCount;     //人气
    public String Recommend;     //推荐文案
    public List<HomeCardGoodsBean> ItemList;     //商品数据
}
