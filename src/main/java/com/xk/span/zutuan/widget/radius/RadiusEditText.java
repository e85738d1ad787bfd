/*
 * An EditText built on ClearAbleEditText that draws its own rounded background, with an optional
 * stroke, gradients and a dash pattern. init reads the corner radii, colors, gradient settings and
 * dash style from the RadiusView attributes into fields. The setters change those fields and call
 * forceRefreshLayout, which raises a flag and requests a layout. onLayout then rebuilds a
 * RadiusDrawable from the fields and the cached size through the no-argument setBackground. On
 * Lollipop and later, if the view has a positive elevation or translationZ, onLayout also outlines
 * and clips the view to the same path.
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
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.widget.ClearAbleEditText;

import java.util.Arrays;
import java.util.List;

public class RadiusEditText extends ClearAbleEditText implements IRadiusLayout{

    /**
     * Cached in onLayout just before setBackground() reads them, so they stay 0 until the first
     * layout.
     */
    private int width,height;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    /**
     * Stroke width in pixels, set only from the stroke_width attribute; when it is 0 or less,
     * setBackground builds a drawable with no stroke.
     */
    private int solidWidth;

    /**
     * -1 means no gradient: setBackground then passes a null shader and only the color state list
     * paints.
     */
    private int bgShaderType, solidShaderType;

    private ColorStateList bgColorStateList, solidColorStateList;

    /**
     * Null until the first layout, and replaced on every rebuild; color setters update it directly
     * when it exists, before the rebuild they schedule.
     */
    private RadiusDrawable radiusDrawable;
    //虚线效果样式
    private DashPathEffect dashPathEffect = null;
    //是否强制刷新
    private boolean forceRefreshLayout;
    private int[] bgShaderColors, solidShaderColors;
    /**
     * Defaults to 110, the same value the setShaderInfo overloads without an orientation pass.
     */
    private int solidShaderLinearOrientation, bgShaderLinearOrientation;

    public RadiusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RadiusEditText(Context context) {    this(context, null);    }

    public RadiusEditText(Context context, AttributeSet attrs) {    this(context, attrs, 0);    }

    protected void init(Context context, AttributeSet attrs) {
        // Lets the field take focus from a touch, so it can be edited after a tap.
        setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        /*
            1.边框色：stroke_color   int  ,stroke_width  int
            2.背景色：bg_color  int
            3.虚线效果：dash_width,dash_gap
            4.圆角角度：corner_radius:int,top_left_corner_radius,top_right_corner_radius,bottom_left_corner_radius,bottom_right_corner_radius
                单独设置的优先级高
         */
        int cornerRadius = typedarray.getDimensionPixelSize(R.styleable.RadiusView_corner_radius, 0);
        // These per-corner values win over corner_radius only when positive; the fallback is
        // applied after the attributes are recycled.
        leftTopRadius = typedarray.getDimensionPixelSize(R.styleable.RadiusView_top_left_corner_radius, 0);
        rightTopRadius = typedarray.getDimensionPixelSize(R.styleable.RadiusView_top_right_corner_radius, 0);
        rightBottomRadius = typedarray.getDimensionPixelSize(R.styleable.RadiusView_bottom_right_corner_radius, 0);
        leftBottomRadius = typedarray.getDimensionPixelSize(R.styleable.RadiusView_bottom_left_corner_radius, 0);
        bgColorStateList = typedarray.getColorStateList(R.styleable.RadiusView_bg_color);

        // Each color defaults to 1 when unset; if ShaderUtils.createColorsArray returns null for
        // the three values, the shader type is forced to -1 so setBackground skips the gradient.
        int bgStartColor = typedarray.getColor(R.styleable.RadiusView_bg_start_color, 1);
        int bgCenterColor = typedarray.getColor(R.styleable.RadiusView_bg_center_color, 1);
        int bgEndColor = typedarray.getColor(R.styleable.RadiusView_bg_end_color, 1);
        bgShaderType = typedarray.getInt(R.styleable.RadiusView_bg_shader_type, -1);
        bgShaderLinearOrientation = typedarray.getInt(R.styleable.RadiusView_bg_shader_linear_orientation, 110);
        bgShaderColors = ShaderUtils.createColorsArray(bgStartColor, bgCenterColor, bgEndColor);
        if(bgShaderColors == null){
            bgShaderType = -1;
        }
        solidWidth = typedarray.getDimensionPixelSize(R.styleable.RadiusView_stroke_width, 0);
        solidColorStateList = typedarray.getColorStateList(R.styleable.RadiusView_stroke_color);
        int dashGap = typedarray.getDimensionPixelSize(R.styleable.RadiusView_dash_gap, 0);
        int dashWidth = typedarray.getDimensionPixelSize(R.styleable.RadiusView_dash_width, 0);
        int stroke_dash_style = typedarray.getInt(R.styleable.RadiusView_stroke_dash_style, 0);

        int solidStartColor = typedarray.getColor(R.styleable.RadiusView_stroke_gradient_start_color, 1);
        int solidCenterColor = typedarray.getColor(R.styleable.RadiusView_stroke_gradient_center_color, 1);
        int solidEndColor = typedarray.getColor(R.styleable.RadiusView_stroke_gradient_end_color, 1);
        solidShaderType = typedarray.getInt(R.styleable.RadiusView_stroke_shader_type, -1);
        solidShaderLinearOrientation = typedarray.getInt(R.styleable.RadiusView_stroke_shader_linear_orientation, 110);
        solidShaderColors = ShaderUtils.createColorsArray(solidStartColor, solidCenterColor, solidEndColor);
        if(solidShaderColors == null){
            solidShaderType = -1;
        }
        // Every attribute has been read into a local or field before this, so nothing touches the
        // TypedArray afterwards.
        typedarray.recycle();

        // A corner with no positive value of its own takes the shared radius; for example
        // corner_radius=8 and top_left=12 give 12, 8, 8, 8. An explicit per-corner 0 cannot undo a
        // nonzero corner_radius.
        if (cornerRadius <= 0){
            cornerRadius = 0;
        }
        if (leftTopRadius <= 0){
            leftTopRadius = cornerRadius;
        }
        if (rightTopRadius <= 0){
            rightTopRadius = cornerRadius;
        }
        if (rightBottomRadius <= 0){
            rightBottomRadius = cornerRadius;
        }
        if (leftBottomRadius <= 0){
            leftBottomRadius = cornerRadius;
        }

        // A missing color becomes transparent, so init always leaves non-null lists for
        // RadiusDrawable.
        if (bgColorStateList == null){
            bgColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (solidColorStateList == null){
            solidColorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Only style 1 dashes the stroke, using dash_width as the drawn length and dash_gap as the
        // skipped length, starting at phase 0.
        if (stroke_dash_style == 1) {
            dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);
        } else {
            dashPathEffect = null;
        }
    }

    /**
     * Clears any background gradient (type -1) so the plain color shows. It updates an existing
     * drawable at once and also schedules a full rebuild.
     */
    @Override
    public void setBackgroundColor(int UIRadiusBgColor) {
        bgColorStateList = ColorStateList.valueOf(UIRadiusBgColor);
        bgShaderType = -1;
        if(radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setBackgroundColor(ColorStateList UIRadiusBgColor) {
        bgColorStateList = UIRadiusBgColor;
        bgShaderType = -1;
        if(radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    /**
     * 设置虚线样式（传空时不生效）
     */
    @Override
    public void setSolidDashPathEffect(DashPathEffect dashPathEffect) {
        // A null argument is ignored, so this setter cannot turn the dash pattern off once set.
        if(dashPathEffect == null){
            return;
        }
        this.dashPathEffect = dashPathEffect;
        forceRefreshLayout();
    }

    @Override
    public void setSolidColor(int UIRadiusSolidColor) {
        solidColorStateList = ColorStateList.valueOf(UIRadiusSolidColor);
        if(radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setSolidColor(ColorStateList stateList) {
        solidColorStateList = stateList;
        if(radiusDrawable != null) {
            radiusDrawable.setBackground(bgColorStateList, solidColorStateList);
        }
        forceRefreshLayout();
    }

    @Override
    public void setRadius(int radius) {
        // Negative values are ignored here; the four-argument and single-corner setters store any
        // value without a check.
        if(radius >= 0){
            leftTopRadius = rightTopRadius = rightBottomRadius = leftBottomRadius = radius;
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
    public void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors) {
        // Uses orientation 110, the same default init uses for XML.
        setShaderInfo(type, colors, 110);
    }

    @Override
    public void setShaderInfo(@ShaderUtils.ShaderType int type, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation) {
        // Null or empty colors leave the type, colors and orientation unchanged and trigger no
        // relayout.
        if(colors == null || colors.length <= 0){
            return;
        }
        this.bgShaderType = type;
        bgShaderColors = colors;
        bgShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }

    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors) {
        setSolidShaderInfo(type, colors, 110);
    }

    @Override
    public void setSolidShaderInfo(@ShaderUtils.ShaderType int type, int[] colors, @ShaderUtils.LinearOrientation int linearOrientation) {
        if(colors == null || colors.length <= 0){
            return;
        }
        this.solidShaderType = type;
        solidShaderColors = colors;
        solidShaderLinearOrientation = linearOrientation;
        forceRefreshLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The background is rebuilt only when the bounds changed or a setter raised the flag; the
        // flag is cleared first, so a setter called during the rebuild schedules another pass.
        if (changed || forceRefreshLayout) {
            forceRefreshLayout = false;
            // The size is cached before setBackground() and the outline provider use it.
            width = this.getWidth();
            height = this.getHeight();
            final Path bgPath = setBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                float elevation = getElevation();
                float translationZ = getTranslationZ();
                // The larger of the two values is written back as elevation; for example elevation
                // 0 and translationZ 4 give setElevation(4). With both at 0, no outline or
                // clipping is set up.
                float maxValue = Math.max(elevation, translationZ);
                if (maxValue > 0f) {
                    setElevation(maxValue);
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            // setConvexPath expects a convex path, so a non-convex background path
                            // is replaced by one from calculateBgPath with its extra false flag,
                            // using the current radii and size.
                            if (bgPath.isConvex()) {
                                outline.setConvexPath(bgPath);
                            } else {
                                Path newPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, false);
                                outline.setConvexPath(newPath);
                            }
                        }
                    });
                    // Clips the drawn content to the outline, so the text and background stay
                    // inside the rounded shape.
                    setClipToOutline(true);
                }
            }
        }
    }

    private void forceRefreshLayout() {
        // A flag is needed because onLayout gets changed=false when only the look changed and the
        // bounds stayed the same.
        forceRefreshLayout = true;
        requestLayout();
    }

    private Path setBackground() {
        // The arguments run left-top, right-top, left-bottom, right-bottom, which differs from the
        // order of setRadius(int, int, int, int).
        Path bgPath = RadiusUtils.calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height);

        Shader bgShader = null;
        if(bgShaderType != -1){
            bgShader = ShaderUtils.createShader(bgShaderType, width, height, bgShaderColors, bgShaderLinearOrientation);
        }

        // The stroke variant receives the paths from calculateSocketPath for the stroke width,
        // plus the dash effect; without a stroke, only the fill path and shader are passed.
        if (solidWidth > 0) {
            Shader solidShader = null;
            if(solidShaderType != -1){
                solidShader = ShaderUtils.createShader(solidShaderType, width, height, solidShaderColors, solidShaderLinearOrientation);
            }
            List<Path> socketPathList =  Arrays.asList(RadiusUtils.calculateSocketPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, solidWidth));
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath, solidWidth, solidColorStateList, solidShader, socketPathList, dashPathEffect);
        } else {
            radiusDrawable = new RadiusDrawable(bgColorStateList, bgShader, bgPath);
        }

        // The standard View.setBackground(Drawable) installs the new drawable. The path is
        // returned so onLayout can build the outline from the same shape.
        setBackground(radiusDrawable);
        return bgPath;
    }
}
