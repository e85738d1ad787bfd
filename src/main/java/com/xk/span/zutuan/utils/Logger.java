/*
 * Thin wrappers over android.util.Log that write under a fixed tag unless a tag is given. Each
 * message goes through String.valueOf, so a null message is logged as the text "null" instead of
 * reaching Log as null.
 */
package com.xk.span.zutuan.utils;

import android.util.Log;

/**
 * 日志输出，默认TAG为"MGLog"，null消息输出为"null"
 */
public class Logger {

    private static final String TAG = "MGLog";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
