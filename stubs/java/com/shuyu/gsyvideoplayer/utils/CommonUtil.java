/* Stand-in for GSYVideoPlayer's CommonUtil, which is not served: size and time helpers. */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public class CommonUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(long timeMs) {
        // Times of a day or more still get hours here, where the library shows 00:00 for them.
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60, minutes = (totalSeconds / 60) % 60, hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
