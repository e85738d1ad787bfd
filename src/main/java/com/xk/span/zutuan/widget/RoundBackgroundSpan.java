/*
 * Draws a span's text over a rounded rectangle, filled or stroked, using the span's own text paint
 * and ignoring the paint of the surrounding line. getSize measures the text with that paint, adds
 * the corner radius on both sides plus a fixed extra width, and stores the result in mSize. draw
 * then reuses mSize for the rectangle width, so it depends on getSize having run first for the
 * same text. The two shorter constructors apply a -4 vertical offset when the default text size is
 * used.
 */
package com.xk.span.zutuan.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.xk.span.zutuan.utils.DensityUtil;

import org.jetbrains.annotations.NotNull;

public class RoundBackgroundSpan extends ReplacementSpan {
    public static final int STYLE_FILL = 0;
    public static final int STYLE_STROCK = 1;
    /**
     * Nine sp converted to pixels once, when the class loads; initOffsetY compares sizes against
     * this value.
     */
    private static final int defaulttextSize = DensityUtil.sp2px(9.0F);
    //圆角半径
    private int mRadius;
    private int mBgColor;
    private int mTextColor;
    private int mStyle;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private int mSize;
    private int mTextSize;
    private int offsetY = 0;// y轴偏移量
    /**
     * Extra horizontal padding in pixels; draw puts half of it before the text.
     */
    private int wight = 20;

    public RoundBackgroundSpan(int mBgColor, int mTextColor, int mRadius, int mTextSize, int mStyle) {
        this.mBgColor = mBgColor;
        this.mTextColor = mTextColor;
        this.mRadius = mRadius;
        this.mStyle = mStyle;
        this.mTextSize = mTextSize;
        initPaint();
    }

    public RoundBackgroundSpan(int mBgColor, int mTextColor, int mRadius) {
        // The final 0 is the same value as STYLE_FILL.
        this(mBgColor, mTextColor, mRadius, defaulttextSize, 0);
        initOffsetY();
    }

    public RoundBackgroundSpan(int mBgColor, int mTextColor, int mRadius, int mTextSize) {
        this(mBgColor, mTextColor, mRadius, mTextSize, STYLE_FILL);
        initOffsetY();
    }

    /**
     * Orange filled label with white text, radius 5 and the default size, so initOffsetY sets
     * offsetY to -4.
     */
    public static RoundBackgroundSpan creationDetailsLabes() {
        return new RoundBackgroundSpan(Color.parseColor("#FDA91F"), Color.WHITE, 5);
    }

    private void initOffsetY() {
        // Only an exact match with the default size shifts the label; any other size, such as a
        // 12sp value, keeps offsetY at 0.
        if (mTextSize == defaulttextSize) {
            offsetY = -4;
        }
    }

    private void initPaint() {
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        mBgPaint.setAntiAlias(true);
        if (mStyle == STYLE_STROCK) {
            mBgPaint.setStyle(Paint.Style.STROKE);
        } else {
            mBgPaint.setStyle(Paint.Style.FILL);
        }

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Example: text measuring 30px with radius 5 gives 30 + 10 + 20 = 60. fm is not changed, so
     * the line height still comes from the surrounding text.
     */
    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 文本宽度+圆半径*2+额外宽度
        mSize = (int) (mTextPaint.measureText(text, start, end) + mRadius * 2) + wight;
        return mSize;
    }

    @Override
    public void draw(@NotNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // The box runs from the text paint's font top to its bottom around the baseline y, shifted
        // by offsetY, and is mSize wide.
        RectF rect = new RectF(x, y + metrics.top + offsetY, x + mSize, y + offsetY + metrics.bottom);
        canvas.drawRoundRect(rect, mRadius, mRadius, mBgPaint);
        // The text starts at x + radius + 10, leaving the same gap on the right, because mSize
        // adds radius*2 + 20.
        canvas.drawText(text, start, end, x + mRadius + wight / 2, y + offsetY, mTextPaint);
    }
}
