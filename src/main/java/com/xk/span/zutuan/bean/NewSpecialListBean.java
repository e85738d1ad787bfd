/*
 * Paged response of special-list goods: result flag, message, code, page index and size, total
 * count and the page's card items.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

public class NewSpecialListBean {


    /**
     * Result : true
     * Msg : 成功
     * Code : 0
     * PageIndex : 2
     * PageSize : 5
     * TotalCount : 15
     */

    public boolean Result;
    public String Msg;
    public int Code;
    public int PageIndex;
    public int PageSize;
    public int TotalCount;
    public List<HomeCardGoodsBean> Data;
}
