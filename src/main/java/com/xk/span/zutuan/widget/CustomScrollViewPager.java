/*
 * ViewPager that can have paging turned off and can refuse to let nested pagers take horizontal
 * drags. Both switches start from layout attributes and can be changed later through the setters.
 * The touch overrides block all paging when scrolling is off, and canScroll decides which children
 * are allowed to consume a drag before the pager does.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.mglive.view.LiveListViewPager;
import com.xk.span.zutuan.widget.autolayout.AutoViewPager;

/**
 * 能设置是否可以滑动的自定义Viewpager
 */
public class CustomScrollViewPager extends AutoViewPager {

    private boolean isCanScroll;//是否可以滑动
    private boolean interceptInnerViewPagerScroll;//是否拦截子viewpager的滑动
    public CustomScrollViewPager(@NonNull Context context) {
        this(context,null);
    }

    public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 1 sets scrolling, defaulting to enabled, and index 0 sets interception, defaulting
        // to off; the array is recycled once both are read.
        TypedArray txl = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollViewPager);
        isCanScroll = txl.getBoolean(1,true);
        interceptInnerViewPagerScroll = txl.getBoolean(0,false);
        txl.recycle();
    }

    /**
     * 设置是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.isCanScroll = canScroll;
    }

    /**
     * 是否拦截子viewpager的滑动
     */
    public void setInterceptInnerViewPagerScroll(boolean interceptInnerViewPagerScroll) {
        this.interceptInnerViewPagerScroll = interceptInnerViewPagerScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When scrolling is off the super call is skipped and false is returned, so the pager
            // never takes over the gesture; an IllegalArgumentException from the base class is
            // printed and treated as not intercepted.
            return isCanScroll && super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same rule as interception: disabled scrolling consumes nothing, and an
            // IllegalArgumentException is caught and reported as unhandled.
            return isCanScroll && super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        //如果不是自己并且是LiveListViewPager实例，那么久不允许滑动
        if (v != this && v instanceof LiveListViewPager) return false;
        //如果要拦截子控件的滑动事件，并且不是自己并且是ViewPager实例，那么久不允许滑动
        if (interceptInnerViewPagerScroll && v != this && v instanceof ViewPager) return false;
        // Returning false above makes the pager treat that child as unable to scroll, so the pager
        // itself handles the drag instead of the child.
        return super.canScroll(v, checkV, dx, x, y);
    }
}
