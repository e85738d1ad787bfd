/*
 * Draws a filled ellipse in one color, and only its lower half shows as a curved band at the top
 * of the view. The color comes from the first attribute of the CurveBgView styleable or from
 * setExampleColor. If the attribute is absent the color stays 0, which is transparent.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;

public class CurveBgView extends View {

    private RectF rectF;
    private Paint paint = new Paint();

    public CurveBgView(Context context) {
        super(context);
        init(null, 0);
    }

    public CurveBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurveBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CurveBgView, defStyle, 0);
        mExampleColor = a.getColor(
                0,
                mExampleColor);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval reaches 150 px past each side and spans y from -200 to 200, so only its lower
        // half is visible; for a width of 1080 its lowest point is at y 200, at x 540.
        rectF = new RectF(-150, -200, getWidth() + 150, 200);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mExampleColor);
        paint.setAntiAlias(true);
        canvas.drawArc(rectF, 0, 360, true, paint);
    }

    private int mExampleColor;

    public int getExampleColor() {
        return mExampleColor;
    }

    public void setExampleColor(int mExampleColor) {
        this.mExampleColor = mExampleColor;
    }
}
