/*
 * A special-session card with id, end time, logo, name, recommendation text, tags, and its goods
 * as HomeCardGoodsBean.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class HomeCardAkcSpecialBean {
    public int Id;
    public long EndTime;       //结束时间
    public String Logo;       //特殊专场Logo
    public String Recommend;
    public String SpecialName;
    public List<String> TagList;
    public List<HomeCardGoodsBean> ItemList;
}
