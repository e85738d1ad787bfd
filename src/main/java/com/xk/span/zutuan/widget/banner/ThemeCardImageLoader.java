/*
 * Builds a card page as a FrameLayout holding one centre-cropped square ImageView, and loads a
 * HomeCardGoodsBean's ItemImage into that child with 4dp rounding. display finds the image as
 * child 0, so it works only on views that createView made.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * Page of the home theme cards: the goods picture as a square of the given dp size, centred in the
 * page, corners rounded by 4dp.
 */
public class ThemeCardImageLoader implements ViewLoaderInterface<HomeCardGoodsBean, FrameLayout> {
    private final int mImageSizeDp;

    public ThemeCardImageLoader(int imageSizeDp) {
        mImageSizeDp = imageSizeDp;
    }

    @Override
    public FrameLayout createView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // dp to px, truncated: 45dp at density 1.5 is 67.5, so the square is 67px.
        int size = (int) (mImageSizeDp * context.getResources().getDisplayMetrics().density);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return frameLayout;
    }

    @Override
    public void display(Fragment fragment, Context context, HomeCardGoodsBean bean, FrameLayout view) {
        ImageView imageView = (ImageView) view.getChildAt(0);
        // A null bean, or neither a fragment nor a context, leaves the square empty while the
        // frame still fills the page.
        if (bean == null) {
            return;
        }
        if (fragment != null) {
            ImageLoaderUtils.loadRoundedImage(fragment, bean.ItemImage, imageView, 4);
        } else if (context != null) {
            ImageLoaderUtils.loadRoundedImage(context, bean.ItemImage, imageView, 4);
        }
    }
}
