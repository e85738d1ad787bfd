/*
 * Response with a total count, a list id and the goods entries of one search.
 */
package com.xk.span.zutuan.bean.search;

import java.util.List;

public class PddSearchResultBean {

    public int TotalCount;
    public String ListId;
    public List<PddSearchBean> GoodsList;


}
