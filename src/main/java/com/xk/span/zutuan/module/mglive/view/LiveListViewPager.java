/*
 * A ViewPager with no overrides, whose constructors pass straight to the base class. It pages and
 * handles touches exactly as ViewPager does, and only its distinct type sets it apart.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the live list; an enclosing CustomScrollViewPager leaves horizontal drags inside it to
 * this pager.
 */
public class LiveListViewPager extends ViewPager {

    public LiveListViewPager(Context context) {
        super(context);
    }

    public LiveListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
