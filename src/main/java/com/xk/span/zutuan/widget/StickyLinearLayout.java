/*
 * Collapses a header above a nested scrolling child: a vertical LinearLayout that scrolls itself
 * by up to the first child's measured height before the child gets any scroll distance. onMeasure
 * stores that height in mScrollHeaderHeight, and the scroll, fling and clamping code all read it.
 * Drags are taken in onNestedPreScroll while the offset lies between 0 and the header height. Fast
 * flings animate the offset to fully collapsed or fully expanded. scrollTo keeps every offset,
 * from drags or animation, within [0, header height].
 */
package com.xk.span.zutuan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StickyLinearLayout extends LinearLayout implements NestedScrollingParent {

    private View mScrollHeaderView;
    private int mScrollHeaderHeight;
    private NestedScrollingParentHelper mParentHelper;

    public StickyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setOrientation(VERTICAL);
    }

    public StickyLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mParentHelper = new NestedScrollingParentHelper(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after XML inflation, and onMeasure reads this view, so the layout
        // needs a child by the time it is first measured.
        mScrollHeaderView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass gives the header's real height; the second pass measures again with a
        // taller spec.
        mScrollHeaderHeight = mScrollHeaderView.getMeasuredHeight();
        //多算mScrollHeaderHeight的height
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + mScrollHeaderHeight);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Any target that is a SmartRefreshLayout or a NestedScrollingChild is accepted, whatever
        // the scroll axes.
        return (target instanceof SmartRefreshLayout) || (target instanceof NestedScrollingChild);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }


    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // dy > 0 means the content moves up and the header collapses. Say the header is 200 and
        // scrollY is 150: dy 80 reports all 80 as consumed, but scrollTo clamps the offset to 200,
        // so the child gets none of that distance.
        if (dy > 0) {
            //如果向上滚动并且当前的Y值小于头部的高度，就先滚动自身
            if (getScrollY() < mScrollHeaderHeight) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        } else if (dy < 0) {
            //如果向下滚动，并且y>0，就是被上滑过
            if (getScrollY() > 0) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Velocity is in pixels per second, so speed is pixels per millisecond and 1.5 means 1500
        // px/s. Returning false lets the child still run its own fling.
        float speed = velocityY / 1000;
        if (speed > 1.5) {
            if (getScrollY() < mScrollHeaderHeight) {
                smallScrollToPosition(getScrollY(), mScrollHeaderHeight);
            }
        } else if (speed < -1.5) {
            if (getScrollY() > 0) {
                smallScrollToPosition(getScrollY(), 0);
            }
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }


    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and the fling animator both end up here, so this clamp bounds both the drag and
        // the animated offset.
        if (y < 0) {
            y = 0;
        }
        if (y > mScrollHeaderHeight) {
            y = mScrollHeaderHeight;
        }
        super.scrollTo(x, y);
    }

    private void smallScrollToPosition(int mCurrentPos, int mDestPos) {
        clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(mCurrentPos, mDestPos);
        animator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        // The duration in ms equals the distance in pixels, held within 150..450. A 200 px move
        // lasts 200 ms, 80 px lasts 150 ms, and 600 px lasts 450 ms.
        animator.setDuration(Math.min(Math.max(Math.abs(mDestPos - mCurrentPos), 150), 450));
        animator.start();
    }

}
