/*
 * Binds a list of image URL strings to rows of goods_details_list_item, loading each URL into the
 * row's root view; that root is cast to ImageView, so the layout's root must be one.
 */
package com.xk.span.zutuan.module.activity;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class ActivityDetailsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ActivityDetailsListAdapter() {
        super(R.layout.goods_details_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {

        ImageLoaderUtils.loadImage(mContext, item, (ImageView) (holder.itemView));
    }
}
