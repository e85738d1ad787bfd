/*
 * Reply listing shielded items as HomeCardGoodsBean, with TotalCount given alongside the Data
 * list.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

public class TkShieldItemsBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public int TotalCount;
    public List<HomeCardGoodsBean> Data;
}
