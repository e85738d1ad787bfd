/*
 * Holds a star-goods module: its name, jump URL, Hide flag and a list of StarGoodsBean.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

/**
 * 说明：精选推荐数据bean
 */
public class StarSingleBean {
    public  String Name;
    public  String JumpUrl;
    public  int Hide;
    public  List<StarGoodsBean> Data;
}
