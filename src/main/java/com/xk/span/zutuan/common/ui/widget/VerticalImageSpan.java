/*
 * Sizes and draws an image span so the drawable sits vertically centred in its line rather than on
 * the baseline. getSize stretches the line's font metrics to the drawable's height and reports its
 * width plus two horizontal paddings. draw centres the drawable in the line box and shifts it
 * right by the left padding.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    /**
     * Extra pixels before the drawable: added to the reported width and to the x where draw places
     * it.
     */
    private int mTransLeftX;
    /**
     * Extra pixels after the drawable; it only widens the span, and draw never uses it.
     */
    private int mTransRightX;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = this.getDrawable();
        Rect rect = d.getBounds();
        // The metrics are set so the drawable straddles a point a quarter of the font height above
        // the baseline. With font height 40 and drawable height 60, ascent and top become -40, and
        // descent and bottom become 20.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight / 4;
            int drCenterY = drHeight / 2 - centerY;
            fontMetricsInt.ascent = -(drHeight / 2 + centerY);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = drCenterY;
            fontMetricsInt.descent = drCenterY;
        }
        // The width comes from the right edge of the drawable's bounds plus both paddings, so the
        // bounds must be set before the span is measured.
        return rect.right + mTransLeftX + mTransRightX;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = this.getDrawable();
        canvas.save();
        // Centres the drawable in the line box: top 0, bottom 80 and drawable bottom 60 give a
        // downward shift of 10.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        canvas.translate(x + mTransLeftX, transY);
        d.draw(canvas);
        canvas.restore();
    }

    public void setTransLeftX(int mTransLeftX) {
        this.mTransLeftX = mTransLeftX;
    }

    public void setTransRightX(int mTransRightX) {
        this.mTransRightX = mTransRightX;
    }
}
