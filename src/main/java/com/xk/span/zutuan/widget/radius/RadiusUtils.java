package com.xk.span.zutuan.widget.radius;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角路径工具类: the background and border paths of the radius views.
 */
public class RadiusUtils {

    public static Path calculateBgPath(int leftTopRadius, int rightTopRadius, int leftBottomRadius,
                                       int rightBottomRadius, int width, int height) {
        return calculateBgPath(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius, width, height, true);
    }

    /**
     * With keepRadius false every radius is first limited to half of the shorter side, which keeps
     * the path convex, as an outline needs.
     */
    public static Path calculateBgPath(int leftTopRadius, int rightTopRadius, int leftBottomRadius,
                                       int rightBottomRadius, int width, int height, boolean keepRadius) {
        RectF rectF = new RectF(0, 0, width, height);
        Path path = new Path();
        path.addRoundRect(rectF, radii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius,
                keepRadius ? Float.MAX_VALUE : Math.min(width, height) / 2f, 0), Path.Direction.CW);
        return path;
    }

    /**
     * 边框路径: a path inset by half the border width, so a stroke of solidWidth stays inside the
     * view; the radii shrink by the same inset.
     */
    public static Path[] calculateSocketPath(int leftTopRadius, int rightTopRadius, int leftBottomRadius,
                                             int rightBottomRadius, int width, int height, int solidWidth) {
        float inset = solidWidth / 2f;
        RectF rectF = new RectF(inset, inset, Math.max(inset, width - inset), Math.max(inset, height - inset));
        Path path = new Path();
        path.addRoundRect(rectF, radii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius,
                Float.MAX_VALUE, inset), Path.Direction.CW);
        return new Path[]{path};
    }

    private static float[] radii(int leftTop, int rightTop, int rightBottom, int leftBottom, float max, float inset) {
        float lt = Math.max(0, Math.min(max, leftTop) - inset);
        float rt = Math.max(0, Math.min(max, rightTop) - inset);
        float rb = Math.max(0, Math.min(max, rightBottom) - inset);
        float lb = Math.max(0, Math.min(max, leftBottom) - inset);
        return new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }
}
