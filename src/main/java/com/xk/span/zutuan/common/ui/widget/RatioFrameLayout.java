/*
 * Frame layout whose height follows its width (or whose width follows its height) by a fixed
 * width/height ratio, read from XML or set in code. readStyleParameters takes the ratio from the
 * layout attributes at construction. onMeasure rewrites one measure spec from it, and setRatio
 * changes it later and triggers a new layout. With the default ratio of 0 it measures as a plain
 * FrameLayout.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

/**
 * 按宽高比设置尺寸的FrameLayout
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 or below turns ratio sizing off.
     */
    private float mRatio = 0;

    public RatioFrameLayout(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
    }


    private void readStyleParameters(Context context, AttributeSet attrs) {
        // Views created in code have no attributes, so the ratio keeps its field default.
        if (attrs == null)
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // 第一个属性为宽高比
            if (attr == 0) {
                mRatio = a.getFloat(attr, 1);
            }
        }
        // The TypedArray is recycled once its values have been read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Width takes priority: width 300 with ratio 1.5 forces height 200 EXACTLY and leaves the
        // width spec and its mode as the parent gave them. Only when the width size is 0 is the
        // width derived from the height, so height 200 gives width 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
        } else if (height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * mRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * A new layout is requested only when the value really changes, so repeated calls with the
     * same ratio cost nothing.
     */
    public void setRatio(float ratio) {
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }
}
