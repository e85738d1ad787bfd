/* Stand-in for Jay-Goo's RangeSeekBar, which is not served: a horizontal track between min and max
 * with a left and a right thumb (left never passes right). Dragging the nearer thumb moves it in
 * whole steps; setProgress and drags report through the OnRangeChangedListener. Each thumb's
 * indicator text (or its value) is drawn above it. */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSB = new SeekBar(this), rightSB = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minProgress = 0, maxProgress = 100;
    private OnRangeChangedListener listener;
    private SeekBar touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightSB.progress = maxProgress;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * A max below min is raised to min here, so a zero-width range is accepted, unlike the
     * library's setRange, which throws IllegalArgumentException unless max is greater than min.
     */
    public void setRange(float min, float max) {
        minProgress = min;
        maxProgress = Math.max(min, max);
        setProgress(leftSB.progress, rightSB.progress);
    }

    public void setProgress(float leftValue, float rightValue) {
        leftSB.progress = clamp(Math.min(leftValue, rightValue));
        rightSB.progress = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSB.progress, rightSB.progress, false);
        }
    }

    private float clamp(float value) {
        return Math.max(minProgress, Math.min(maxProgress, value));
    }

    private float radius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float progress) {
        float left = getPaddingLeft() + radius(), width = getWidth() - getPaddingRight() - radius() - left;
        return maxProgress == minProgress ? left : left + width * (progress - minProgress) / (maxProgress - minProgress);
    }

    private float progressAt(float x) {
        float left = getPaddingLeft() + radius(), width = getWidth() - getPaddingRight() - radius() - left;
        return width <= 0 ? minProgress : clamp(Math.round(minProgress + (x - left) / width * (maxProgress - minProgress)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius() * 2 + paint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - radius(), r = radius();
        paint.setStrokeWidth(r / 3);
        paint.setColor(0xFFD7D7D7);
        canvas.drawLine(xOf(minProgress), cy, xOf(maxProgress), cy, paint);
        paint.setColor(0xFFFFCC58);
        canvas.drawLine(xOf(leftSB.progress), cy, xOf(rightSB.progress), cy, paint);
        for (SeekBar sb : new SeekBar[]{leftSB, rightSB}) {
            float x = xOf(sb.progress);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, cy, r, paint);
            paint.setColor(0xFF333333);
            String text = sb.indicatorText != null ? sb.indicatorText : String.valueOf((int) sb.progress);
            canvas.drawText(text, x, cy - r - paint.getTextSize() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = Math.abs(x - xOf(leftSB.progress)) <= Math.abs(x - xOf(rightSB.progress)) ? leftSB : rightSB;
                if (leftSB.progress == rightSB.progress) {
                    touching = x < xOf(leftSB.progress) ? leftSB : rightSB;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touching == leftSB);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching != null) {
                    float value = progressAt(x);
                    touching.progress = touching == leftSB ? Math.min(value, rightSB.progress) : Math.max(value, leftSB.progress);
                    invalidate();
                    if (listener != null) {
                        listener.onRangeChanged(this, leftSB.progress, rightSB.progress, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null && listener != null) {
                    listener.onStopTrackingTouch(this, touching == leftSB);
                }
                touching = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
