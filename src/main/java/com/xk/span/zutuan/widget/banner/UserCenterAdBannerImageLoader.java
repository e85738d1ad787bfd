/*
 * Builds a centre-cropped ImageView page and loads one image url into it with 6dp corner rounding,
 * preferring the fragment over the context.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * Ad banner page of the user centre and goods detail: one image url, cropped to fill, corners
 * rounded by 6dp.
 */
public class UserCenterAdBannerImageLoader implements ViewLoaderInterface<String, ImageView> {

    @Override
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void display(Fragment fragment, Context context, String path, ImageView imageView) {
        // The path is passed on as given; nothing is loaded only when both the fragment and the
        // context are null.
        if (fragment != null) {
            ImageLoaderUtils.loadRoundedImage(fragment, path, imageView, 6);
        } else if (context != null) {
            ImageLoaderUtils.loadRoundedImage(context, path, imageView, 6);
        }
    }
}
