/*
 * Lets a screen choose its list shape with one call instead of building a layout manager itself.
 * Each setter builds a fresh manager and replaces the current one, so the last setter called wins.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView with one-call setters for the layout managers the share and income screens use.
 */
public class CustomBaseRecyclerView extends RecyclerView {

    public CustomBaseRecyclerView(Context context) {
        super(context);
    }

    public CustomBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 横向列表
     */
    public void setHorizontalLayoutManager() {
        // reverseLayout is false, so the first item sits at the left edge.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 纵向列表
     */
    public void setVerticalLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 纵向网格
     */
    public void setGridVerticalLayoutManager(int spanCount) {
        // spanCount goes straight to GridLayoutManager, which rejects values below 1.
        setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
    }

    /**
     * 纵向网格; with canScroll false the grid does not scroll itself, for grids laid out in full
     * inside a scrolling parent.
     */
    public void setGridVerticalLayoutManager(int spanCount, Context context, final boolean canScroll) {
        // Uses the passed context rather than getContext(), unlike the other setters.
        setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // With canScroll true this defers to the normal check. With false, vertical
                // scrolling is always refused while the grid still lays out every item.
                return canScroll && super.canScrollVertically();
            }
        });
    }
}
