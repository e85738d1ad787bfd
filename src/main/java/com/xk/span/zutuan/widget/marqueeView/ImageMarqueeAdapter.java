/*
 * Builds each marquee item as an image view inflated from a layout, and loads the item string into
 * it as the image source through ImageLoaderUtils.
 */
package com.xk.span.zutuan.widget.marqueeView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * image的适配器
 */

public class ImageMarqueeAdapter extends MarqueeViewAdapter<String> {

    @Override
    public View getView(int position, MarqueeView parent, String s) {
        // A null root gives a new unattached view on every call, and layout parameters on the
        // item's root are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.maquee_image_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.marquee_image);
        ImageLoaderUtils.loadImage(mContext, s, imageView);
        return view;
    }
}
