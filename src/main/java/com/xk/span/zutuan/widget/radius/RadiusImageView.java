package com.xk.span.zutuan.widget.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

/**
 * Image view whose picture is clipped to rounded corners (rv_radius and the per-corner rv_*
 * radii) with an optional border (rv_solid_width / rv_solid_color); it keeps the aspect-ratio
 * sizing of AutoImageView.
 */
public class RadiusImageView extends AutoImageView {
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int solidWidth;
    private Paint solidPaint;
    private Path clipPath;
    private Path[] solidPaths;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        int radius = Math.max(0, typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_radius, 0));
        leftTopRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_top_radius, 0), radius);
        rightTopRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_top_radius, 0), radius);
        rightBottomRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_bottom_radius, 0), radius);
        leftBottomRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_bottom_radius, 0), radius);
        solidWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_width, 0);
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeWidth(solidWidth);
        solidPaint.setColor(typedArray.getColor(R.styleable.RadiusView_rv_solid_color, 0));
        typedArray.recycle();
    }

    private static int corner(int value, int radius) {
        return value > 0 ? value : radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, w, h);
        solidPaths = RadiusUtils.calculateSocketPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, w, h, solidWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath == null) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (solidWidth > 0) {
            for (Path path : solidPaths) {
                canvas.drawPath(path, solidPaint);
            }
        }
    }
}
