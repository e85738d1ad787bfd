/*
 * Scrolls a RecyclerView so a target item ends at the top or start edge. The four-argument form
 * first jumps close to a distant target so the smooth scroll stays short.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView平滑滚动，目标条目停在顶部
 */
public class RecycleScrollUtils {

    /**
     * 距离较远时先跳到目标附近再平滑滚动
     */
    private static final int MAX_SMOOTH_DISTANCE = 10;

    /**
     * 平滑滚动到position（超出范围时取最后一条），并停在顶部
     */
    public static void scrollToPosition(Context context, RecyclerView recyclerView, int position) {
        if (context == null || recyclerView == null || recyclerView.getAdapter() == null
                || recyclerView.getLayoutManager() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count <= 0) {
            return;
        }
        // The position is clamped to the adapter range; with 20 items, 25 becomes 19 and -3
        // becomes 0.
        position = Math.max(0, Math.min(position, count - 1));
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target up with the top edge, or the start edge when
                // scrolling horizontally, instead of the nearest edge.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * 从当前第一个可见条目firstPosition滚动到position，相隔较远时先跳到附近
     */
    public static void scrollToPosition(Context context, RecyclerView recyclerView, int firstPosition, int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // A negative firstPosition skips the jump. For example, going from 0 to 50 is a gap of 50,
        // which is over 10, so it jumps to 40 and scrolls smoothly for the last 10; going from 30
        // to 3 jumps to 13.
        if (firstPosition >= 0 && Math.abs(position - firstPosition) > MAX_SMOOTH_DISTANCE) {
            int jump = position > firstPosition ? position - MAX_SMOOTH_DISTANCE : position + MAX_SMOOTH_DISTANCE;
            recyclerView.getLayoutManager().scrollToPosition(Math.max(0, jump));
        }
        // The jump itself is not checked against the item count, but the delegated call still
        // clamps the final target.
        scrollToPosition(context, recyclerView, position);
    }
}
