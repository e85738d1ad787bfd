/*
 * One page of live-room goods: paging counters such as page size, number and totals, plus the list
 * of goods on that page.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.mglive.LiveCreateGoodsBean;

import java.util.List;

public class LiveShopItemBean  {


    /**
     * PageSize : 10
     * PageNum : 1
     * TotalCount : 16
     * TotalPage : 1
     * PData : []
     */

    public int PageSize;
    public int PageNum;
    public int TotalCount;
    public int TotalPage;
    public List<LiveCreateGoodsBean> PData;

}
