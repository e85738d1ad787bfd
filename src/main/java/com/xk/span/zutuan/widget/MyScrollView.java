/*
 * A ScrollView that never takes a touch gesture away from its children, so a drag that starts on a
 * child stays with that child.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 * 禁用滑动滑动
 */
@SuppressWarnings("unused")
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means this view never steals the touch stream. It scrolls only through
        // its own onTouchEvent when no child consumes the events.
        return false;//禁用滑动事件
    }

}
