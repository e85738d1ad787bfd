/*
 * Turns the stream of onScrollChanged calls into two events: onScrolling at the first change and
 * onScrollStop after a quiet period. mScrolling marks the span between the two. The posted
 * mStopCheck ends that span, and it is rescheduled on every change so only the last one counts.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports when scrolling starts and when it has come to rest (no movement
 * for STOP_DELAY ms, whether the scroll came from a drag, a fling or code).
 */
public class IdeaScrollView extends NestedScrollView {
    /**
     * Quiet period in milliseconds; a stop is reported only after 100 ms pass with no scroll
     * change.
     */
    private static final int STOP_DELAY = 100;

    private OnScrollStatusListener mOnScrollStatusListener;
    /**
     * True from the first scroll change until the stop check runs; keeps onScrolling from firing
     * on every step.
     */
    private boolean mScrolling;
    /**
     * Runs on the UI thread through postDelayed. Clearing mScrolling first lets the next scroll
     * report onScrolling again.
     */
    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            mScrolling = false;
            if (mOnScrollStatusListener != null) {
                mOnScrollStatusListener.onScrollStop();
            }
        }
    };

    public IdeaScrollView(Context context) {
        super(context);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdeaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener is allowed; both callbacks check for it before calling.
     */
    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        mOnScrollStatusListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mScrolling) {
            mScrolling = true;
            if (mOnScrollStatusListener != null) {
                mOnScrollStatusListener.onScrolling();
            }
        }
        // Every scroll step pushes the stop check back.
        removeCallbacks(mStopCheck);
        postDelayed(mStopCheck, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending stop check so it cannot run after the view leaves the window.
        removeCallbacks(mStopCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollStatusListener {
        /**
         * 开始滚动
         */
        void onScrolling();

        /**
         * 滚动停止
         */
        void onScrollStop();
    }
}
