/*
 * A marker row with no data. Its view type is 99 + 2 = 101, which sits beside the 99 and 100 that
 * FootPrintGoodsBean returns for Status 0 and 1.
 */
package com.xk.span.zutuan.bean.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 失效商品实体类
 */
public class FootPrintGoodsEmptyBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 99 + 2;
    }
}
