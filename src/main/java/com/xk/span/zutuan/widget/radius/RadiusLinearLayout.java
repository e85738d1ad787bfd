/*
 * Draws a LinearLayout background with four separately rounded corners, an optional fill gradient
 * and an optional border that can be a plain color, a gradient or dashed. Attributes read in init
 * and later setter calls only store values in fields, raise a refresh flag and request layout.
 * onLayout then rebuilds a RadiusDrawable from the stored state and the current size, and installs
 * it as the background. On API 21+ with a positive elevation or translation Z, it also shapes and
 * clips the view outline to the same rounded path. Each change therefore takes effect at the next
 * layout pass.
 */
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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.autolayout.AutoLinearLayout;

import java.util.Arrays;
import java.util.List;

public class RadiusLinearLayout extends AutoLinearLayout implements IRadiusLayout {
    /**
     * Applied to the border lines; null draws them unbroken. It is set from the dash style
     * attribute in init or replaced through setSolidDashPathEffect.
     */
    private DashPathEffect dashPathEffect = null;

    /**
     * Rebuilt on each refreshing layout pass and null until the first one, so setters that forward
     * colors to it skip that step before then.
     */
    private RadiusDrawable radiusDrawable;
    private ColorStateList bgColorStateList;
    private ColorStateList solidColorStateList;

    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    /**
     * Size captured in onLayout for paths and shaders; the outline provider reads these fields
     * when asked, not copies taken when it was created.
     */
    private int width;
    private int height;

    private int[] bgShaderColors;
    /**
     * -1 means no fill shader; any other value is passed to ShaderUtils.createShader when the
     * background is built.
     */
    private int bgShaderType;
    private int bgShaderLinearOrientation;

    private int[] solidShaderColors;
    private int solidShaderType;
    private int solidShaderLinearOrientation;

    /**
     * Border thickness in pixels; zero or less builds a drawable with no border, whatever the
     * border color or shader.
     */
    private int solidWidth;

    /**
     * Set by the setters so onLayout rebuilds the background even when the bounds did not change;
     * cleared at the start of that rebuild.
     */
    private boolean forceRefreshLayout;


    public RadiusLinearLayout(Context context) {
        this(context, null);
    }

    public RadiusLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RadiusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Clears the will-not-draw flag that a ViewGroup has by default, so drawing for this
        // layout is not skipped.
        setWillNotDraw(false);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);

        int radius = ta.getDimensionPixelSize(1, 0);
        leftTopRadius = ta.getDimensionPixelSize(3, 0);
        rightTopRadius = ta.getDimensionPixelSize(5, 0);
        rightBottomRadius = ta.getDimensionPixelSize(4, 0);
        leftBottomRadius = ta.getDimensionPixelSize(2, 0);

        bgColorStateList = ta.getColorStateList(0);
        int bgStartColor = ta.getColor(9, 1);
        int bgCenterColor = ta.getColor(8, 1);
        int bgEndColor = ta.getColor(6, 1);
        bgShaderType = ta.getInt(10, -1);
        bgShaderLinearOrientation = ta.getInt(7, 110);
        // createColorsArray may return null; the shader type is then forced to -1 so no gradient
        // is built even when a type attribute was given.
        bgShaderColors = ShaderUtils.createColorsArray(bgStartColor, bgCenterColor, bgEndColor);
        if (bgShaderColors == null) {
            bgShaderType = -1;
        }

        solidWidth = ta.getDimensionPixelSize(20, 0);
        solidColorStateList = ta.getColorStateList(11);
        int dashWidth = ta.getDimensionPixelSize(12, 0);
        int dashGap = ta.getDimensionPixelSize(13, 0);
        int dashStyle = ta.getInt(19, 0);
        int solidStartColor = ta.getColor(17, 1);
        int solidCenterColor = ta.getColor(16, 1);
        int solidEndColor = ta.getColor(14, 1);
        solidShaderType = ta.getInt(18, -1);
        solidShaderLinearOrientation = ta.getInt(15, 110);
        solidShaderColors = ShaderUtils.createColorsArray(solidStartColor, solidCenterColor, solidEndColor);
        if (solidShaderColors == null) {
            solidShaderType = -1;
        }

        ta.recycle();


        // A non-positive shared radius becomes 0, and each corner keeps its own attribute only
        // when that is positive. Example: radius 8, left-top 0 and right-top 12 give left-top 8
        // and right-top 12, with unset bottom corners also 8.
        radius = radius > 0 ? radius : 0;
        leftTopRadius = leftTopRadius > 0 ? leftTopRadius : radius;
        rightTopRadius = rightTopRadius > 0 ? rightTopRadius : radius;
        rightBottomRadius = rightBottomRadius > 0 ? rightBottomRadius : radius;
        leftBottomRadius = leftBottomRadius > 0 ? leftBottomRadius : radius;

        // Transparent fallbacks keep both color lists non-null for RadiusDrawable when no color
        // attribute is set.
        if (bgColorStateList == null) {
            bgColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (solidColorStateList == null) {
            solidColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Only dash style 1 builds a dash effect; every other value leaves the border unbroken.
        if (dashStyle == 1) {
            dashPathEffect = new DashPathEffect(new float[]{dashGap, dashWidth}, 0);
        } else {
            dashPathEffect = null;
        }

    }

    @Override
    public void setBackgroundColor(int bgColor) {
        bgColorStateList = ColorStateList.valueOf(bgColor);
        // Resetting the type to -1 drops any fill gradient so the plain color shows on the next
        // rebuild.
        bgShaderType = -1;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setBackgroundColor(ColorStateList colorStateList) {
        bgColorStateList = colorStateList;
        bgShaderType = -1;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setSolidDashPathEffect(DashPathEffect dashPathEffect) {
        // Null is ignored, so this cannot clear an existing dash effect.
        if (dashPathEffect != null) {
            this.dashPathEffect = dashPathEffect;
            forceRefreshLayout();
        }
    }

    @Override
    public void setSolidColor(int solidColor) {
        solidColorStateList = ColorStateList.valueOf(solidColor);
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setSolidColor(ColorStateList colorStateList) {
        solidColorStateList = colorStateList;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setRadius(int radius) {
        // Negative values are ignored and leave all four corners unchanged.
        if (radius >= 0) {
            leftTopRadius = radius;
            rightTopRadius = radius;
            rightBottomRadius = radius;
            leftBottomRadius = radius;
            forceRefreshLayout();
        }
    }

    @Override
    public void setRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        leftTopRadius = leftTop;
        rightTopRadius = rightTop;
        rightBottomRadius = rightBottom;
        leftBottomRadius = leftBottom;
        forceRefreshLayout();
    }

    @Override
    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        forceRefreshLayout();
    }

    @Override
    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        forceRefreshLayout();
    }

    @Override
    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        forceRefreshLayout();
    }

    @Override
    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        forceRefreshLayout();
    }

    @Override
    public void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors) {
        // Delegates with the same default orientation value that init uses when the attribute is
        // absent.
        setShaderInfo(type, colors, 110);
    }

    @Override
    public void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors,
            @ShaderUtils.LinearOrientation int linearOrientation) {
        // Null or empty colors leave the current shader settings untouched and trigger no refresh.
        if (colors != null && colors.length > 0) {
            bgShaderType = type;
            bgShaderColors = colors;
            bgShaderLinearOrientation = linearOrientation;
            forceRefreshLayout();
        }
    }

    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors) {
        setSolidShaderInfo(type, colors, 110);
    }

    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors,
            @ShaderUtils.LinearOrientation int linearOrientation) {
        if (colors != null && colors.length > 0) {
            solidShaderType = type;
            solidShaderColors = colors;
            solidShaderLinearOrientation = linearOrientation;
            forceRefreshLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A requested layout can arrive with changed false, so the flag is what lets setter
        // changes through when the size stays the same.
        if (!changed && !forceRefreshLayout) {
            return;
        }
        forceRefreshLayout = false;
        this.width = getWidth();
        this.height = getHeight();
        final Path bgPath = setBackground();

        if (Build.VERSION.SDK_INT >= 21) {
            // The larger of elevation and translation Z is written back as elevation and decides
            // whether the rounded outline is installed at all.
            float z = Math.max(getElevation(), getTranslationZ());
            if (z > 0) {
                setElevation(z);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // setConvexPath expects a convex path, so a non-convex background path is
                        // swapped for one recomputed by calculateBgPath with the extra false
                        // argument.
                        if (bgPath.isConvex()) {
                            outline.setConvexPath(bgPath);
                        } else {
                            outline.setConvexPath(RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, false));
                        }
                    }
                });
                // Clipping to the outline also cuts child views at the rounded corners.
                setClipToOutline(true);
            }
        }
    }

    /**
     * Every setter funnels here; the flag stays set until the next onLayout consumes it.
     */
    private void forceRefreshLayout() {
        forceRefreshLayout = true;
        requestLayout();
    }

    /**
     * Builds a new RadiusDrawable from the current fields and size, installs it, and returns the
     * fill path so onLayout can reuse it for the outline.
     */
    private Path setBackground() {
        Path bgPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height);
        Shader bgShader = null;
        if (bgShaderType != -1) {
            bgShader = ShaderUtils.createShader(bgShaderType, width, height, bgShaderColors, bgShaderLinearOrientation);
        }
        if (solidWidth > 0) {
            Shader solidShader = null;
            if (solidShaderType != -1) {
                solidShader = ShaderUtils.createShader(solidShaderType, width, height, solidShaderColors, solidShaderLinearOrientation);
            }
            // Border line paths from calculateSocketPath follow the current corners, size and
            // border width, and go to the drawable as a list along with the dash effect.
            List linePaths = Arrays.asList(RadiusUtils.calculateSocketPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, solidWidth));
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath, solidWidth, solidColorStateList, solidShader, linePaths, dashPathEffect);
        } else {
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath);
        }
        // Resolves to View.setBackground(Drawable), not to this private method, because the
        // argument lists differ.
        setBackground(radiusDrawable);
        return bgPath;
    }
}
