/*
 * Supplies ViewPager pages for a list of image URLs, each page a new full-size, center-cropped
 * ImageView loaded through ImageLoaderUtils.
 */
package com.xk.span.zutuan.module.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.base.BasePagerAdapter;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;

public class ActivityDetailsVPAdapter extends BasePagerAdapter<String> {

    private Activity activity;

    public ActivityDetailsVPAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View initView(String item, int position) {
        ImageView builder = new ImageView(activity);
        builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.loadImage(activity, item, builder);
        // A tap opens the zoom viewer on a new ArrayList copied from the whole list, starting at
        // this page's position.
        builder.setOnClickListener(v -> {
            ArrayList<String> imageList = new ArrayList<>(ActivityDetailsVPAdapter.this.dataList);
            ImageZoomVPActivity.goToPage(activity, imageList, position);
        });
        builder.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return builder;
    }
}
