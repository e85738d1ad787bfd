/*
 * Keeps this vertical RecyclerView scrolling inside a horizontally scrolling parent by asking the
 * parent not to intercept touches from ACTION_DOWN until ACTION_UP. Both onInterceptTouchEvent and
 * onTouchEvent store the raw Y at DOWN in lastY and measure deltY on each MOVE from that point.
 * That distance, together with the top-of-list test in isScrollTop, decides whether a gesture is
 * claimed or swallowed.
 */
package com.xk.span.zutuan.module.local.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xk.span.zutuan.utils.Logger;

/**
 * 使在Horizontal ScrollView中，Vertical ScrollView可以滚动
 */
public class CustomVerticalScrollRecy extends RecyclerView {

    /**
     * Raw screen Y of the last ACTION_DOWN, truncated to int; it is not updated on MOVE, so deltY
     * is the whole drag since the finger went down.
     */
    int lastY;
    float deltY;

    public CustomVerticalScrollRecy(@NonNull Context context) {
        super(context);
    }

    public CustomVerticalScrollRecy(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalScrollRecy(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * DOWN falls through to MOVE, so on DOWN deltY is only the truncated fraction, e.g. rawY 300.6
     * gives lastY 300 and deltY 0.6; at the top that already counts as a downward drag and returns
     * true without calling super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.e("CustomVerticalScrollRecy onTouchEvent"+event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                //禁止父Vie拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: DOWN is handled like MOVE as well
            case MotionEvent.ACTION_MOVE:
                deltY = event.getRawY() -  lastY;
                //请求父Vie
                getParent().requestDisallowInterceptTouchEvent(true);
                Logger.e( isScrollTop(this)+" deltY"+deltY);
                // At the top while dragging down, the event is consumed without reaching super, so
                // the list itself does not move.
                if(isScrollTop(this) && deltY > 0){
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // Releases the lock so the parent may intercept the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Only logs the action code before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.e("CustomVerticalScrollRecy  dispatchTouchEvent"+ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                //禁止父Vie拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                deltY = event.getRawY() -  lastY;
                // At the top with a downward drag the gesture is taken away from the children.
                if(isScrollTop(this) && deltY > 0){
                    return true;
                }

                // Example: DOWN at rawY 400 and MOVE at 420 give deltY 20, above 15, so the
                // gesture is taken from the children.
                if (Math.abs(deltY) > 15f) {
                    return true;
                }

                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * canScrollVertically(-1) is false once the content cannot move further up, meaning the list
     * sits at its top.
     */
    private boolean isScrollTop(RecyclerView head) {
        return !head.canScrollVertically(-1);
    }

}
