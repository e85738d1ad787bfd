/*
 * Builds the swipe by moving the row's own scroll offset rather than its children: getScrollX
 * between 0 and the menu width is the whole open state. onInterceptTouchEvent decides whether to
 * take a gesture, and onTouchEvent follows the finger and snaps on release. mDownX, mLastX and
 * mDragging are shared by these two methods for one gesture. Every animated move goes through
 * mScroller, which computeScroll advances frame by frame.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row with a swipe menu: the first child is the content, the second the menu laid out to its
 * right. Swiping left (when allowed) reveals the menu; releasing past half its width opens it,
 * otherwise it closes. A tap on the content of an open row closes it.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private final Scroller mScroller;
    /**
     * Distance in pixels a finger must travel before a move counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;
    private boolean mCanLeftSwipe = true;
    /**
     * mDownX and mDownY hold the down position for the slop test; mLastX is the previous event's
     * x, used for incremental scrolling.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否可以左滑; turning it off also closes an open menu.
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            // Stops any running snap first; otherwise computeScroll would move the row again after
            // the jump to 0.
            mScroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    /**
     * 关闭菜单
     */
    public void resetStatus() {
        smoothScrollTo(0);
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // An absent or GONE menu gives width 0, which clamps every drag to 0, so the row cannot
        // open.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        // Only the content sets the row size; the menu adds nothing to the measured width.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Re-measures the content at exactly the row's inner height, e.g. when the parent fixed a
        // taller height than the content asked for.
        if (content != null && content.getMeasuredHeight() != innerHeight) {
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        View menu = getMenuView();
        if (menu != null) {
            // The menu is as tall as the row and as wide as it wants.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            // The menu starts where the content ends, outside the visible width until the row
            // scrolls.
            left += content.getMeasuredWidth();
        }
        View menu = getMenuView();
        if (menu != null) {
            menu.layout(left, top, left + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the tracking state. Example: width 400 with a 120px menu
                // fully open; a tap at x 250 gives 370 < 400 and is taken here, while one at x 300
                // gives 420 and goes on to the menu.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A tap on the content of an open row only closes it.
                return getScrollX() > 0 && ev.getX() + getScrollX() < getWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Taken only for a mostly horizontal move beyond the slop. When left swipe is off,
                // an already open row can still be dragged shut.
                if ((mCanLeftSwipe || getScrollX() > 0) && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Stops a scrolling parent such as a list from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what lets the later MOVE and UP events of the gesture arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child consumed the gesture and intercept had not started a drag,
                // so the slop test is repeated here.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop && (mCanLeftSwipe || getScrollX() > 0)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // A finger moving left raises the offset. Example: offset 50, last x 200, now
                    // 180 gives 70, then kept between 0 and the menu width.
                    int scrollX = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && mCanLeftSwipe) {
                    // Snaps to the nearer end. With a 120px menu, a release at 70 opens fully
                    // (over 60) and a release at 50 closes.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                } else {
                    // A tap, or a drag while left swipe is off, always closes the row.
                    smoothScrollTo(0);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        mScroller.abortAnimation();
        // Animates from the current offset over 250 ms; the invalidate below starts the redraws
        // through which computeScroll steps the animation.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each step asks for another draw until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
