/*
 * Uses one GradientDrawable as the text view's background and changes it in place. The constructor
 * reads the corner radius, fill and border from attributes, and the setters change the fill or
 * border colour later. Border width and colour are kept in fields because setStroke needs both
 * whenever either one changes.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;

/**
 * Text view on a rounded rectangle: fill ("solid") colour, border ("stroke") colour and width and
 * corner radius come from the RadiusView rv_radius / rv_background_color / rv_solid_color /
 * rv_solid_width attributes and can be changed at run time.
 */
public class ShapeTextView extends AppCompatTextView {
    private final GradientDrawable mShape = new GradientDrawable();
    private int mStrokeWidth;
    private int mStrokeColor;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the default text appearance that a plain TextView gets.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        mShape.setCornerRadius(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_radius, 0));
        // Any attribute left out reads as 0, which gives a transparent fill, square corners and no
        // border.
        mShape.setColor(typedArray.getColor(R.styleable.RadiusView_rv_background_color, 0));
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_width, 0);
        mStrokeColor = typedArray.getColor(R.styleable.RadiusView_rv_solid_color, 0);
        typedArray.recycle();
        mShape.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(mShape);
    }

    /**
     * 填充颜色
     */
    public void setSolidColor(int solidColor) {
        mShape.setColor(solidColor);
        setBackground(mShape);
    }

    /**
     * 边框颜色; a view without a border width from its layout gets a 1dp border.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        if (mStrokeWidth <= 0) {
            // The density is truncated to an int: 2.75 gives 2 px, and 0.75 gives 0, which max
            // raises to 1.
            mStrokeWidth = Math.max(1, (int) getResources().getDisplayMetrics().density);
        }
        mShape.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(mShape);
    }
}
