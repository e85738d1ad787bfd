/*
 * Styles an activity's status bar by combining window color, layout-under-bar flags and the
 * light-icon flag. Every color setter goes through setBarColor, which clears translucent mode and
 * sets the color, then may call setAndroidNativeLightStatusBar for icon shade and
 * setFitsSystemWindows for content padding. setBarColor and setAndroidNativeLightStatusBar both
 * read and rewrite the decor view's system UI visibility, each changing only its own bits, so they
 * can be combined freely.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、透明及字体深浅设置
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Uses the platform's status_bar_height dimension; the fallback is 25dp rounded to pixels,
        // e.g. density 3 gives (int) 75.5 = 75.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 内容延伸到状态栏下，状态栏全透明
     */
    public static void transparencyBar(Activity activity) {
        setBarColor(activity, Color.TRANSPARENT, true);
    }

    /**
     * 内容延伸到状态栏下，状态栏使用colorId颜色
     */
    public static void transparencyBar(Activity activity, int colorId) {
        // colorId is a color resource id resolved through ContextCompat, unlike the three-argument
        // setAndroidNativeLightStatusBar, which takes a ready color value.
        setBarColor(activity, ContextCompat.getColor(activity, colorId), true);
    }

    /**
     * 白底黑字
     */
    public static void setActivityLightWhite(Activity activity) {
        setBarColor(activity, Color.WHITE, false);
        setAndroidNativeLightStatusBar(activity, true);
    }

    /**
     * 状态栏使用colorId颜色，dark为true时黑字
     */
    public static void setActivityLight(Activity activity, boolean dark, int colorId) {
        setBarColor(activity, ContextCompat.getColor(activity, colorId), false);
        setAndroidNativeLightStatusBar(activity, dark);
    }

    /**
     * 状态栏样式：dark为true时黑字，isFits为内容是否避开状态栏，colorId为状态栏颜色
     */
    public static void setStatusBarStyle(Activity activity, boolean dark, boolean isFits, int colorId) {
        setBarColor(activity, ContextCompat.getColor(activity, colorId), false);
        // Fitting is changed after the bar color so the content root's padding reflects the layout
        // flags just set.
        setFitsSystemWindows(activity, isFits);
        setAndroidNativeLightStatusBar(activity, dark);
    }

    /**
     * dark为true时状态栏黑字，否则白字
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // The light-icon flag exists only from API 23 (M); below that the call does nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the flag brings back light (white) icons.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 设置字体深浅，并把状态栏设为color颜色值
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark, int color) {
        setBarColor(activity, color, false);
        setAndroidNativeLightStatusBar(activity, dark);
    }

    /**
     * 设置字体深浅，transparent为true时内容延伸到透明的状态栏下
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark, boolean transparent) {
        // When transparent is false the bar color and layout are left as they are and only the
        // icon shade changes.
        if (transparent) {
            transparencyBar(activity);
        }
        setAndroidNativeLightStatusBar(activity, dark);
    }

    /**
     * 设置内容布局是否为状态栏留出位置
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Applies to the first child of android.R.id.content, the activity's own root layout;
        // requestApplyInsets makes the new setting take effect without waiting for another inset
        // change.
        if (content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(fits);
            child.requestApplyInsets();
        }
    }

    private static void setBarColor(Activity activity, int color, boolean layoutFullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent mode would override the color set below, so it is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, which setStatusBarColor needs to have any
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (layoutFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Clearing LAYOUT_FULLSCREEN moves content back below the bar; a LAYOUT_STABLE set by
            // an earlier call is left as it is.
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }
}
