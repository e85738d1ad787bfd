/*
 * Resolves color and drawable resource ids through MainApplication's application context via
 * ContextCompat, so callers need no Activity or View to read theme-independent resources.
 */
package com.xk.span.zutuan.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.xk.span.zutuan.MainApplication;

/**
 * 通过应用Context读取资源
 */
public class ResUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(MainApplication.getAppContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(MainApplication.getAppContext(), drawableId);
    }
}
