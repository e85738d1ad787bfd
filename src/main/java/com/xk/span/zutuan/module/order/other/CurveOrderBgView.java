/*
 * Fills a large oval that reaches past the view's left, right and top edges, so that only a curved
 * band shows across the top. The fill color is read once from the CurveBgView styleable when the
 * view is built, and can be replaced later through setExampleColor; onDraw reads the field on each
 * pass.
 */
package com.xk.span.zutuan.module.order.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.R;

public class CurveOrderBgView extends View {


    private Paint paint=new Paint();

    private int mExampleColor;
    private RectF rectF;

    public CurveOrderBgView(Context context) {
        super(context);
        init(null, 0);
    }

    public CurveOrderBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurveOrderBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CurveBgView, defStyle, 0);

        // Index 0 of the styleable is read. If the attribute is absent, the field keeps its
        // current value, which is 0 at construction.
        mExampleColor = a.getColor(0, mExampleColor);

        a.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a width of 1080, the oval spans x from -150 to 1230 and y from -200 to 300, so its
        // center sits at y=50 and its lower arc curves down to y=300.
        rectF=new RectF(-150f,-200f,getWidth()+150,300f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mExampleColor);
        paint.setAntiAlias(true);
        // A sweep of 360 degrees with useCenter true fills the whole oval.
        canvas.drawArc(rectF,0f,360f,true,paint);

    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return mExampleColor;
    }

    /**
     * Sets the example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;
    }

}
