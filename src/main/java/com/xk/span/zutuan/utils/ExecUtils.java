/*
 * Moves work between threads: runOnMain runs a task on the UI thread, inline when the caller is
 * already there, and runOnNewThread hands it to one shared pool.
 */
package com.xk.span.zutuan.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换工具：主线程 Handler、主线程执行与后台线程执行
 */
public class ExecUtils {

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool reuses idle threads and creates new ones, with no limit, whenever all existing
     * threads are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to the main looper.
     */
    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * 在后台线程执行
     */
    public static void runOnNewThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
