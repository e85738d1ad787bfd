/*
 * An ImageSpan that draws its drawable as a tag background with a white label (flagName) on top,
 * both sized from text measured at 8sp. getSize tells layout how wide the span is, and draw paints
 * the background and then the label. getSize measures the spanned text range, while draw measures
 * flagName, so the reserved width and the drawn width match only when those two strings measure
 * the same. Both methods set the text size on the paint they are given, and draw also sets its
 * color to white; the paint keeps these values afterwards.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;

public class CustomBgVerticalImageSpan extends ImageSpan {
    private String flagName = "";

    public CustomBgVerticalImageSpan(@NonNull Context context, int bgno, String flagName) {
        super(context.getApplicationContext(), bgno);
        this.flagName = flagName;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {

        // 重新测量
        paint.setTextSize(DensityUtil.sp2px(8));
        // Reported width is the rounded text width plus 4dp of padding; e.g. text measuring 20.4px
        // rounds to 20, and at density 2 dip2px(4) is 8, giving 28.
        int size = Math.round(paint.measureText(text, start, end)) + DensityUtil.dip2px(4);
        // 返回图文混排的宽度
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = paint;
        p.setTextSize(DensityUtil.sp2px(8));
        int size = Math.round(p.measureText(flagName, 0, flagName.length()));
        Drawable drawable = getDrawable();
        // The background is the label width plus 4dp wide and a fixed 10.5dp tall, anchored at the
        // canvas origin before the vertical shift below.
        drawable.setBounds(0, 0, size + DensityUtil.dip2px(4), DensityUtil.dip2px(10.5f));
        int transY = DensityUtil.dip2px(6);
        // save/restore keeps the 6dp downward translation limited to the drawable, so the text
        // drawn afterwards uses the untranslated canvas.
        canvas.save();
        // 绘制图片位置
        canvas.translate(0, transY);
        drawable.draw(canvas);
        canvas.restore();

        paint.setColor(Color.WHITE);
        // Starting at 2dp centres the label within the 4dp padding; the baseline sits 1dp above
        // the span's baseline y.
        canvas.drawText(flagName, DensityUtil.dip2px(2), y - DensityUtil.dip2px(1), paint);
    }
}
