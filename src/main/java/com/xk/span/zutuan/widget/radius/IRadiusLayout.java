package com.xk.span.zutuan.widget.radius;

import android.content.res.ColorStateList;
import android.graphics.DashPathEffect;

/**
 * Setters shared by the rounded layouts and controls of this package (RadiusImageView excepted):
 * background and border colours, corner radii, dashed border and gradient shaders. Every setter
 * takes effect on the next layout pass.
 */
public interface IRadiusLayout {

    void setBackgroundColor(int bgColor);

    void setBackgroundColor(ColorStateList bgColorStateList);

    /**
     * 设置虚线样式（传空时不生效）
     */
    void setSolidDashPathEffect(DashPathEffect dashPathEffect);

    /**
     * 边框颜色
     */
    void setSolidColor(int solidColor);

    void setSolidColor(ColorStateList solidColorStateList);

    /**
     * 四个圆角相同
     */
    void setRadius(int radius);

    void setRadius(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius);

    void setLeftTopRadius(int leftTopRadius);

    void setRightTopRadius(int rightTopRadius);

    void setRightBottomRadius(int rightBottomRadius);

    void setLeftBottomRadius(int leftBottomRadius);

    /**
     * 背景渐变
     */
    void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors);

    void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation);

    /**
     * 边框渐变
     */
    void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors);

    void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation);
}
