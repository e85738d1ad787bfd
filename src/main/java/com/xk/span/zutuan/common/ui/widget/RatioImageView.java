/*
 * Image view that derives one dimension from the other through a width/height ratio, read from XML
 * or set in code. Subclasses in this package reuse this measuring and only add drawing. Unlike the
 * frame layout variant, the ratio defaults to 1, so without attributes the view is square whenever
 * a width or height is known.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xk.span.zutuan.R;

/**
 * 按宽高比设置尺寸的ImageView
 */
public class RatioImageView extends ImageView {
    /**
     * Protected so subclasses can read it; 0 or below falls back to normal ImageView measuring.
     */
    protected float mRatio = 1;

    public RatioImageView(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readStyleParameters(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
    }


    private void readStyleParameters(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // 第一个属性为宽高比
            if (attr == 0) {
                mRatio = a.getFloat(attr, 1);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Width 400 with ratio 2 gives height 200; if the width size is 0 and the height is 200,
        // the width becomes 400.
        if (width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
        } else if (height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * mRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * A new layout is requested only on a real change.
     */
    public void setRatio(float ratio) {
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }
}
