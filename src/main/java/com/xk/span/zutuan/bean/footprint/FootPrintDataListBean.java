/*
 * Holds one page of FootPrintGoodsBean rows in PData, together with the page number, page size,
 * total pages and total count.
 */
package com.xk.span.zutuan.bean.footprint;

import java.util.List;

/**
 * 足迹实体类
 */
public class FootPrintDataListBean {

    public int PageNum;
    public int TotalPage;
    public int PageSize;
    public int TotalCount;
    public List<FootPrintGoodsBean> PData;
}
