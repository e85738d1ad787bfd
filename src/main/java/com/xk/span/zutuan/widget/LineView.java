/*
 * Draws one dashed line through the centre of the view, vertical when the view is at least as tall
 * as it is wide and horizontal otherwise. Stroke width and dash lengths scale with screen density.
 * A side not fixed by the parent collapses to the stroke width.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dashed divider line (the cut between the two parts of a coupon): drawn along the longer side of
 * the view, 1dp wide when its size is left to wrap_content.
 */
public class LineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke is 1dp; onMeasure reuses this width as the size of an unfixed side.
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        // Dash pattern is 3dp on and 2dp off; at density 3 that is 9px on and 6px off.
        mPaint.setPathEffect(new DashPathEffect(new float[]{3 * density, 2 * density}, 0));
        // Dash effects on lines are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2.75: stroke 2.75px, ceil gives 3px.
        int line = (int) Math.ceil(mPaint.getStrokeWidth());
        // Only EXACTLY specs are honoured. AT_MOST and UNSPECIFIED both fall back to the stroke
        // width, so an exact length gives a full line and wrap_content gives one stroke.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : line,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : line);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square view counts as vertical. Drawing through the centre keeps the stroke, which
        // spreads half to each side, inside the view.
        if (getHeight() >= getWidth()) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
        } else {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
        }
    }
}
