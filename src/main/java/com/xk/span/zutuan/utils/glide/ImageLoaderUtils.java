/*
 * Static helpers that load images into ImageViews through the app's generated Glide API, plus a
 * few cache and lifecycle controls. Each load first gets a request manager: a Context goes through
 * checkParams, which always returns one bound to the application context; a Fragment is used
 * directly; a View is gated by checkParamsException. The address is then normalized by
 * imageUrlHandler, and placeholder, error and thumbnail options are added before into(). Several
 * loads attach a listener that, on failure, posts one retry to ExecUtils.handler, built from the
 * one-argument normalizer and finished by the private loadImage helpers. The static size table is
 * read only by the view-sized normalizer and getImageSize.
 */
package com.xk.span.zutuan.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.GlideRequest;
import com.xk.span.zutuan.GlideRequests;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class ImageLoaderUtils {

    /**
     * Candidate square edge lengths in ascending order; getImageSize picks the entry nearest the
     * view's longer side, and the result is written into alicdn addresses as "_NxN.jpg".
     */
    private static int[] sizes = {90, 110, 200, 320, 460, 600, 760, 960, 1200};
    /**
     * Edge length assumed when the view has no measured width or height yet, for example before
     * its first layout.
     */
    private static int defaultSize = 320;
    /**
     * Index of 320 in sizes; getImageSize returns that entry directly when the longer side equals
     * it exactly.
     */
    private static int defaultIndex = 3;


    /**
     * 加载图片，没有占位符
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageNoDefault(final Context context, final String url, final ImageView view) {
        // A null result means the context is null or its Activity is destroyed, and the load is
        // skipped silently. Otherwise the request is bound to the application context, so leaving
        // the screen does not cancel it.
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The one-argument normalizer never resizes by view; it only adds a scheme and strips a
        // trailing _320x320.jpg or _600x600.jpg.
        request.load(imageUrlHandler(url)).into(view);
    }

    /**
     * 加载图片，没有占位符，没有缓存
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageNoDefaultNoCache(final Context context, final String url, final ImageView view) {
        // With a null callback the listener below does nothing except let Glide proceed normally.
        loadImageNoDefaultNoCache(context, url, view, null);
    }


    public static void loadImageNoDefaultNoCache(final Context context, final String url, final ImageView view, Callback callback) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // Skipping the memory cache and using DiskCacheStrategy.NONE makes every call fetch and
        // decode the image again.
        request.load(imageUrlHandler(url)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // Returning false lets Glide go on and hand the failure to the target as
                        // usual; no retry is made here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // Reports the decoded drawable's intrinsic size; for a drawable without an
                        // intrinsic size Android returns -1 for that side.
                        if (callback != null) {
                            callback.onResourceReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                        // False lets Glide set the drawable on the ImageView after the callback
                        // has run.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Receives the pixel size of an image once it is ready; only loadImageNoDefaultNoCache calls
     * it.
     */
    public interface Callback {

        void onResourceReady(int width, int height);
    }


    /**
     * Turns strings that look like device paths into File objects and returns anything else,
     * including null or empty input, unchanged. Unlike isLocalPath, it does not treat "/data/" as
     * local.
     */
    private static Object loadFile(String url) {
        if (StringUtils.isNull(url)) {
            return url;
        }
        if (url.startsWith("File")) {
            return new File(url);
        }
        if (url.startsWith("/storage/")) {
            return new File(url);
        }
        if (url.contains("/storage/") && url.contains("meiguang")) {
            return new File(url);
        }
        return url;
    }

    /**
     * 加载图片，没有占位符
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void loadImageNoDefault(final Fragment fragment, final String url, final ImageView imageView) {
        if (fragment == null) {
            return;
        }
        // Binding to the fragment lets Glide tie this request to the fragment's lifecycle instead
        // of the application's.
        GlideApp.with(fragment).load(imageUrlHandler(url)).into(imageView);
    }

    /**
     * 加载图片，没有占位符
     *
     * @param view
     * @param url
     * @param imageView
     */
    public static void loadImageNoDefault(final View view, final String url, final ImageView imageView) {
        // True for a null view, a view without a context, or a context that is a destroyed
        // Activity; the load is then dropped.
        if (checkParamsException(view)) {
            return;
        }
        // Glide resolves the fragment or activity that holds the view and scopes the request to
        // it.
        GlideApp.with(view).load(imageUrlHandler(url)).into(imageView);
    }


    /**
     * 加载file文件
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImageFormFile(final Context context, final String path, final ImageView imageView) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The path is passed raw, without imageUrlHandler. thumbnail(0.1f) first shows a copy at
        // one tenth of the size while the full image decodes.
        request.load(path).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(imageView);
    }

    /**
     * 加载file文件
     *
     * @param fragment
     * @param path
     * @param imageView
     */
    public static void loadImageFormFile(final Fragment fragment, final String path, final ImageView imageView) {
        if (fragment == null) {
            return;
        }
        GlideApp.with(fragment).load(path).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(imageView);
    }

    /**
     * 加载file文件
     *
     * @param view
     * @param path
     * @param imageView
     */
    public static void loadImageFormFile(final View view, final String path, final ImageView imageView) {
        if (checkParamsException(view)) {
            return;
        }
        GlideApp.with(view).load(path).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(imageView);
    }


    /**
     * 加载图片，有占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView) {
        // Same null rule as above. The retry path below checks the context again, because by then
        // the Activity may have been destroyed.
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The view-sized normalizer reads imageView's size now; if the view has not been laid out
        // yet, alicdn images fall back to 320x320.
        GlideRequest<Drawable> load = request
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // The retry is posted rather than started inside the failure callback, so
                        // it runs after Glide has finished handling this failure.
                        ExecUtils.handler.post(() -> {
                            GlideRequests request1 = checkParams(context);
                            if (request1 == null) {
                                return;
                            }
                            // The retry uses the one-argument normalizer, so it asks for the
                            // address without the size rewrite. It has no listener, so each call
                            // makes at most one retry.
                            GlideRequest<Drawable> loadRedo = request1.load(imageUrlHandler(url))
                                    .thumbnail(0.1f);
                            loadImage(loadRedo, imageView);
                        });
                        // False lets the error drawable show until the posted retry replaces the
                        // request on the same view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);
    }

    /**
     * Loads an in-memory Bitmap with the default placeholder and error image; there is no retry.
     */
    public static void loadImage(final Context context, Bitmap bitmap, final ImageView imageView) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        request.load(bitmap).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(imageView);
    }

    public static void loadImageBase64(final Context context, String base64, final ImageView imageView) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. The context
        // goes straight to Glide.with, not through checkParams, and the bytes are decoded as a
        // bitmap.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        Glide.with(context).asBitmap().load(decode).into(imageView);
    }

    /**
     * 加载图片，有占位符，可选择跳过缓存
     *
     * @param context
     * @param url
     * @param skipCache
     * @param imageView
     */
    public static void loadImage(final Context context, final String url, final boolean skipCache,
            final ImageView imageView) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // skipCache true turns off both caches; false uses DiskCacheStrategy.ALL, which stores
        // both the fetched data and the transformed result. The retry below builds its request
        // without these options, so it uses Glide's default caching.
        GlideRequest<Drawable> load = request
                .load(imageUrlHandler(url, imageView)).skipMemoryCache(skipCache)
                .diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL).thumbnail(0.1f)
                .placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            GlideRequests request1 = checkParams(context);
                            if (request1 == null) {
                                return;
                            }
                            GlideRequest<Drawable> loadRedo = request1.load(imageUrlHandler(url))
                                    .thumbnail(0.1f);
                            loadImage(loadRedo, imageView);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                });
        load.into(imageView);
    }

    /**
     * 加载图片，有占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void loadImage(final Fragment fragment, final String url, final ImageView imageView) {
        // A null fragment drops the load. The retry reuses this fragment without checking it
        // again.
        if (fragment == null) {
            return;
        }
        GlideRequest<Drawable> load = GlideApp.with(fragment)
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // As in the Context variant, the retry drops the size rewrite and finishes
                        // with the default placeholder through the private helper.
                        ExecUtils.handler.post(() -> {
                            loadImage(GlideApp.with(fragment)
                                    .load(imageUrlHandler(url)).thumbnail(0.1f), imageView);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);

    }

    /**
     * 加载图片，有占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param view
     * @param url
     * @param imageView
     */
    public static void loadImage(final View view, final String url, final ImageView imageView) {
        // The retry reuses this view without calling checkParamsException again.
        if (checkParamsException(view)) {
            return;
        }
        GlideRequest<Drawable> load = GlideApp.with(view)
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // The posted retry builds a plain request from the same view with the
                        // one-argument address.
                        ExecUtils.handler.post(() -> {
                            loadImage(GlideApp.with(view)
                                    .load(imageUrlHandler(url)).thumbnail(0.1f), imageView);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);

    }

    /**
     * 加载图片，指定占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeId
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView,
            @DrawableRes final int placeId) {
        // Same flow as the default-placeholder variant, but placeId serves as both placeholder and
        // error image, on the first attempt and on the retry.
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        GlideRequest<Drawable> load = request
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(placeId).error(placeId)
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            GlideRequests request1 = checkParams(context);
                            if (request1 == null) {
                                return;
                            }
                            GlideRequest<Drawable> loadRedo = request1.load(imageUrlHandler(url))
                                    .thumbnail(0.1f);
                            // placeId is passed on, so the retry shows the caller's drawable and
                            // not the default loading image.
                            loadImage(loadRedo, imageView, placeId);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);
    }

    /**
     * 加载图片，指定占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param fragment
     * @param url
     * @param imageView
     * @param placeId
     */
    public static void loadImage(final Fragment fragment, final String url, final ImageView imageView,
            @DrawableRes final int placeId) {
        if (fragment == null) {
            return;
        }
        // Scoped to the fragment; on failure, the retry keeps placeId and uses the unsized
        // address.
        GlideRequest<Drawable> load = GlideApp
                .with(fragment)
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(placeId).error(placeId)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            loadImage(GlideApp.with(fragment)
                                    .load(imageUrlHandler(url)).thumbnail(0.1f), imageView, placeId);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);
    }

    /**
     * 加载图片，指定占位符，有缓存，会根据view的大小来定图片大小，失败后重试
     *
     * @param view
     * @param url
     * @param imageView
     * @param placeId
     */
    public static void loadImage(final View view, final String url, final ImageView imageView,
            @DrawableRes final int placeId) {
        if (checkParamsException(view)) {
            return;
        }
        // Scoped to the view; the retry is built the same way as in the fragment variant.
        GlideRequest<Drawable> load = GlideApp
                .with(view)
                .load(imageUrlHandler(url, imageView)).thumbnail(0.1f).placeholder(placeId).error(placeId)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            loadImage(GlideApp.with(view)
                                    .load(imageUrlHandler(url)).thumbnail(0.1f), imageView, placeId);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        load.into(imageView);
    }


    /**
     * 加载资源图片，没有占位符
     *
     * @param context
     * @param resourceId
     * @param view
     */
    public static void loadImageNoDefault(final Context context, final @DrawableRes int resourceId,
            final ImageView view) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // Drawable resources skip address handling and have no placeholder, error image or retry.
        request.load(resourceId).thumbnail(0.1f).into(view);
    }

    /**
     * 加载资源图片，没有占位符
     *
     * @param fragment
     * @param resourceId
     * @param view
     */
    public static void loadImageNoDefault(final Fragment fragment, final @DrawableRes int resourceId,
            final ImageView view) {
        if (fragment == null) {
            return;
        }
        GlideApp.with(fragment).load(resourceId).thumbnail(0.1f).into(view);
    }

    /**
     * 加载资源图片，没有占位符
     *
     * @param view
     * @param resourceId
     * @param imageView
     */
    public static void loadImageNoDefault(final View view, final @DrawableRes int resourceId, final ImageView imageView) {
        if (checkParamsException(view)) {
            return;
        }
        GlideApp.with(view).load(resourceId).thumbnail(0.1f).into(imageView);
    }

    /**
     * 加载资源图片，有占位符，有缓存
     *
     * @param context
     * @param resourceId
     * @param view
     */
    public static void loadImage(final Context context, final @DrawableRes int resourceId, final ImageView view) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The default loading image serves as both placeholder and error; resource loads are not
        // retried.
        request.load(resourceId).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(view);
    }

    /**
     * 加载资源图片，有占位符，有缓存
     *
     * @param fragment
     * @param resourceId
     * @param view
     */
    public static void loadImage(final Fragment fragment, final @DrawableRes int resourceId, final ImageView view) {
        if (fragment == null) {
            return;
        }
        GlideApp.with(fragment).load(resourceId).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(view);
    }

    /**
     * 加载资源图片，有占位符，有缓存
     *
     * @param view
     * @param resourceId
     * @param imageView
     */
    public static void loadImage(final View view, final @DrawableRes int resourceId, final ImageView imageView) {
        if (checkParamsException(view)) {
            return;
        }
        GlideApp.with(view).load(resourceId).thumbnail(0.1f).placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).into(imageView);
    }

    /**
     * 加载指定占位图的资源图片，有占位符，有缓存
     *
     * @param context
     * @param resourceId
     * @param view
     */
    public static void loadImage(final Context context, final @DrawableRes int resourceId, final ImageView view,
            final @DrawableRes int placeHolderId) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The caller's drawable serves as both placeholder and error for the resource load.
        request.load(resourceId).thumbnail(0.1f).placeholder(placeHolderId)
                .error(placeHolderId).into(view);
    }

    /**
     * 加载指定占位图的资源图片，有占位符，有缓存
     *
     * @param fragment
     * @param resourceId
     * @param view
     */
    public static void loadImage(final Fragment fragment, final @DrawableRes int resourceId, final ImageView view,
            final @DrawableRes int placeHolderId) {
        if (fragment == null) {
            return;
        }
        GlideApp.with(fragment).load(resourceId).thumbnail(0.1f).placeholder(placeHolderId)
                .error(placeHolderId).into(view);
    }

    /**
     * 加载指定占位图的资源图片，有占位符，有缓存
     *
     * @param view
     * @param resourceId
     * @param imageView
     */
    public static void loadImage(final View view, final @DrawableRes int resourceId, final ImageView imageView,
            final @DrawableRes int placeHolderId) {
        if (checkParamsException(view)) {
            return;
        }
        GlideApp.with(view).load(resourceId).thumbnail(0.1f).placeholder(placeHolderId)
                .error(placeHolderId).into(imageView);
    }

    /**
     * 构建一个指定圆角的图片（有默认占位图）
     * 图片是立即加载的
     *
     * @param context 上下文对象
     * @param imageUrl 图片地址
     * @param imageView imageView从网络加载图片后，显示的视图
     * @param roundingDp 指定图片四个圆角的弧度(单位是dp)
     */
    public static void loadRoundedImage(final Context context, final String imageUrl, final ImageView imageView,
            final int roundingDp) {
        // The radius is converted from dp to pixels by DensityUtil.dip2px before the pixel variant
        // runs.
        loadRoundedImagePx(context, imageUrl, imageView, DensityUtil.dip2px(roundingDp));
    }

    /**
     * 构建一个指定圆角的图片（有默认占位图）
     * 图片是立即加载的
     *
     * @param fragment 所在的fragment
     * @param imageUrl 图片地址
     * @param imageView imageView从网络加载图片后，显示的视图
     * @param roundingDp 指定图片四个圆角的弧度(单位是dp)
     */
    public static void loadRoundedImage(final Fragment fragment, final String imageUrl, final ImageView imageView,
            final int roundingDp) {
        // Same dp-to-pixel conversion, scoped to the fragment.
        loadRoundedImagePx(fragment, imageUrl, imageView, DensityUtil.dip2px(roundingDp));
    }

    /**
     * 构建一个指定像素圆角的图片（有默认占位图）
     * 图片是立即加载的
     *
     * @param context 上下文对象
     * @param imageUrl 图片地址
     * @param imageView imageView从网络加载图片后，显示的视图
     * @param roundingPx 指定图片四个圆角的弧度(单位是像素)
     */
    public static void loadRoundedImagePx(final Context context, final String imageUrl, final ImageView imageView,
            final int roundingPx) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // bitmapTransform sets RoundedCorners as the only transformation, with the radius in
        // pixels. Unlike the plain loads, there is no thumbnail here.
        GlideRequest<Drawable> load = request.load(imageUrlHandler(imageUrl, imageView))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingPx)))
                .placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            GlideRequests request1 = checkParams(context);
                            if (request1 == null) {
                                return;
                            }
                            // The retry applies the same corner radius again, so a recovered image
                            // is still rounded.
                            GlideRequest<Drawable> loadRedo = request1.load(imageUrlHandler(imageUrl))
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingPx)));
                            loadImage(loadRedo, imageView);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                });

        load.into(imageView);

    }

    /**
     * 构建一个指定像素圆角的图片（有默认占位图）
     * 图片是立即加载的
     *
     * @param fragment 所在的fragment
     * @param imageUrl 图片地址
     * @param imageView imageView从网络加载图片后，显示的视图
     * @param roundingPx 指定图片四个圆角的弧度(单位是像素)
     */
    public static void loadRoundedImagePx(final Fragment fragment, final String imageUrl, final ImageView imageView,
            final int roundingPx) {
        if (fragment == null) {
            return;
        }
        // Fragment-scoped version of the rounded load; its retry likewise keeps the RoundedCorners
        // transform.
        GlideRequest<Drawable> load = GlideApp.with(fragment).load(imageUrlHandler(imageUrl, imageView))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingPx)))
                .placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        ExecUtils.handler.post(() -> {
                            loadImage(GlideApp.with(fragment).load(imageUrlHandler(imageUrl))
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingPx))),
                                    imageView);
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                });

        load.into(imageView);

    }

    /**
     * 加载图片，有默认占位符，用于失败后重试
     *
     * @param load
     * @param imageView
     */
    private static void loadImage(GlideRequest<Drawable> load, ImageView imageView) {
        // Finishes a retry request with the default drawables. No listener is attached, so a
        // second failure just leaves the error image.
        load.placeholder(R.mipmap.image_loading).error(R.mipmap.image_loading).into(imageView);
    }

    /**
     * 加载图片，指定占位符，用于失败后重试
     *
     * @param load
     * @param imageView
     * @param placeId
     */
    private static void loadImage(GlideRequest<Drawable> load, ImageView imageView, @DrawableRes int placeId) {
        // Same as the helper above, but with the caller's drawable for both placeholder and error.
        load.placeholder(placeId).error(placeId).into(imageView);
    }

    /**
     * 构建一个圆形图片（默认用户头像图）
     * 图片是立即加载的
     *
     * @param context
     * @param imageUrl
     * @param view
     */
    public static void loadCircleImage(final Context context, final String imageUrl, final ImageView view) {
        // Uses the default user avatar as both placeholder and error image.
        loadCircleImage(context, imageUrl, view, R.drawable.ic_default_user_avatar);
    }

    public static void loadCircleImage(final Fragment fragment, final String imageUrl, final ImageView view) {
        // Fragment version that also falls back to the default avatar drawable.
        loadCircleImage(fragment, imageUrl, view, R.drawable.ic_default_user_avatar);
    }

    /**
     * 构建一个圆形图片（指定默认占位图）
     * 图片是立即加载的
     *
     * @param context
     * @param imageUrl
     * @param view
     * @param defaultPlaceImage
     */
    public static void loadCircleImage(final Context context, final String imageUrl, final ImageView view, int defaultPlaceImage) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // circleCropTransform crops the loaded image to a circle; there is no thumbnail and no
        // retry.
        request.load(imageUrlHandler(imageUrl)).placeholder(defaultPlaceImage)
                .error(defaultPlaceImage).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadCircleImage(final Fragment fragment, final String imageUrl, final ImageView view, int defaultPlaceImage) {
        if (fragment == null) {
            return;
        }
        // Fragment-scoped circle load; a null fragment drops it.
        GlideApp.with(fragment).load(imageUrlHandler(imageUrl)).placeholder(defaultPlaceImage)
                .error(defaultPlaceImage).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /**
     * 加载图片，最全的配置，完全自定义
     *
     * @param context
     * @param url
     * @param view
     * @param options
     */
    public static void loadImage(final Context context, final String url, final ImageView view, final RequestOptions options) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The caller's options are applied over a request with no defaults; getGlideRequest
        // supplies the usual placeholder and error.
        request.load(imageUrlHandler(url)).apply(options)
                .into(view);

    }

    public static void loadImageWithFile(final Context context, final String url, final ImageView view,
            final RequestOptions options) {
        GlideRequests request = checkParams(context);
        if (request == null) {
            return;
        }
        // The normalized address is wrapped in a File when isLocalPath accepts it, e.g.
        // "/data/x.jpg" stays unchanged and becomes a File; anything else loads as a string.
        request.load(isLocalPath(imageUrlHandler(url)) ? new File(imageUrlHandler(url))
                : imageUrlHandler(url)).apply(
                options)
                .into(view);

    }

    public static RequestOptions getGlideRequest() {
        // A new options object is built on each call, so one caller's changes do not reach
        // another.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_loading)
                .error(R.mipmap.image_loading);
        return options;
    }

    public static void loadImage(final Fragment fragment, final String url, final ImageView view, final RequestOptions options) {
        if (fragment == null) {
            return;
        }
        GlideApp.with(fragment).load(imageUrlHandler(url)).apply(options)
                .into(view);

    }

    /**
     * 暂停所有的图片加载请求
     */
    public static void pauseAllLoadImage() {
        // Pauses only the application-level request manager. Every Context-based load here uses it
        // through checkParams; fragment- and view-scoped requests keep running.
        GlideApp.with(MainApplication.getAppContext()).pauseAllRequests();
    }

    /**
     * 继续所有的图片加载请求
     */
    public static void resumeAllLoadImage() {
        // Resumes the same application-level request manager that pauseAllLoadImage paused.
        GlideApp.with(MainApplication.getAppContext()).resumeRequests();
    }


    public static void trimMemory(Context context, int memory) {
        // Passes the system trim level to Glide, which shrinks its memory caches accordingly.
        GlideApp.get(context).trimMemory(memory);
    }

    public static void clearMemory(Context context) {
        // Empties Glide's memory caches; Glide requires this call on the main thread.
        GlideApp.get(context).clearMemory();
    }

    /**
     * Adds a scheme to addresses that have none. "http" is searched anywhere in the string, not
     * only at the start. An address starting with "//" that mentions alicdn gets "https:", any
     * other gets "http:", and null or empty gives "".
     */
    public static String imageUrlHandlerPrefix(String url) {
        if (StringUtils.isNull(url)) {
            return "";
        }
        if (!url.contains("http")) {
            if (url.contains("alicdn")) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }
        return url;
    }

    /**
     * The four patterns here match the early returns in the one-argument imageUrlHandler, so a
     * path that normalizer keeps unchanged is also accepted as local.
     */
    public static boolean isLocalPath(String url) {
        if (StringUtils.isNull(url)) {
            return false;
        }
        if (url.startsWith("File")) {
            return true;
        }
        if (url.startsWith("/storage/")) {
            return true;
        }
        if (url.startsWith("/data/")) {
            return true;
        }
        if (url.contains("/storage/") && url.contains("meiguang")) {
            return true;
        }
        return false;
    }

    /**
     * 图片处理
     *
     * @param url
     * @return
     */
    public static String imageUrlHandler(String url) {
        // Null or empty gives "", which Glide then treats as a failed load showing the error
        // drawable, if one is set.
        if (StringUtils.isNull(url)) {
            return "";
        }
        // Local file strings are returned untouched, so they are never given a scheme.
        if (url.startsWith("File")) {
            return url;
        }
        if (url.startsWith("/storage/")) {
            return url;
        }
        if (url.startsWith("/data/")) {
            return url;
        }
        if (url.contains("/storage/") && url.contains("meiguang")) {
            return url;
        }

        // Same scheme rule as imageUrlHandlerPrefix.
        if (!url.contains("http")) {
            if (url.contains("alicdn")) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }

        // 去除旧尺寸
        if (url.endsWith("_320x320.jpg")) {
            // replaceAll treats the pattern as a regex, where "." matches any character, and
            // removes every match. endsWith only makes sure one match sits at the end.
            url = url.replaceAll("_320x320.jpg", "");
        } else if (url.endsWith("_600x600.jpg")) {
            url = url.replaceAll("_600x600.jpg", "");
        }
        return url;

    }

    /**
     * Like the one-argument form, but it rewrites alicdn addresses to a size chosen from the view.
     * Only three local-path patterns return early here, because "/data/" is not among them.
     */
    public static String imageUrlHandler(String url, ImageView view) {
        if (StringUtils.isNull(url)) {
            return "";
        }
        if (url.startsWith("File")) {
            return url;
        }

        if (url.startsWith("/storage/")) {
            return url;
        }
        if (url.contains("/storage/") && url.contains("meiguang")) {
            return url;
        }
        if (!url.contains("http")) {
            if (url.contains("alicdn")) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }

        // Only alicdn addresses are resized; other hosts leave after the scheme step.
        if (url.contains("alicdn")) {
            int width = 0;
            int height = 0;

            // A null view is allowed and goes straight to the default size.
            if (view != null) {
                width = view.getWidth();
                height = view.getHeight();
            }

            // If either side is zero or negative, both become 320, and getImageSize then returns
            // 320 at once.
            if (width <= 0 || height <= 0) {
                width = height = defaultSize;
            }

            int realSize = getImageSize(width, height);
            // 将旧尺寸替换为按view大小计算出的尺寸
            if (url.contains("_320x320.jpg")) {
                // Example: a 250x180 view gives maxSide 250, the nearest entry is 200 (off by 50,
                // against 70 for 320), so "_320x320.jpg" becomes "_200x200.jpg".
                url = url.replaceAll("_320x320.jpg", "_" + realSize + "x" + realSize + ".jpg");
            } else if (url.contains("_600x600.jpg")) {
                url = url.replaceAll("_600x600.jpg", "_" + realSize + "x" + realSize + ".jpg");
            } else if (url.endsWith("_.webp")) {
                // Example: "a.jpg_.webp" with size 200 becomes "a.jpg", then "a.jpg_200x200.jpg".
                // The check below then turns it into "a.jpg_200x200.jpg_.webp".
                url = url.replaceAll("_.webp", "");
                url += "_" + realSize + "x" + realSize + ".jpg";
            }

            // contains is a literal check, so each alicdn address leaves here with exactly one
            // added "_.webp" suffix unless it already had one.
            if (!url.contains("_.webp")) {
                url += "_.webp";
            }
        }
        return url;
    }


    /**
     * Returns the entry of sizes closest to the longer side. Values below 90 give 90 and values
     * above 1200 give 1200.
     */
    private static int getImageSize(int width, int height) {
        int maxSide = Math.max(width, height);
        // 取最接近的尺寸，距离相同时取较大的
        int index = 0;
        // The search starts from the first entry's distance, so the loop's first step always
        // accepts index 0.
        int diff = Math.abs(maxSide - sizes[index]);
        int realSize = sizes[defaultIndex];

        // An exact match with sizes[defaultIndex] (320) skips the search.
        if (maxSide == realSize) {
            return realSize;
        }

        realSize = sizes[index];

        // Because the list rises and the test is <=, a tie goes to the larger entry: 155 is 45
        // from both 110 and 200, and the result is 200.
        for (int i = 0; i < sizes.length; i++) {
            int temp = Math.abs(maxSide - sizes[i]);
            if (temp <= diff) {
                diff = temp;
                index = i;
                realSize = sizes[index];
            }
        }

        return realSize;
    }

    /**
     * 对传入的参数进行校验
     *
     * @param view 传入的view
     * @return 若下面的内容中存在不满足，返回true重写校验不通过
     */
    private static boolean checkParamsException(@Nullable View view) {
        // A null view cannot give a context, so the load is refused.
        if (null == view) {
            return true;
        }
        Context context = view.getContext();
        if (null == context) {
            return true;
        }
        // Only Activity contexts are checked for destruction; any other context passes.
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }


    /**
     * 对传入的参数进行校验
     *
     * @param context 上下文，提供glide产生必须的环境
     * @return 返回glide请求，若null校验不通过
     */
    private static GlideRequests checkParams(Context context) {
        // The caller treats null as "do not load".
        if (null == context) {
            return null;
        }
        // Both Activity branches return a manager bound to the application context. The Activity
        // is only used to refuse loads once it is destroyed.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (!activity.isDestroyed()) {
                return GlideApp.with(activity.getApplicationContext());
            } else {
                return null;
            }
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed()) {
                return GlideApp.with(activity.getApplicationContext());
            } else {
                return null;
            }
        }
        // Services, the Application and other contexts are also bound to the application context.
        return GlideApp.with(context.getApplicationContext());
    }

    /**
     * Looks up the file stored for an address in the "glide_cache" disk cache under the app's
     * cache directory. It returns null when there is no entry or opening fails. The key comes from
     * the exact string, so pass the address exactly as it was loaded, after imageUrlHandler.
     */
    public static File getCacheFile(String url) {
        // GlideUrl rejects a null or empty address by throwing. The empty signature matches
        // requests that set no signature.
        final DataCacheKey key = new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
        // SafeKeyGenerator hashes the key's disk-cache bytes into the file name the disk cache
        // uses.
        final String safeKey = new SafeKeyGenerator().getSafeKey(key);
        DiskLruCache diskLruCache = null;
        try {
            // Opens the journal with app version 1, one value per entry and a 100,000,000-byte
            // limit; these must agree with how the cache was written for the existing entries to
            // be read.
            diskLruCache = DiskLruCache.open(new File(MainApplication.getAppContext().getCacheDir(), "glide_cache"), 1, 1, 100 * 1000 * 1000);
            // get returns null when no entry exists for the key; slot 0 is the only value of an
            // entry.
            final DiskLruCache.Value value = diskLruCache.get(safeKey);
            if (value != null) {
                final File originFile = value.getFile(0);
                return originFile;
            }
        } catch (IOException e) {
            // Failures are only logged, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Disk-cache key made of a source key and a signature, used to find an entry stored for
     * original fetched data.
     */
    public static class DataCacheKey implements Key {

        private final Key sourceKey;
        private final Key signature;

        public DataCacheKey(Key sourceKey, Key signature) {
            this.sourceKey = sourceKey;
            this.signature = signature;
        }

        /**
         * Gives the wrapped source key, here the GlideUrl.
         */
        public Key getSourceKey() {
            return sourceKey;
        }

        @Override
        public boolean equals(Object o) {
            // Two keys are equal only when both the source and the signature are equal.
            if (o instanceof DataCacheKey) {
                DataCacheKey other = (DataCacheKey) o;
                return sourceKey.equals(other.sourceKey)
                        && signature.equals(other.signature);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines both parts with the factor 31, so keys that are equal also hash equally.
            int result = sourceKey.hashCode();
            result = 31 * result + signature.hashCode();
            return result;
        }

        @Override public String toString() {
            // Text for logging; it plays no part in the disk-cache file name.
            return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
        }

        @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The source bytes go into the digest before the signature. That order decides the
            // hash, and so the file name getCacheFile looks for.
            sourceKey.updateDiskCacheKey(messageDigest);
            signature.updateDiskCacheKey(messageDigest);
        }
    }

}
