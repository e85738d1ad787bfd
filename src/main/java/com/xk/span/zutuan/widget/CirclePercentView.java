/*
 * Draws a ring from one clamped percentage: setPercentage stores 0 to 100 and invalidates, and
 * onDraw fits a square inside the padding, then draws the background ring and the arc in it. Both
 * paints share a 4dp stroke.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;

/**
 * Ring progress: a light full ring with an arc in the main colour growing clockwise from the top
 * to the set percentage.
 */
public class CirclePercentView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Kept within 0..100 by setPercentage.
     */
    private int mPercentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp in pixels, for example 8 px at density 2.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(strokeWidth);
        // Round ends on the progress arc only; the background ring is a closed oval.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    /**
     * 设置进度 0-100，超出范围的值按边界处理
     */
    public void setPercentage(int percentage) {
        mPercentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the rect is inset by half the stroke on every side;
        // without this the ring would be cut at the view edge.
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square in the padded area: a 100x80 view with no padding and an 8 px stroke
        // gives size 80, left 10 and an arc rect of (14,4,86,76).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mArcRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mArcRect, mBgPaint);
        // -90 degrees is 12 o'clock; 25 percent sweeps 90 degrees clockwise.
        canvas.drawArc(mArcRect, -90, 360f * mPercentage / 100, false, mArcPaint);
    }
}
