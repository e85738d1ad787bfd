/*
 * Pages recommended goods. BaseResponseBean is parameterized with a CardDataBean list, and this
 * class adds a total count, a page index and a page size.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.BaseResponseBean;

import java.util.List;

/**
 * 说明：精选首页推荐商品类
 */

public class HomeRecommendGoodsBean extends BaseResponseBean<List<CardDataBean>> {

    /**
     * TotalCount : 301325
     * PageIndex : 1
     * PageSize : 20
     */

    public int TotalCount;
    public int PageIndex;
    public int PageSize;
}
