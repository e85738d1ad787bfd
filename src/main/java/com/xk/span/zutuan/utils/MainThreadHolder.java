/*
 * Runs Runnables on the main thread from any thread through one shared Handler bound to the main
 * Looper; plain posts run in the order they were given.
 */
package com.xk.span.zutuan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class MainThreadHolder {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
