/*
 * A single-line marquee text view that scrolls without real focus. isFocused always returns true,
 * and the marquee keys off that value. Focus-loss events are not passed to the superclass, so
 * losing focus cannot stop the scrolling. setRepeatCount applies the single-line, marquee,
 * focusable and repeat-limit settings, and the constructor calls it with a count of 1.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ScrollTextView extends AppCompatTextView {


    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setRepeatCount(1);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach the superclass; a loss is dropped so the marquee keeps running.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }


    /**
     * Reporting focus at all times lets several of these views scroll at once, even though only
     * one view can actually hold focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public void setRepeatCount(int repeatCount) {
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setFocusable(true);
        // Sets how many times the text scrolls; TextView's MARQUEE_FOREVER value (-1) would repeat
        // endlessly.
        this.setMarqueeRepeatLimit(repeatCount);
        this.setFocusableInTouchMode(true);
    }
}
