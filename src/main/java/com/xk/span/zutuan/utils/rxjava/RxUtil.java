/*
 * Transformers for compose() that run the subscription on a background scheduler and deliver
 * results on the Android main thread.
 */
package com.xk.span.zutuan.utils.rxjava;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程调度
 */
public class RxUtil {

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在新线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerNewThread() {
        // Schedulers.newThread starts a fresh thread for each subscription instead of reusing the
        // io pool.
        return upstream -> upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
