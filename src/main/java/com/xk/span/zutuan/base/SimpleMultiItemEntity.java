/*
 * Pairs any data object with an item type; the multi-item adapter reads getItemType to pick the
 * layout. Both fields stay public and mutable.
 */
package com.xk.span.zutuan.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 文件描述：多类型列表的通用条目，类型加任意数据
 */
public class SimpleMultiItemEntity<T> implements MultiItemEntity {
    public int itemType;
    public T data;

    public SimpleMultiItemEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
