/*
 * Holds one page of JdGoodsBean hot-sale entries with the page number, page size and totals.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsHotSaleBean implements Serializable {

    public int PageNum;
    public int PageSize;
    public int TotalCount;
    public int TotalPage;
    public List<JdGoodsBean> PData;

}
