/*
 * Scroller whose two startScroll overloads both ignore any passed duration and use mDuration
 * instead: 500 ms, unless setmDuration sets another value.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that replaces a ViewPager's own one so every page change takes the set duration,
 * whatever distance or fling speed.
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Takes effect from the next startScroll; a scroll already running keeps its duration.
     */
    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped here, so a duration ViewPager derives from distance or
        // velocity has no effect.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
