/*
 * Paints a view's background as a colour layer with a downloaded image on top. loadBgImage sets
 * the colour at once and, when there is a URL and the activity is still running, loads the image
 * as a bitmap with Glide. When the image loads, the view may be resized to the image's
 * proportions. OnBgLoadListener then hears the outcome with the height used.
 */
package com.xk.span.zutuan.module.home.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 首页活动背景
 * Puts a server-configured activity image behind a home view. The background colour is applied
 * at once and stays under the image, so it shows while loading and when the image fails.
 */
public class HomeActivityBgUtils {

    public interface OnBgLoadListener {
        /**
         * @param imgHeight height in pixels the image takes on the view; 0 when it did not load
         */
        void onLoadFinish(boolean isSuccess, int imgHeight);
    }

    /**
     * Same as the full call, but without a listener.
     */
    public static void loadBgImage(Activity activity, View view, String url, String bgColor, boolean fitImageHeight) {
        loadBgImage(activity, view, url, bgColor, fitImageHeight, null);
    }

    /**
     * @param fitImageHeight true resizes the view to the image's aspect ratio at the view's (or
     *                       the screen's) width; false stretches the image over the view as it is
     */
    public static void loadBgImage(Activity activity, final View view, String url, String bgColor,
                                   final boolean fitImageHeight, @Nullable final OnBgLoadListener listener) {
        // A null view returns before anything is done, and the listener is not called.
        if (view == null) {
            return;
        }
        // The colour is parsed once and used both for the immediate background and for the bottom
        // layer under the image.
        final int color = parseColor(bgColor);
        view.setBackground(new ColorDrawable(color));
        // With no URL or a finished activity, the listener hears of the failure straight away, and
        // the colour background stays.
        if (StringUtils.isNull(url) || !BaseXswActivity.isActivityNotFinished(activity)) {
            if (listener != null) {
                listener.onLoadFinish(false, 0);
            }
            return;
        }
        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Without fitting, the reported height is the view's current height, which is 0 if
                // the view has not been laid out yet.
                int height = view.getHeight();
                // The width check keeps the aspect calculation below from dividing by zero.
                if (fitImageHeight && resource.getWidth() > 0) {
                    int width = view.getWidth() > 0 ? view.getWidth() : DensityUtil.getDisplayWidthPixels();
                    // Example: a view 1080 wide and an image 750 x 300 give 1080 * 300 / 750 = 432
                    // pixels high.
                    height = width * resource.getHeight() / resource.getWidth();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Without layout params the size is not applied, but the listener still gets
                    // the computed height.
                    if (params != null) {
                        params.width = width;
                        params.height = height;
                        view.setLayoutParams(params);
                    }
                }
                // The colour layer comes first, so it sits under the bitmap and shows through any
                // transparent parts of the image.
                Drawable[] layers = {new ColorDrawable(color), new BitmapDrawable(view.getResources(), resource)};
                view.setBackground(new LayerDrawable(layers));
                if (listener != null) {
                    listener.onLoadFinish(true, height);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load leaves the colour background set earlier and reports height 0.
                if (listener != null) {
                    listener.onLoadFinish(false, 0);
                }
            }
        });
    }

    /**
     * An empty or malformed colour falls back to white.
     */
    private static int parseColor(String bgColor) {
        // The value is trimmed before parsing, so "#FF0000 " still parses; an unknown value throws
        // IllegalArgumentException, which is caught here, and white is used.
        if (StringUtils.isNotNull(bgColor)) {
            try {
                return Color.parseColor(bgColor.trim());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Color.WHITE;
    }
}
