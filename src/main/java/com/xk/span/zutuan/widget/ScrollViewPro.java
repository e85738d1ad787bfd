/*
 * A ScrollView that limits its height when the parent does not fix it, and claims drag gestures
 * from its parent so it can scroll inside another scrolling container. onMeasure measures the
 * first child, adds that child's margins and this view's padding, caps the total at maxHeight, and
 * remeasures with an AT_MOST spec. onInterceptTouchEvent takes every move event. onTouchEvent asks
 * ancestors not to intercept while a drag moves.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewPro extends ScrollView {

    /**
     * Raw pixels, not converted from dp, so the visible cap changes with screen density.
     */
    private int maxHeight = 170;

    public ScrollViewPro(Context context) {
        super(context);
    }

    public ScrollViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewPro(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // An exact height from the parent is used unchanged, and the cap does not apply.
        if (modeHeight == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //重新测量子View，为后面计算总的高度做准备
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Requires a child at index 0 whose layout params are MarginLayoutParams.
            View child = getChildAt(0);
            int height = child.getMeasuredHeight();
            MarginLayoutParams param = (MarginLayoutParams) child.getLayoutParams();
            int margin = param.topMargin + param.bottomMargin;
            // Example: a 150px child with 10px of margins and 20px of padding gives 180, which the
            // cap reduces to 170.
            height += margin + getPaddingTop() + getPaddingBottom();

            //设定一个最大高度，如果当前ScrollView的高度超过这个值，我们就给它指定为这个最大高度
            if (height > maxHeight) {
                // Content plus margins and padding over the cap is clamped; otherwise the parent's
                // offered size is used, or the content height when the parent offers no size.
                height = maxHeight;
            } else {
                //如果当前ScrollView的高度未超过这个值，我们就给它指定为设置过来的高度
                height = modeHeight == MeasureSpec.UNSPECIFIED ? height : sizeHeight;
            }

            //重新设定最新高度
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            // AT_MOST lets ScrollView shrink to content shorter than the chosen height instead of
            // filling it.
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }
    }

    /**
     * 如果有嵌套的View实现了类似的触控拦截事件，请根据实际业务考虑怎样进行拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Actions other than move, down and up, such as cancel, return false.
        boolean dispatch = false;

        switch (ev.getAction()) {
            // Intercepting every move sends the drag to this view; children get a cancel once the
            // gesture is taken.
            case MotionEvent.ACTION_MOVE:
                dispatch = true;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                dispatch = super.onInterceptTouchEvent(ev);
                break;
        }
        return dispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeated on each move so that an outer scrolling parent cannot take over the gesture
        // partway through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
