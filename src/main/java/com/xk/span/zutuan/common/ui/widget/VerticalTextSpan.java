/*
 * Replaces a text range with the same characters redrawn at a fixed size. The range is measured
 * with that size, so the span's width matches what is drawn, and it is drawn so the glyphs are
 * vertically centred in the line, plus an optional shift.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalTextSpan extends ReplacementSpan {

    /**
     * Passed unchanged to setTextSize, which takes pixels.
     */
    private int fontSizeSp;
    /**
     * Pixels added to the computed baseline; a positive value moves the text down.
     */
    private int offset;

    public VerticalTextSpan(int fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
    }

    public VerticalTextSpan(int fontSizeSp, int offset) {
        this.fontSizeSp = fontSizeSp;
        this.offset = offset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence replacementSpan = text.subSequence(start, end);
        TextPaint paint2 = getCustomTextPaint(paint);
        return (int) paint2.measureText(replacementSpan.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence replacementSpan = text.subSequence(start, end);
        Paint paint2 = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = paint2.getFontMetricsInt();
        // Moves the baseline so the text's centre meets the line's centre. With y 45, ascent -20,
        // descent 5, top 0 and bottom 60, the baseline becomes 45 - (37 - 30) = 38, and then
        // offset is added.
        canvas.drawText(replacementSpan.toString(), x, y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2) + offset, paint2);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Copying the paint keeps its colour and typeface and leaves the caller's paint unchanged.
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizeSp);
        return paint;
    }
}
