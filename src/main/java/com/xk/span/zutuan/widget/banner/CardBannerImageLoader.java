/*
 * Builds a centre-cropped ImageView page for a HomeCardGoodsBean and loads its ItemImage with 4dp
 * rounding, through the fragment when there is one and otherwise the context.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * Page of the home goods cards: the goods picture, cropped to fill, corners rounded by 4dp.
 */
public class CardBannerImageLoader implements ViewLoaderInterface<HomeCardGoodsBean, ImageView> {

    @Override
    public ImageView createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void display(Fragment fragment, Context context, HomeCardGoodsBean bean, ImageView imageView) {
        // A null bean, or neither a fragment nor a context, leaves the page blank.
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
