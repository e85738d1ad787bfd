/*
 * Zoomable image view that loads a picture by URL through the app's Glide-based ImageLoader and
 * can save the loaded bitmap to a file. load keeps the URL and a weak reference to the decoded
 * bitmap, and reports start, success and failure to one LoadCallback. save checks that a load
 * finished and the bitmap is still reachable. It then writes the file on an IO thread and, back on
 * the main thread, has the path media-scanned and shows a toast.
 */
package com.xk.span.zutuan.common.ui.activity.zoompage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.common.rx.subscriber.base.CallbackSubscriber;
import com.xk.span.zutuan.common.util.BitmapFileUtils;
import com.xk.span.zutuan.common.util.CacheUtil;
import com.xk.span.zutuan.common.util.MediaUtil;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.TouchImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class ZoomTouchImage extends TouchImageView {
    public interface LoadCallback {
        void onLoadSuccess();
        void onLoadFailed();
        void onLoadStarted();
    }

    private String url;
    /**
     * Held weakly, so this field does not keep the bitmap alive. If it has been collected, save
     * reports the image as not loaded.
     */
    private WeakReference<Bitmap> bitmapRef;
    private LoadCallback listener;
    private boolean saving;

    public ZoomTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomTouchImage(Context context) {
        super(context);
    }

    public void load(String url, final LoadCallback callback){
        // A second load replaces the callback and URL, so only the latest caller is notified.
        this.listener = callback;
        this.url = url;

        //noinspection ResultOfMethodCallIgnored
        ImageLoader.with(getContext())
                .asBitmap()
                .load(url)
                .into(
                new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Storing the bitmap before notifying means that save works as soon as
                        // onLoadSuccess fires.
                        bitmapRef = new WeakReference<>(resource);
                        setImageBitmap(resource);

                        if (listener != null){
                            listener.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (listener != null){
                            listener.onLoadStarted();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null){
                            listener.onLoadFailed();
                        }
                    }
                }
        );
    }

    public void save(){
        // Only one save runs at a time. The flag is cleared in onSaved or on error, on the main thread.
        if (saving){
            ToastUtil.show("正在保存中...");
            return;
        }

        // Both a URL and a completed load are needed, because the file name is built from the URL
        // and the bytes come from the bitmap.
        if (TextUtils.isEmpty(this.url) || bitmapRef == null){
            ToastUtil.show("图片加载未完成!");
            return;
        }

        final String name = CacheUtil.getCacheKey(url);
        // The cache key of the URL names the file, so saving the same image again uses the same
        // name. When no key comes back, the current time in milliseconds is used instead.
        String fileName = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;

        Bitmap bitmap = bitmapRef.get();
        if (bitmap != null){
            saving = true;
            //noinspection ResultOfMethodCallIgnored
            Observable.just(bitmap).subscribeOn(Schedulers.io())
                    .map(new Function() {

                        @Override
                        public String apply(Object bitmap) throws Exception {
                            return saveBitmap((Bitmap) bitmap);
                        }

                        public String saveBitmap(Bitmap bitmap) throws Exception {
                            return BitmapFileUtils.saveToFile(bitmap, fileName);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            saving = false;
                        }
                    })
                    .subscribe(new CallbackSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            String picPath = (String) o;
                            onSaved(picPath);
                        }

                        protected void onSaved(String picPath) {
                            saving = false;
                            // An empty path still clears the flag but skips the media scan and the
                            // success toast.
                            if (!TextUtils.isEmpty(picPath)){
                                MediaUtil.scanFile(picPath);
                                ToastUtil.show("保存成功!");
                            }
                        }
                    });
        }else {
            ToastUtil.show("图片加载未完成!");
        }
    }

}
