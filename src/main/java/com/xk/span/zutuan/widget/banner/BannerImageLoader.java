/*
 * Turns one image url into a banner page: createView gives a centre-cropped ImageView, and display
 * loads the url into it through ImageLoaderUtils. The load is rounded when the constructor's dp is
 * positive and plain otherwise.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * Banner page showing one image url, cropped to fill, with corners rounded by the given dp (0 for
 * square corners).
 */
public class BannerImageLoader implements ViewLoaderInterface<String, ImageView> {
    /**
     * Corner radius in dp; zero or a negative value selects the plain load path.
     */
    private final int mRoundingDp;

    public BannerImageLoader(int roundingDp) {
        mRoundingDp = roundingDp;
    }

    @Override
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void display(Fragment fragment, Context context, String path, ImageView imageView) {
        // With neither a fragment nor a context nothing is loaded, and the page stays blank.
        if (fragment == null && context == null) {
            return;
        }
        if (mRoundingDp > 0) {
            // The fragment is used whenever it is given, even if a context is given too.
            if (fragment != null) {
                ImageLoaderUtils.loadRoundedImage(fragment, path, imageView, mRoundingDp);
            } else {
                ImageLoaderUtils.loadRoundedImage(context, path, imageView, mRoundingDp);
            }
        } else if (fragment != null) {
            ImageLoaderUtils.loadImage(fragment, path, imageView);
        } else {
            ImageLoaderUtils.loadImage(context, path, imageView);
        }
    }
}
