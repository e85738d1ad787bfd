/*
 * Abstract MultiItemEntity base for detail rows; subclasses must supply getItemType, and it
 * defines one view type constant, 0.
 */
package com.xk.span.zutuan.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class LocalLifeDetailBase implements MultiItemEntity {
    public static final int VIEW_TYPE_ITEM_TIME = 0;


}
