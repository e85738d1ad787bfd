/*
 * Banner page loader like the common one, but it uses the home banner layout and an optional
 * elevation. display finds the image and its root frame by id and applies the elevation if one was
 * set. It then shows an Integer path as a drawable resource, or loads any other path as a string
 * with rounding value 6, through the fragment when present and otherwise the context.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.banner.ViewLoaderInterface;

public class HomeBannerImageLoader implements ViewLoaderInterface<Object, ViewGroup> {

    /**
     * -1 means no elevation has been set, so the layout keeps its own value.
     */
    private int mElevation = -1;

    public void setElevation(int elevation) {
        mElevation = elevation;
    }

    @Override
    public ViewGroup createView(Context context) {
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.home_fragment_top_banner_image, null);
    }

    @Override
    public void display(Fragment fragment, Context context, Object path, ViewGroup imageView) {
        ImageView img = imageView.findViewById(R.id.iv_home_banner);
        View frameLayout = imageView.findViewById(R.id.rfl_img_root);
        if(mElevation != -1) {
            frameLayout.setElevation(mElevation);
        }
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
