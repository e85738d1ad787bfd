package com.xk.span.zutuan.widget.radius;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.IntDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 渐变工具类: builds the gradient shaders of the radius views from a type, a size, colours and,
 * for linear gradients, an orientation.
 */
public class ShaderUtils {
    /**
     * The attribute readers pass 1 as the fallback colour, so 1 marks a colour that was not given.
     */
    private static final int COLOR_NONE = 1;

    // 渐变类型
    public static final int SHADER_TYPE_LINEAR = 10;
    public static final int SHADER_TYPE_RADIAL = 20;
    public static final int SHADER_TYPE_SWEEP = 30;

    // 线性渐变方向
    public static final int LINEAR_ORIENTATION_LEFT_TO_RIGHT = 110;
    public static final int LINEAR_ORIENTATION_TOP_TO_BOTTOM = 220;
    public static final int LINEAR_ORIENTATION_LEFT_TOP_TO_RIGHT_BOTTOM = 330;
    public static final int LINEAR_ORIENTATION_LEFT_BOTTOM_TO_RIGHT_TOP = 440;

    @IntDef({SHADER_TYPE_LINEAR, SHADER_TYPE_RADIAL, SHADER_TYPE_SWEEP})
    public @interface ShaderType {
    }

    @IntDef({LINEAR_ORIENTATION_LEFT_TO_RIGHT, LINEAR_ORIENTATION_TOP_TO_BOTTOM,
            LINEAR_ORIENTATION_LEFT_TOP_TO_RIGHT_BOTTOM, LINEAR_ORIENTATION_LEFT_BOTTOM_TO_RIGHT_TOP})
    public @interface LinearOrientation {
    }

    /**
     * Keeps the given colours in argument order and returns null when fewer than two were given,
     * since a gradient needs at least two.
     */
    public static int[] createColorsArray(int startColor, int centerColor, int endColor) {
        List<Integer> list = new ArrayList<>();
        for (int color : new int[]{startColor, centerColor, endColor}) {
            if (color != COLOR_NONE) {
                list.add(color);
            }
        }
        if (list.size() < 2) {
            return null;
        }
        int[] colors = new int[list.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = list.get(i);
        }
        return colors;
    }

    /**
     * Returns null for an unknown type or fewer than two colours, which the drawable reads as "use
     * the plain colour".
     */
    public static Shader createShader(@ShaderType int shaderType, int width, int height, int[] colors,
                                      @LinearOrientation int linearOrientation) {
        if (colors == null || colors.length < 2) {
            return null;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        switch (shaderType) {
            case SHADER_TYPE_LINEAR:
                float x0 = 0, y0 = 0, x1 = width, y1 = 0;
                if (linearOrientation == LINEAR_ORIENTATION_TOP_TO_BOTTOM) {
                    x1 = 0;
                    y1 = height;
                } else if (linearOrientation == LINEAR_ORIENTATION_LEFT_TOP_TO_RIGHT_BOTTOM) {
                    y1 = height;
                } else if (linearOrientation == LINEAR_ORIENTATION_LEFT_BOTTOM_TO_RIGHT_TOP) {
                    y0 = height;
                }
                return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
            case SHADER_TYPE_RADIAL:
                // RadialGradient rejects a radius of zero, which an unmeasured view would give.
                float radius = Math.max(1f, Math.max(width, height) / 2f);
                return new RadialGradient(cx, cy, radius, colors, null, Shader.TileMode.CLAMP);
            case SHADER_TYPE_SWEEP:
                return new SweepGradient(cx, cy, colors, null);
            default:
                return null;
        }
    }
}
