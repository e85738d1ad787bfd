/*
 * Adds one question to BaseMultiItemQuickAdapter, isPinnedPosition, which
 * PinnedHeaderItemDecoration asks for the first visible position and each one before it, and for
 * each visible row.
 */
package com.xk.span.zutuan.widget.pinned;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Multi-type adapter whose section rows can stick to the top of the list (drawn by
 * PinnedHeaderItemDecoration) while their section scrolls underneath.
 */
public abstract class PinnedHeaderAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public PinnedHeaderAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * 该位置(适配器位置)的条目是否需要吸顶
     */
    public abstract boolean isPinnedPosition(int position);
}
