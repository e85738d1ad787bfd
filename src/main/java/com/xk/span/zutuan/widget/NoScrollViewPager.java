/*
 * ViewPager that refuses every touch gesture while noScroll is true, so pages then move only when
 * code selects them.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem while swiping is turned off (the
 * default); child views still receive every touch.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is true this returns false without consulting ViewPager, so the pager
        // never takes a gesture from its children.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines touches that no child consumed, so they pass up to the
        // parent.
        return !noScroll && super.onTouchEvent(ev);
    }
}
