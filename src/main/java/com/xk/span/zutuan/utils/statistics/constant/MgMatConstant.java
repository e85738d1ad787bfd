/*
 * Shared tracking settings: save-status codes, timing intervals, cache limits, cache file names
 * and one thread pool. MgMatCommonManager uses them for due-time checks, default cache limits and
 * background network lookups.
 */
package com.xk.span.zutuan.utils.statistics.constant;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//埋点常量
public interface MgMatConstant {

    public static final int SAVE_TO_FILE_STATUS_ING = 1;//保存到文件中
    public static final int SAVE_TO_FILE_STATUS_FINISH = 2;//保存完成
    public static final long MAT_UPLOAD_TIME_INTERVAL = 60 * 60 * 1000;//上传的间隔时间
    public static final long MAT_CHECK_TIME_INTERVAL = 30 * 60 * 1000;//检查本地文件的间隔时间
    public static final int LOCAL_MAX_FILE_COUNT = 10;
    public static final int MEMORY_CACHE_MAX_COUNT = 10;
    public static final int FILE_CACHE_MAX_COUNT = 100;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 4..8: two processors give min(1, 8) = 1, which is raised to 4, while twelve give
     * min(11, 8) = 8.
     */
    public static final int THREAD_POOL_SIZE = Math.max(4, Math.min(CPU_COUNT - 1, 8));
    /**
     * Starts with one core thread and adds more only when the 20-slot queue is full; once threads
     * and queue are both full, the oldest queued task is discarded to admit the new one.
     */
    public static final ExecutorService EXECUTORSERVICE = new ThreadPoolExecutor(
            1, THREAD_POOL_SIZE, 60L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(20),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    static final String EVENT_CACHE_FILE_NAME = "mgMatEventCacheFile.mg";
    static final String EVENT_CACHE_DIR_NAME = File.separator + "mgMat" + File.separator;
    public static final String EVENT_TMP_FILE_START = "mgMat_";
    public static final String EVENT_TMP_FILE_END = ".txt";
    public static final String EVENT_UP_FILE_START = "up_";
    public static final String EVENT_UP_FILE_END = ".zip";
}
