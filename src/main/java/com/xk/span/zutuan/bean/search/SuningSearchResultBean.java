/*
 * Holds one page of search results: a keyword, paging counts and a list of SuningGoodsBean
 * entries. It is Serializable, like the other page holders here.
 */
package com.xk.span.zutuan.bean.search;

import com.xk.span.zutuan.bean.SuningGoodsBean;

import java.io.Serializable;
import java.util.List;

public class SuningSearchResultBean implements Serializable {

    /**
     * KeyWord : 华为
     * PageNum : 0
     * PageSize : 10
     * TotalCount : 2049
     * TotalPage : 205
     */

    public String KeyWord;
    public int PageNum;
    public int PageSize;
    public int TotalCount;
    public int TotalPage;
    /**
     * Stays null when the response carries no entries.
     */
    public List<SuningGoodsBean> PData;

}
