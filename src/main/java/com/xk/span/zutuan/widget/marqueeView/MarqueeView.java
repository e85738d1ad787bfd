/*
 * Fills a ViewFlipper from a MarqueeViewAdapter: the adapter is asked for one view per data item,
 * each view's click is wired back to the adapter with its data index, and flipping starts once two
 * or more views exist. The in and out animations, built once in the constructor, slide the next
 * line up from below while the current one leaves upwards.
 */
package com.xk.span.zutuan.widget.marqueeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 垂直跑马灯: shows the adapter's lines one at a time, rolling each up and out every
 * FLIP_INTERVAL ms while there is more than one; a click on a line goes to the adapter's listener
 * with the line's index.
 */
public class MarqueeView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height: the new line comes from one height below
        // to rest, and the old one goes from rest to one height above.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private static Animation createAnimation(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    @SuppressWarnings("unchecked")
    public void setMarqueeViewAdapter(final MarqueeViewAdapter adapter) {
        // Stopped and cleared first so a new adapter replaces the old lines; a null adapter leaves
        // the view empty and still.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Set before getView so the adapter can use it to build its views.
        adapter.mContext = getContext();
        // The list is read only now; later changes to it show only after the adapter is set again.
        for (int i = 0; i < adapter.mItemDataList.size(); i++) {
            // Captures the data index, so after a null view is skipped the later lines still
            // report their index in the data list, not their child index.
            final int position = i;
            View view = adapter.getView(i, this, adapter.mItemDataList.get(i));
            if (view == null) {
                continue;
            }
            view.setOnClickListener(v -> adapter.onItemClick(position, v));
            addView(view);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
