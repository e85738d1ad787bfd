/*
 * Registers a saved image or video file with the media store away from the caller's thread, then
 * announces it. Each method inserts a row holding only the file path into the external image or
 * video table on the io scheduler. It then switches to the main thread and passes the path to
 * AndroidBroadcastUtils.sendUpdateGalleryBroadcast. Null or empty paths are ignored. Both methods
 * return at once and nothing waits for the insert.
 */
package com.xk.span.zutuan.utils;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AndroidMediaUtils {

    public static void insertPicToGallery(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        // subscribeOn moves the ContentResolver insert off the caller's thread, and observeOn
        // moves the broadcast onto the main thread. If the insert throws, the error takes the
        // observer's error path rather than onNext, so the broadcast does not run.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String file) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, file);
                        MainApplication.getAppContext().getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // The Uri returned by insert is discarded; only the path flows on, and the
                        // broadcast is built from it.
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefAutoUnbindObserver<String>() {
                    @Override
                    protected void onSuccess(String bean) {
                        AndroidBroadcastUtils.sendUpdateGalleryBroadcast(bean);
                    }
                });
    }

    public static void insertVideoToMedia(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        // This is the same pipeline as insertPicToGallery but against the video table. The
        // follow-up still sends the same scan broadcast, which works from the file path.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String file) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, file);
                        MainApplication.getAppContext().getContentResolver()
                                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefAutoUnbindObserver<String>() {
                    @Override
                    protected void onSuccess(String bean) {
                        AndroidBroadcastUtils.sendUpdateGalleryBroadcast(bean);
                    }
                });
    }
}
