/*
 * Scroller whose every scroll runs for the duration held in mDuration, whichever startScroll
 * overload is called.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller put in place of a ViewPager's own one so each page turn takes the set duration.
 */
public class BannerScroller extends Scroller {
    /**
     * Duration in ms; 800 until setDuration changes it, and a new value applies only to scrolls
     * started afterwards.
     */
    private int mDuration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is replaced by mDuration, so a duration the caller computes from
        // distance or velocity has no effect.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
