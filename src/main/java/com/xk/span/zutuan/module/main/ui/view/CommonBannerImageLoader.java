/*
 * Banner page loader: createView inflates the common_banner_image layout, and display fills that
 * layout's first child ImageView. An Integer path is set directly as a drawable resource. Any
 * other path is turned into a string and loaded through ImageLoaderUtils with a rounding value of
 * 6, using the fragment when present and otherwise the context.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.banner.ViewLoaderInterface;

public class CommonBannerImageLoader implements ViewLoaderInterface<Object, ViewGroup> {

    @Override
    public ViewGroup createView(Context context) {
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.common_banner_image, null);
    }

    @Override
    public void display(Fragment fragment, Context context, Object path, ViewGroup imageView) {
        ImageView img = (ImageView) imageView.getChildAt(0);
        // Resource ids need no context, so this case runs even when both the fragment and the
        // context are null.
        if (path instanceof Integer) {
            img.setImageResource(((Integer) path).intValue());
        } else if (context == null && fragment == null) {
            return;
        } else if (fragment == null) {
            ImageLoaderUtils.loadRoundedImage(context, path + "", img, 6);
        } else {
            ImageLoaderUtils.loadRoundedImage(fragment, path + "", img, 6);
        }
    }
}
