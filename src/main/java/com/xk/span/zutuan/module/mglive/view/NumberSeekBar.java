/*
 * A SeekBar that prints its current progress number above the thumb in the main theme color. Each
 * onDraw first recomputes the text and its baseline through getTextLocation, then places the text
 * at the thumb's share of the progress drawable's width; touches force a redraw so the number
 * follows the drag.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

public class NumberSeekBar extends SeekBar {
    private Paint mPaint;
    private String mText;
    private float mTextBaseLineY;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberSeekBar(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.color_main));
        mPaint.setTextSize(DensityUtil.dip2px(12));
        //设置拖动条的左右边距为30，顶部留出显示数字的空间
        setPadding(leftRightPadding, 90, leftRightPadding, 0);

    }

    private int leftRightPadding = 30;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getTextLocation();
        int speed = getProgress();
        int max = getMax();
        int maxWidth = getProgressDrawable().getBounds().width();
        //拖动条的当前坐标，相对于seekbar的左边距为原点
        float currentThumb = (float) (maxWidth * speed / max) + leftRightPadding / 2;
        float textY = (float) (mTextBaseLineY + 0.0F + 5.6000000000000005 - 10.0);
        canvas.drawText(mText, currentThumb, textY, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * 计算要显示的数字，以及文字基线的位置
     */
    private void getTextLocation() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int i = getProgress();
        mText = "" + i;
        mTextBaseLineY = 35.0F -
                fm.descent + (fm.descent - fm.ascent) / 2.0F;
    }
}
