package com.xk.span.zutuan.widget.radius;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Background drawable of the radius views: fills the background path with a colour (following the
 * view state) or a shader, then strokes the border paths, optionally dashed.
 */
public class RadiusDrawable extends Drawable {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList bgColorStateList;
    private ColorStateList solidColorStateList;
    private final Path bgPath;
    private final int solidWidth;
    private final List<Path> solidPaths;

    public RadiusDrawable(ColorStateList bgColorStateList, Shader bgShader, Path bgPath) {
        this(bgColorStateList, bgShader, bgPath, 0, null, null, null, null);
    }

    public RadiusDrawable(ColorStateList bgColorStateList, Shader bgShader, Path bgPath, int solidWidth,
                          ColorStateList solidColorStateList, Shader solidShader, List<Path> solidPaths,
                          DashPathEffect dashPathEffect) {
        this.bgColorStateList = bgColorStateList;
        this.bgPath = bgPath;
        this.solidWidth = solidWidth;
        this.solidColorStateList = solidColorStateList;
        this.solidPaths = solidPaths;
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setShader(bgShader);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeWidth(solidWidth);
        solidPaint.setShader(solidShader);
        solidPaint.setPathEffect(dashPathEffect);
        updateColors(getState());
    }

    /**
     * Recolours without rebuilding paths or shaders.
     */
    public void setBackground(ColorStateList bgColorStateList, ColorStateList solidColorStateList) {
        this.bgColorStateList = bgColorStateList;
        this.solidColorStateList = solidColorStateList;
        updateColors(getState());
        invalidateSelf();
    }

    private boolean updateColors(int[] state) {
        boolean changed = false;
        // A paint with a shader keeps its opaque colour: the colour's alpha would hide the gradient.
        if (bgColorStateList != null && bgPaint.getShader() == null) {
            int color = bgColorStateList.getColorForState(state, bgColorStateList.getDefaultColor());
            changed = color != bgPaint.getColor();
            bgPaint.setColor(color);
        }
        if (solidColorStateList != null && solidPaint.getShader() == null) {
            int color = solidColorStateList.getColorForState(state, solidColorStateList.getDefaultColor());
            changed |= color != solidPaint.getColor();
            solidPaint.setColor(color);
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bgPath != null) {
            canvas.drawPath(bgPath, bgPaint);
        }
        if (solidWidth > 0 && solidPaths != null) {
            for (Path path : solidPaths) {
                canvas.drawPath(path, solidPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        return (bgColorStateList != null && bgColorStateList.isStateful())
                || (solidColorStateList != null && solidColorStateList.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColors(state);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        solidPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        solidPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
