/*
 * Variant of the single-section adapter that lays rows out in a two-column staggered grid instead
 * of a linear list, with fixed gaps and padding converted from dp.
 */
package com.xk.span.zutuan.base;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 瀑布流适配器
 *
 */
public abstract class StaggeredGridAdapter<T> extends SingleDelegateAdapter<T> {
    public StaggeredGridAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public StaggeredGridAdapter(Context context, int layoutId, int itemType) {
        super(context, layoutId, itemType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StaggeredGridLayoutHelper staggeredGridLayoutHelper = new StaggeredGridLayoutHelper();
        staggeredGridLayoutHelper.setLane(2);//设置显示列数
        staggeredGridLayoutHelper.setHGap(DensityUtil.dip2px(6));//item之间的水平间距
        staggeredGridLayoutHelper.setVGap(DensityUtil.dip2px(8));//item之间的垂直间距
        int paddingLR = DensityUtil.dip2px(11);
        // Padding is 11dp on the left, top and right, and zero at the bottom.
        staggeredGridLayoutHelper.setPadding(paddingLR, paddingLR, paddingLR, 0);
        return staggeredGridLayoutHelper;
    }
}
