/*
 * Draws one arc whose position and length both come from mProgress, which the animator loops from
 * 0 to 1 every 1.5 seconds. The spin runs only while the view is attached and visible. Attaching
 * starts it, detaching cancels it, and onVisibilityChanged follows changes to this view or an
 * ancestor.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xk.span.zutuan.R;

/**
 * Indeterminate material-style loading spinner: an arc that turns and grows and shrinks while the
 * view is shown.
 */
public class MaterialProgressBar extends View {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mProgress;

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // The arc colour is the color_main resource, read once here.
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    /**
     * 开始转动 (it also starts by itself whenever the view becomes visible on screen)
     */
    public void startAnimation() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(1500);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden waits for onVisibilityChanged to start it.
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Before attachment, onAttachedToWindow makes the decision instead.
        if (!isAttachedToWindow()) {
            return;
        }
        // visibility belongs to the view that changed, which may be an ancestor, so both values
        // must be VISIBLE. A hidden parent therefore stops the spin.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBarPaint.getStrokeWidth() / 2;
        // Uses the largest centred square, inset by half the stroke so the round caps stay inside
        // the view.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        // The arc grows to 270 degrees in the first half of a turn and shrinks in the second.
        float sweep = 20 + 250 * (mProgress < 0.5f ? mProgress * 2 : (1 - mProgress) * 2);
        // Over one cycle the start angle runs from -90, which is the top, to 630. That is two full
        // turns, and 630 equals -90 modulo 360, so the loop restart is seamless. The sweep is 20
        // at progress 0, 145 at 0.25, 270 at 0.5 and 20 again at 1.
        canvas.drawArc(mRect, mProgress * 720 - 90, sweep, false, mBarPaint);
    }
}
