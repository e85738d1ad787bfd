/*
 * A null-or-empty check for lists, and a three-way check of how much of a View is on screen.
 */
package com.xk.span.zutuan.utils;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * 判空与可见性检查
 */
public class CheckUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * view在屏幕上的可见情况：1完全可见，0部分可见，-1不可见
     */
    public static int checkVisibility(View view) {
        if (view == null || !view.isShown()) {
            return -1;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when the view is clipped out entirely.
        if (!view.getLocalVisibleRect(rect)) {
            return -1;
        }
        // A view counts as fully visible only when its visible rectangle covers its whole width
        // and height; anything less counts as partly visible.
        if (rect.height() >= view.getHeight() && rect.width() >= view.getWidth()) {
            return 1;
        }
        return 0;
    }
}
