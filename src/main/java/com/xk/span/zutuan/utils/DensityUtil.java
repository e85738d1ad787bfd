/*
 * Converts between dp, sp and pixels and reads screen dimensions. Most methods fetch fresh
 * DisplayMetrics from the window manager of the application context returned by
 * MainApplication.getAppContext(), so that context must be available before any call. getMetrics
 * gives the app's usable display area, while getRealMetrics gives the full physical size, so the
 * "Real" methods can return larger values. Unit conversions round to the nearest pixel by adding
 * 0.5 before truncating. getPMSize instead reads the metrics of the context passed in.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.xk.span.zutuan.MainApplication;

/**
 * 尺寸包括dip ， px ，与实际的像素不等，这里提供两种转换方式
 */
public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        // Nothing is cached; each call queries the display again, so results follow the current
        // configuration, such as rotation.
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        float density = mDisplayMetrics.density;
        // e.g. 10.5dp at density 3.0 gives 31.5 + 0.5 = 32.0, which becomes 32. The cast truncates
        // toward zero, so negative values round differently; e.g. -1dp at density 1.5 gives -1.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dip2px(int dpValue) {
        // Widens to float and uses the same rounding, so int and float calls agree.
        return dip2px((float) dpValue);
    }

    /**
     * Other name for dip2px, as the older screens call it.
     */
    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        float density = mDisplayMetrics.density;
        // The inverse of dip2px with the same rounding, e.g. 45px at density 3.0 gives 15.
        return (int) (pxValue / density + 0.5f);
    }

    public static int sp2px( float sp) {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // scaledDensity includes the user's font-size setting, so sp sizes grow with it; e.g. 8sp
        // at scaledDensity 3.3 gives 26.4 + 0.5 = 26.9, which becomes 26.
        float density = mDisplayMetrics.scaledDensity;
        return (int) (sp*density + 0.5f);
    }
    /**
     * 获取屏幕高度
     * @return
     */
    public static int getDisplayHeightPixels() {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // From getMetrics, so this is the usable height; it can be smaller than
        // getDisplayRealHeightPixels.
        return mDisplayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayWidthPixels();
    }

    public static int getStatusBarHeight() {
        // Delegates to StatusBarUtil with the application context.
        return StatusBarUtil.getStatusBarHeight(MainApplication.getAppContext());
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public static int getDisplayWidthPixels() {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }
    /**
     * 获取手机实际分辨率
     * @return
     */
    public static DisplayMetrics getRealDisplayPixels() {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the whole physical display, including areas reserved for system
        // bars.
        mWindowManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics;
    }
    /**
     * 获取手机实际高度
     * @return
     */
    public static int getDisplayRealHeightPixels() {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels;
    }

    /**
     * 获取手机实际宽度
     * @return
     */
    public static int getDisplayRealWidthPixels() {
        WindowManager mWindowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }

    /**
     * 获取手机屏幕大小
     * @return
     */
    public static float getPMSize(Context context)
    {
        // 在DisplayMetrics中有屏幕的宽高
        int densityDPI = context.getResources().getDisplayMetrics().densityDpi;
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // 宽度除以x轴方向的每英寸的像素点得到英寸数，再取平方
        float x = w / xdpi * w / xdpi;
        // 高度除以y轴方向的每英寸的像素点得到英寸数，再取平方
        float y = h / ydpi * h / ydpi;

        // 对角线的英寸尺寸计算也就求得了
        float diagonalInches = (float) Math.sqrt(x + y);
        // The diagonal follows from Pythagoras; e.g. 1080x1920 at 400dpi on both axes gives 2.7in
        // and 4.8in, so sqrt(7.29 + 23.04) ≈ 5.5in. Accuracy depends on the xdpi and ydpi the
        // device reports.
        return diagonalInches;
    }

    /**
     * 获取view高度
     * @param mTopLayout
     * @return
     */
    public static int getMeasureHeight(final View mTopLayout){
        // A zero size with UNSPECIFIED lets the view measure to whatever size it wants, with no
        // parent limit.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // measure overwrites the view's stored measured size until the next layout pass; a view
        // whose height depends on parent constraints can report a different height here than on
        // screen.
        mTopLayout.measure(w, h);
        return mTopLayout.getMeasuredHeight();
    }
}
