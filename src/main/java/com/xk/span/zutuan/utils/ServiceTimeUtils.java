/*
 * Fetches the server's current time in milliseconds through Api.getGoodsJsonApi and reports it
 * through OnServiceCurrentTime, either asynchronously on the main thread or blocking on the
 * caller's thread. Both paths turn a null value or any failure into 0, so a callback has to read 0
 * as no time available.
 */
package com.xk.span.zutuan.utils;

import com.xk.span.zutuan.net.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取服务器当前时间（毫秒），取不到时回调0
 */
public class ServiceTimeUtils {

    public interface OnServiceCurrentTime {
        void currentTime(long serverTime);
    }

    /**
     * 异步请求，在主线程回调
     */
    public static void serviceCurrentTime(final OnServiceCurrentTime callback) {
        // Requested on the io scheduler and delivered on the main thread; the returned Disposable
        // is not kept, so the request cannot be cancelled.
        Api.getGoodsJsonApi().getServiceCurrentTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    if (callback != null) {
                        callback.currentTime(time == null ? 0 : time);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.currentTime(0);
                    }
                });
    }

    /**
     * 在当前线程同步请求并回调（不可在主线程调用）
     */
    public static void serviceCurrentTimeSync(OnServiceCurrentTime callback) {
        long time = 0;
        try {
            // blockingFirst waits for the first emission; an error or an empty stream throws, is
            // caught below, and leaves time at 0.
            Long serverTime = Api.getGoodsJsonApi().getServiceCurrentTime().blockingFirst();
            time = serverTime == null ? 0 : serverTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.currentTime(time);
        }
    }
}
