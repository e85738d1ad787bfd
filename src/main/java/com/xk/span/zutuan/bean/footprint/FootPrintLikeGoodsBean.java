/*
 * Pairs two HomeLikeGoodsBean items into one list row of view type 99 + 5 = 104, one shown left
 * and one shown right.
 */
package com.xk.span.zutuan.bean.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;

/**
 * 以下是猜你喜欢数据
 */
public class FootPrintLikeGoodsBean implements MultiItemEntity {

    /**
     * Both values are stored as given with no null check, so a null side stays null for whatever
     * code draws the row.
     */
    public FootPrintLikeGoodsBean(HomeLikeGoodsBean leftData, HomeLikeGoodsBean rightData) {
        this.leftData = leftData;
        this.rightData = rightData;
    }

    public HomeLikeGoodsBean leftData;
    public HomeLikeGoodsBean rightData;

    @Override
    public int getItemType() {
        return 99 + 5;
    }


}
