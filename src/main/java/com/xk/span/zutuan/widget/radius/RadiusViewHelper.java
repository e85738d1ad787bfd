package com.xk.span.zutuan.widget.radius;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xk.span.zutuan.R;

import java.util.Arrays;

/**
 * The rounded-background logic shared by RadiusTextView and RadiusFrameLayout: reads the
 * RadiusView rv_* attributes, keeps the values the setters change and rebuilds the background
 * drawable (and outline) of its view on layout.
 */
class RadiusViewHelper implements IRadiusLayout {
    private final View view;
    private RadiusDrawable radiusDrawable;

    private int[] bgShaderColors;
    private int bgShaderType;
    private int bgShaderLinearOrientation;
    private ColorStateList bgColorStateList;

    private int[] solidShaderColors;
    private int solidShaderType;
    private int solidShaderLinearOrientation;
    private int solidWidth;
    private ColorStateList solidColorStateList;
    private DashPathEffect dashPathEffect;

    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int width;
    private int height;

    private boolean forceRefreshLayout;

    RadiusViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        int radius = Math.max(0, typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_radius, 0));
        // A corner left at zero takes the common radius.
        leftTopRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_top_radius, 0), radius);
        rightTopRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_top_radius, 0), radius);
        rightBottomRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_bottom_radius, 0), radius);
        leftBottomRadius = corner(typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_bottom_radius, 0), radius);
        bgColorStateList = typedArray.getColorStateList(R.styleable.RadiusView_rv_background_color);
        bgShaderType = typedArray.getInt(R.styleable.RadiusView_rv_background_shader_type, -1);
        bgShaderLinearOrientation = typedArray.getInt(R.styleable.RadiusView_rv_background_shader_linear_orientation, 110);
        bgShaderColors = ShaderUtils.createColorsArray(typedArray.getColor(R.styleable.RadiusView_rv_background_start_color, 1),
                typedArray.getColor(R.styleable.RadiusView_rv_background_center_color, 1),
                typedArray.getColor(R.styleable.RadiusView_rv_background_end_color, 1));
        if (bgShaderColors == null) {
            bgShaderType = -1;
        }
        solidWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_width, 0);
        solidColorStateList = typedArray.getColorStateList(R.styleable.RadiusView_rv_solid_color);
        int solidDash = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_dash, 0);
        int solidDashGap = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_dashgap, 0);
        int solidStyle = typedArray.getInt(R.styleable.RadiusView_rv_solid_style, 0);
        solidShaderType = typedArray.getInt(R.styleable.RadiusView_rv_solid_shader_type, -1);
        solidShaderLinearOrientation = typedArray.getInt(R.styleable.RadiusView_rv_solid_shader_linear_orientation, 110);
        solidShaderColors = ShaderUtils.createColorsArray(typedArray.getColor(R.styleable.RadiusView_rv_solid_start_color, 1),
                typedArray.getColor(R.styleable.RadiusView_rv_solid_center_color, 1),
                typedArray.getColor(R.styleable.RadiusView_rv_solid_end_color, 1));
        if (solidShaderColors == null) {
            solidShaderType = -1;
        }
        typedArray.recycle();

        if (bgColorStateList == null) {
            bgColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (solidColorStateList == null) {
            solidColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // 1 = 虚线
        dashPathEffect = solidStyle == 1 ? new DashPathEffect(new float[]{solidDash, solidDashGap}, 0) : null;
    }

    private static int corner(int value, int radius) {
        return value > 0 ? value : radius;
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        setBackgroundColor(ColorStateList.valueOf(bgColor));
    }

    @Override
    public void setBackgroundColor(ColorStateList bgColorStateList) {
        this.bgColorStateList = bgColorStateList;
        // A plain colour replaces any background gradient.
        this.bgShaderType = -1;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setSolidDashPathEffect(DashPathEffect dashPathEffect) {
        if (dashPathEffect != null) {
            this.dashPathEffect = dashPathEffect;
            forceRefreshLayout();
        }
    }

    @Override
    public void setSolidColor(int solidColor) {
        setSolidColor(ColorStateList.valueOf(solidColor));
    }

    @Override
    public void setSolidColor(ColorStateList solidColorStateList) {
        this.solidColorStateList = solidColorStateList;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setRadius(int radius) {
        if (radius >= 0) {
            setRadius(radius, radius, radius, radius);
        }
    }

    @Override
    public void setRadius(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        forceRefreshLayout();
    }

    @Override
    public void setLeftTopRadius(int leftTopRadius) {
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    @Override
    public void setRightTopRadius(int rightTopRadius) {
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    @Override
    public void setRightBottomRadius(int rightBottomRadius) {
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    @Override
    public void setLeftBottomRadius(int leftBottomRadius) {
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    @Override
    public void setShaderInfo(int type, int[] colors) {
        setShaderInfo(type, colors, 110);
    }

    @Override
    public void setShaderInfo(int type, int[] colors, int linearOrientation) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        bgShaderType = type;
        bgShaderColors = colors;
        bgShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }

    @Override
    public void setSolidShaderInfo(int type, int[] colors) {
        setSolidShaderInfo(type, colors, 110);
    }

    @Override
    public void setSolidShaderInfo(int type, int[] colors, int linearOrientation) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        solidShaderType = type;
        solidShaderColors = colors;
        solidShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }

    /**
     * Called from the view's onLayout: rebuilds the background when the bounds changed or a setter
     * asked for it.
     */
    void onLayout(boolean changed) {
        if (!changed && !forceRefreshLayout) {
            return;
        }
        forceRefreshLayout = false;
        width = view.getWidth();
        height = view.getHeight();
        final Path bgPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height);
        Shader bgShader = bgShaderType == -1 ? null
                : ShaderUtils.createShader(bgShaderType, width, height, bgShaderColors, bgShaderLinearOrientation);
        if (solidWidth > 0) {
            Shader solidShader = solidShaderType == -1 ? null
                    : ShaderUtils.createShader(solidShaderType, width, height, solidShaderColors, solidShaderLinearOrientation);
            Path[] socketPath = RadiusUtils.calculateSocketPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, solidWidth);
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath, solidWidth, solidColorStateList, solidShader, Arrays.asList(socketPath), dashPathEffect);
        } else {
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath);
        }
        view.setBackground(radiusDrawable);
        // With an elevation the shadow follows the rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevation = Math.max(view.getElevation(), view.getTranslationZ());
            if (elevation > 0) {
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        outline.setConvexPath(bgPath.isConvex() ? bgPath : RadiusUtils.calculateBgPath(leftTopRadius,
                                rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, false));
                    }
                });
                view.setClipToOutline(true);
            }
        }
    }

    private void forceRefreshLayout() {
        forceRefreshLayout = true;
        view.requestLayout();
    }
}
