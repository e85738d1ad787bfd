/*
 * Paints a white rounded card with a blurred grey shadow behind its visible children, just before
 * they draw. The blur radius, corner radius and minimum padding all derive from density in the
 * constructor. dispatchDraw recomputes the card's bounds on every draw from where the children
 * currently sit.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout that draws a soft shadow under the area of its children (a floating button or
 * panel); it pads itself by the shadow size so the shadow is not cut off.
 */
public class ShadowMaskLayout extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mShadowRadius;
    private final float mCorner;

    public ShadowMaskLayout(Context context) {
        this(context, null);
    }

    public ShadowMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Example at density 3: blur radius 18px, corner 24px, shadow offset 6px down, and padding
        // of at least 18px per side.
        mShadowRadius = 6 * density;
        mCorner = 8 * density;
        // The blur of a shadow layer is drawn only in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        mShadowPaint.setColor(Color.WHITE);
        // The paint is white, so the rounded rectangle is itself a white card; the shadow is
        // offset downward by a third of the radius.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 3, Color.parseColor("#33000000"));
        int pad = (int) mShadowRadius;
        // Padding from XML is kept where larger than the blur radius; smaller values are raised so
        // the blur fits inside the bounds.
        setPadding(Math.max(pad, getPaddingLeft()), Math.max(pad, getPaddingTop()),
                Math.max(pad, getPaddingRight()), Math.max(pad, getPaddingBottom()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            // The shadow covers the union of the visible children.
            mRect.setEmpty();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    // Child left, top, right and bottom are in this layout's coordinates, so the
                    // card matches where the children are drawn.
                    mRect.union(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                }
            }
            // When no child is visible the union stays empty and nothing is drawn.
            if (!mRect.isEmpty()) {
                canvas.drawRoundRect(mRect, mCorner, mCorner, mShadowPaint);
            }
        }
        // Drawn after the card so the children paint on top of it.
        super.dispatchDraw(canvas);
    }
}
