/*
 * Pages vertically by reusing ViewPager's horizontal logic. A transformer shifts each page from
 * the horizontal axis onto the vertical one. Touch events are rescaled with x and y exchanged
 * before ViewPager sees them, so a vertical drag looks to it like a horizontal one.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages vertically: each page is moved by a transformer from the horizontal into
 * the vertical axis, and touches are handed to the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The first argument, true, makes the pager draw pages in reverse order.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page by the same fraction vertically.
                page.setTranslationX(page.getWidth() * -position);
                // Example: position -1 (the page to the left) gets translationX of +width, back
                // over the pager, and translationY of -height, placing it above.
                page.setTranslationY(position * page.getHeight());
            }
        });
        // No edge glow is drawn at either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scaling keeps each coordinate inside the pager's bounds. Example on a 400x800 pager:
            // (40, 600) becomes (600/800*400, 40/400*800) = (300, 80). A zero size is skipped to
            // avoid dividing by zero.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Applying the swap a second time undoes it: (300, 80) maps back to (40, 600).
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Gives the event back unchanged to the children.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event stays swapped after this call.
        return super.onTouchEvent(swapXY(ev));
    }
}
