/*
 * Layout manager to use in place of a plain LinearLayoutManager. Its two overrides change only how
 * a failing layout pass ends and whether predictive animations run; all other LinearLayoutManager
 * behaviour is unchanged.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is replaced while they scroll: the "Inconsistency
 * detected" IndexOutOfBoundsException of a layout pass is caught instead of crashing, and
 * predictive animations (which trigger it) are off.
 */
public class CoustomLinearLayoutManger extends LinearLayoutManager {

    public CoustomLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip its pre-layout pass, so item adds and removes
        // are shown without predictive animation.
        return false;
    }
}
