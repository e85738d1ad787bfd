package com.xk.span.zutuan.widget.radius;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.DashPathEffect;
import android.widget.FrameLayout;
import android.util.AttributeSet;

/**
 * Frame layout that draws its own rounded background: solid colour or gradient fill and an optional
 * (dashed) border, from the RadiusView rv_* attributes or the IRadiusLayout setters.
 */
public class RadiusFrameLayout extends FrameLayout implements IRadiusLayout {
    private RadiusViewHelper radiusHelper;

    public RadiusFrameLayout(Context context) {
        this(context, null);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own drawing by default, which would hide the background.
        setWillNotDraw(false);
        radiusHelper = new RadiusViewHelper(this, context, attrs);
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // The super constructor may call this before the helper exists.
        if (radiusHelper == null) {
            super.setBackgroundColor(bgColor);
        } else {
            radiusHelper.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void setBackgroundColor(ColorStateList bgColorStateList) {
        radiusHelper.setBackgroundColor(bgColorStateList);
    }

    @Override
    public void setSolidDashPathEffect(DashPathEffect dashPathEffect) {
        radiusHelper.setSolidDashPathEffect(dashPathEffect);
    }

    @Override
    public void setSolidColor(int solidColor) {
        radiusHelper.setSolidColor(solidColor);
    }

    @Override
    public void setSolidColor(ColorStateList solidColorStateList) {
        radiusHelper.setSolidColor(solidColorStateList);
    }

    @Override
    public void setRadius(int radius) {
        radiusHelper.setRadius(radius);
    }

    @Override
    public void setRadius(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        radiusHelper.setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    @Override
    public void setLeftTopRadius(int leftTopRadius) {
        radiusHelper.setLeftTopRadius(leftTopRadius);
    }

    @Override
    public void setRightTopRadius(int rightTopRadius) {
        radiusHelper.setRightTopRadius(rightTopRadius);
    }

    @Override
    public void setRightBottomRadius(int rightBottomRadius) {
        radiusHelper.setRightBottomRadius(rightBottomRadius);
    }

    @Override
    public void setLeftBottomRadius(int leftBottomRadius) {
        radiusHelper.setLeftBottomRadius(leftBottomRadius);
    }

    @Override
    public void setShaderInfo(int type, int[] colors) {
        radiusHelper.setShaderInfo(type, colors);
    }

    @Override
    public void setShaderInfo(int type, int[] colors, int linearOrientation) {
        radiusHelper.setShaderInfo(type, colors, linearOrientation);
    }

    @Override
    public void setSolidShaderInfo(int type, int[] colors) {
        radiusHelper.setSolidShaderInfo(type, colors);
    }

    @Override
    public void setSolidShaderInfo(int type, int[] colors, int linearOrientation) {
        radiusHelper.setSolidShaderInfo(type, colors, linearOrientation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        radiusHelper.onLayout(changed);
    }
}
