/*
 * Holds no data; getItemType returns 0 for every instance.
 */
package com.xk.span.zutuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemsBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }

}
