/*
 * Page state for a collection list: first-page, empty and no-next-page flags, the total collected
 * count, the collected item ids and the GoodsListItem entries to display.
 */
package com.xk.span.zutuan.bean.collect;

import com.xk.span.zutuan.bean.extension.GoodsListItem;

import java.util.List;

public class CollectionListInfo {
    public boolean isFirstPage;
    public boolean isEmpty;
    public boolean noNextPage;
    public int allCollectGoodsCount;
    public List<String> collectGoodsIdList;
    public List<GoodsListItem> collectGoodsList;

    /**
     * Stores both lists by reference; the total count is passed in separately and is not derived
     * from either list.
     */
    public CollectionListInfo(boolean isFirstPage, boolean isEmpty, boolean noNextPage, int allCollectGoodsCount, List<String> collectGoodsIdList, List<GoodsListItem> collectGoodsList) {
        this.isFirstPage = isFirstPage;
        this.isEmpty = isEmpty;
        this.noNextPage = noNextPage;
        this.collectGoodsIdList = collectGoodsIdList;
        this.collectGoodsList = collectGoodsList;
        this.allCollectGoodsCount = allCollectGoodsCount;
    }
}
