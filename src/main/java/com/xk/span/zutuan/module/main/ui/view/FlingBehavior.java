/*
 * AppBarLayout behavior that ignores non-touch (fling) nested scrolls coming from a
 * ChildRecyclerView, so the app bar neither consumes nor moves during a child list's fling. Touch
 * scrolls, and scrolls from other targets, keep the default handling.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Matches the nested-scroll type constant for non-touch scrolls; touch scrolls use type 0.
     */
    private final int TYPE_FLING = 1;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child, View target, int dx, int dy, int[] consumed
            , int type) {
        // Leaving consumed untouched hands the whole fling delta to the child list.
        if (type != TYPE_FLING || !(target instanceof ChildRecyclerView)) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (type != TYPE_FLING || !(target instanceof ChildRecyclerView)) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

}
