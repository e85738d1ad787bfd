/*
 * Inner list of a two-level scroller, paired with ParentRecyclerView through
 * setParentRecyclerView. It mirrors its own downward fling in an OverScroller. When the list
 * reaches its top mid-fling, the speed still left is known and is used to fling the parent on up.
 * canScroll blocks touches and flings together, and turning it off also stops any running scroll.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

/**
 * 内层列表
 * Child list inside a ParentRecyclerView section. Its scrolls go to the parent first through
 * nested scrolling; a downward fling that reaches this list's top goes on in the parent.
 */
public class ChildRecyclerView extends RecyclerView {

    private ParentRecyclerView parentRecyclerView;
    private boolean canScroll = true;
    /**
     * Runs a copy of each downward fling with the same start velocity, so the fling's current
     * speed can be read at any moment.
     */
    private final OverScroller flingTracker;
    private boolean trackingFling;

    public ChildRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        flingTracker = new OverScroller(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Negative dy moves toward the top; once the list can no longer scroll up, the
                // fling's remaining speed is handed on.
                if (trackingFling && dy < 0 && !canScrollVertically(-1)) {
                    trackingFling = false;
                    flingTracker.computeScrollOffset();
                    // getCurrVelocity returns a speed without sign, which is why it is negated
                    // before flinging the parent upward.
                    int velocity = (int) flingTracker.getCurrVelocity();
                    flingTracker.abortAnimation();
                    if (parentRecyclerView != null && velocity > 0) {
                        parentRecyclerView.fling(0, -velocity);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Cleared on idle so a later drag that reaches the top does not hand on a
                    // fling that has already ended.
                    trackingFling = false;
                }
            }
        });
    }

    /**
     * 设置父列表，可为空(此时只在自身内滑动)
     */
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
    }

    /**
     * false freezes the list, e.g. while a drop-down over it is open.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            stopScroll();
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // When frozen, super.fling is never called and no fling starts.
        boolean fling = canScroll && super.fling(velocityX, velocityY);
        // Only flings toward the top are tracked, because only those continue in the parent.
        trackingFling = fling && velocityY < 0;
        if (trackingFling) {
            // The copy starts at 0 and has unbounded limits, so it never stops at a bound and only
            // its velocity decays.
            flingTracker.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        return fling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }
}
