/*
 * A RelativeLayout-based container that paints itself with a rounded-corner background, an
 * optional border (the "solid" part) and optional gradient shaders for either part. init reads the
 * RadiusView attributes into fields, and the public setters only update those fields and then call
 * forceRefreshLayout, which sets a flag and requests a layout. On the next onLayout, if the bounds
 * changed or the flag is set, setBackground rebuilds a RadiusDrawable from the current fields and
 * the measured size. On Lollipop and later, a view with elevation also gets an outline provider
 * that clips it to the same rounded path.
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
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.autolayout.AutoRelativeLayout;

import java.util.Arrays;

public class RadiusRelativeLayout extends AutoRelativeLayout implements IRadiusLayout {
    /**
     * Built anew on each qualifying onLayout and null before the first one, so the colour setters
     * check it before pushing colours into it.
     */
    private RadiusDrawable radiusDrawable;

    private int[] bgShaderColors;
    /**
     * -1 means no gradient: setBackground then skips creating a shader.
     */
    private int bgShaderType;
    private int bgShaderLinearOrientation;
    private ColorStateList bgColorStateList;

    private int[] solidShaderColors;
    private int solidShaderType;
    private int solidShaderLinearOrientation;
    /**
     * Border width in pixels; when it is 0 or less, setBackground builds a drawable with no border
     * paths.
     */
    private int solidWidth;
    private ColorStateList solidColorStateList;
    /**
     * Null means the border is drawn without a dash effect.
     */
    private DashPathEffect dashPathEffect = null;


    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    /**
     * Size cached at the last rebuild; the path calculations and the outline provider read these
     * fields rather than the live view size.
     */
    private int width;
    private int height;

    /**
     * Set by every setter so onLayout rebuilds the drawable even when the bounds have not changed.
     */
    private boolean forceRefreshLayout;

    public RadiusRelativeLayout(Context context) {
        this(context, null);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RadiusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context,attrs);
        // ViewGroups skip their own drawing by default; clearing that flag makes this view draw.
        setWillNotDraw(false);
        // Before API 18 the view is switched to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        // Shared radius; each corner whose own attribute is absent or not positive falls back to
        // it below.
        int radius = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_radius, 0);
        this.leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_top_radius, 0);
        this.rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_top_radius, 0);
        this.rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_right_bottom_radius, 0);
        this.leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_left_bottom_radius, 0);
        this.bgColorStateList = typedArray.getColorStateList(R.styleable.RadiusView_rv_background_color);
        // The default 1 is passed as is to ShaderUtils.createColorsArray; when that returns null
        // the shader type is forced to -1, so no background gradient is drawn.
        int bgStartColor = typedArray.getColor(R.styleable.RadiusView_rv_background_start_color, 1);
        int bgEndColor = typedArray.getColor(R.styleable.RadiusView_rv_background_end_color, 1);
        int bgCenterColor = typedArray.getColor(R.styleable.RadiusView_rv_background_center_color, 1);
        this.bgShaderType = typedArray.getInt(R.styleable.RadiusView_rv_background_shader_type, -1);
        // 110 is the same default orientation that the two-argument setShaderInfo overloads pass.
        this.bgShaderLinearOrientation = typedArray.getInt(R.styleable.RadiusView_rv_background_shader_linear_orientation, 110);
        this.bgShaderColors = ShaderUtils.createColorsArray(bgStartColor, bgEndColor, bgCenterColor);
        if (this.bgShaderColors == null) {
            this.bgShaderType = -1;
        }

        this.solidWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_width, 0);
        this.solidColorStateList = typedArray.getColorStateList(R.styleable.RadiusView_rv_solid_color);
        int solidDash = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_dash, 0);
        int solidDashGap = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_solid_dashgap, 0);
        int solidStyle = typedArray.getInt(R.styleable.RadiusView_rv_solid_style, 0);

        int solidStartColor = typedArray.getColor(R.styleable.RadiusView_rv_solid_start_color, 1);
        int solidEndColor = typedArray.getColor(R.styleable.RadiusView_rv_solid_end_color, 1);
        int solidCenterColor = typedArray.getColor(R.styleable.RadiusView_rv_solid_center_color, 1);
        this.solidShaderType = typedArray.getInt(R.styleable.RadiusView_rv_solid_shader_type, -1);
        this.solidShaderLinearOrientation = typedArray.getInt(R.styleable.RadiusView_rv_solid_shader_linear_orientation, 110);
        this.solidShaderColors = ShaderUtils.createColorsArray(solidStartColor, solidEndColor, solidCenterColor);
        if (this.solidShaderColors == null) {
            this.solidShaderType = -1;
        }
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        typedArray.recycle();


        // A negative shared radius becomes 0, so the corner fallbacks below never go negative.
        if (radius <= 0) {
            radius = 0;
        }

        // A corner of 0 or less takes the shared radius: with rv_radius at 12px and no left-top
        // value, the left-top corner becomes 12px, while an explicit 4px stays 4px. A single
        // corner therefore cannot be made square from XML while rv_radius is set.
        if (this.leftTopRadius <= 0) {
            this.leftTopRadius = radius;
        }
        if (this.rightTopRadius <= 0) {
            this.rightTopRadius = radius;
        }
        if (this.rightBottomRadius <= 0) {
            this.rightBottomRadius = radius;
        }
        if (this.leftBottomRadius <= 0) {
            this.leftBottomRadius = radius;
        }

        // Missing colour attributes become transparent, so the drawable always gets non-null lists
        // from XML.
        if (this.bgColorStateList == null) {
            this.bgColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (this.solidColorStateList == null) {
            this.solidColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Only style 1 creates a dash effect from the dash and gap sizes; any other style leaves
        // the border undashed.
        if (solidStyle == 1) {
            this.dashPathEffect = new DashPathEffect(new float[]{solidDashGap, solidDash}, 0);
        } else {
            this.dashPathEffect = null;
        }

    }


    @Override
    public void setBackgroundColor(int bgColor) {
        this.bgColorStateList = ColorStateList.valueOf(bgColor);
        this.bgShaderType = -1;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }


    @Override
    public void setBackgroundColor(ColorStateList bgColorStateList) {
        this.bgColorStateList = bgColorStateList;
        this.bgShaderType = -1;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setSolidDashPathEffect(DashPathEffect pathEffect) {
        if (pathEffect != null) {
            this.dashPathEffect = pathEffect;
            forceRefreshLayout();
        }
    }

    @Override
    public void setSolidColor(int solidColor) {
        this.solidColorStateList = ColorStateList.valueOf(solidColor);
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }


    @Override
    public void setSolidColor(ColorStateList solidColor) {
        this.solidColorStateList = solidColor;
        if (radiusDrawable != null) {
            radiusDrawable.setBackground(this.bgColorStateList, this.solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setRadius(int radius) {
        if (radius >= 0) {
            this.leftTopRadius = radius;
            this.rightTopRadius = radius;
            this.rightBottomRadius = radius;
            this.leftBottomRadius = radius;
            forceRefreshLayout();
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
    public void setShaderInfo(@ShaderUtils.ShaderType int shaderType, int[] colors) {
        this.setShaderInfo(shaderType, colors, 110);
    }


    @Override
    public void setShaderInfo(@ShaderUtils.ShaderType int shaderType, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation) {
        if (colors == null || colors.length <= 0) {
            return;
        }

        this.bgShaderType = shaderType;
        this.bgShaderColors = colors;
        this.bgShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }


    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int shaderType, int[] colors) {
        this.setSolidShaderInfo(shaderType, colors, 110);
    }


    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int shaderType, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        this.solidShaderType = shaderType;
        this.solidShaderColors = colors;
        this.solidShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skips the rebuild when the bounds are unchanged and no setter has run since the last
        // rebuild.
        if (!changed && !forceRefreshLayout) {
            return;
        }
        // The flag is cleared before the rebuild, so a setter called during or after this pass
        // schedules a new one.
        forceRefreshLayout = false;
        width = getWidth();
        height = getHeight();
        // Must come after width and height are updated, because the paths and shaders are sized
        // from those fields.
        final Path bgPath = setBackground();

        /*
         * Clip to the rounded outline if sdk_version >= LOLLIPOP
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // outline clipping is only applied when the view has an elevation > 0
            float elevation = Math.max(getElevation(), getTranslationZ());
            // Writes the larger of elevation and translationZ into elevation. For example,
            // elevation 0 with translationZ 4 becomes elevation 4, and clipping is then set up.
            if (elevation > 0) {
                setElevation(elevation);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Outline.setConvexPath needs a convex path. A concave background path is
                        // replaced by one from calculateBgPath with the trailing false flag, built
                        // from the corner fields at the time the outline is requested.
                        if (bgPath.isConvex()) {
                            outline.setConvexPath(bgPath);
                        } else {
                            Path outlinePath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius,
                                    leftBottomRadius, rightBottomRadius, width, height, false);
                            outline.setConvexPath(outlinePath);
                        }
                    }
                });
                // Makes the view and its children clip to the outline above, so content does not
                // spill past the rounded corners.
                setClipToOutline(true);
            }
        }
    }

    /**
     * Defers the rebuild to the next onLayout instead of rebuilding now, so several setter calls
     * in a row cause only one rebuild.
     */
    private void forceRefreshLayout() {
        forceRefreshLayout = true;
        requestLayout();
    }


    /**
     * Builds the background path from the four radii and the cached size, and adds a gradient
     * shader only when the type is not -1. Border paths and a border shader are added only when
     * solidWidth is positive. The result is installed as the view background, and the path is
     * returned so onLayout can reuse it for the outline.
     */
    private Path setBackground() {
        final Path bgPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height);
        Shader bgShader = null;
        if (bgShaderType != -1) {
            bgShader = ShaderUtils.createShader(bgShaderType, width, height, bgShaderColors, bgShaderLinearOrientation);
        }

        if (solidWidth > 0) {
            Shader solidShader = null;
            if (solidShaderType != -1) {
                solidShader = ShaderUtils.createShader(solidShaderType, width, height, solidShaderColors, solidShaderLinearOrientation);
            }
            Path[] socketPath = RadiusUtils.calculateSocketPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, solidWidth);
            // The border drawable takes the paths as a fixed-size list backed by the socketPath
            // array.
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath, solidWidth, solidColorStateList, solidShader, Arrays.asList(socketPath), dashPathEffect);

        } else {
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath);
        }

        // Resolves to View.setBackground(Drawable), not to this no-argument method.
        this.setBackground(radiusDrawable);
        return bgPath;
    }

}
