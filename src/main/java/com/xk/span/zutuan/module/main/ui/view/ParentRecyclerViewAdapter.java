/*
 * Declares an abstract delegate adapter that passes its constructor arguments unchanged to
 * BaseDelegateAdapter. It reports itself as not sticky by default, and each subclass must supply
 * the current child as a ChildRecyclerViewInterface.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseXswFragment;

public abstract class ParentRecyclerViewAdapter extends BaseDelegateAdapter {

    public ParentRecyclerViewAdapter(Context context, BaseXswFragment fragment, LayoutHelper layoutHelper, int vHolderSize, int layoutId, int viewTypeItem) {
        super(context, fragment, layoutHelper, vHolderSize, layoutId, viewTypeItem);
    }


    /**
     * Subclasses override this to return true; otherwise it stays false.
     */
    public boolean isSticky() {
        return false;
    }

    public abstract ChildRecyclerViewInterface getCurrentFragment();
}
