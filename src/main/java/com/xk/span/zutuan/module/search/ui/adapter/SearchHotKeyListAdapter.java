/*
 * Binds one hot search keyword per row from a SearchHotListBean: the theme text, an image whose
 * URL goes through imageUrlHandlerPrefix, an optional colored label, and a rank marker. The rank
 * comes from the row's adapter position, so the first three rows show one of three fixed rank
 * images and later rows show a 1-based number.
 */
package com.xk.span.zutuan.module.search.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.search.SearchHotListBean;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class SearchHotKeyListAdapter extends BaseQuickAdapter<SearchHotListBean, BaseViewHolder> {
    public SearchHotKeyListAdapter() {
        super(R.layout.search_hot_key_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchHotListBean item) {
        // This is the position in the RecyclerView, so any header rows the adapter has count
        // toward the rank.
        int position = helper.getAdapterPosition();
        ImageView iv_hot_sort = helper.getView(R.id.iv_hot_sort);
        TextView tv_hot_sort = helper.getView(R.id.tv_hot_sort);
        ImageView iv_hot_img = helper.getView(R.id.iv_hot_img);
        RadiusTextView tv_hot_flag = helper.getView(R.id.tv_hot_flag);

        helper.setText(R.id.tv_hot_desc, StringUtils.handlerString(item.Theme));
        ImageLoaderUtils.loadImage(mContext, ImageLoaderUtils.imageUrlHandlerPrefix(item.Pic), iv_hot_img);
        // The label shows only when both Label and Color pass StringUtils.isNotNull; otherwise it
        // is hidden so a recycled row does not keep an earlier label.
        if (StringUtils.isNotNull(item.Label, item.Color)) {
            tv_hot_flag.setText(item.Label);
            // Color may arrive with or without '#', for example "FF6600" becomes "#FF6600";
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            tv_hot_flag.setBackgroundColor(Color.parseColor(item.Color.contains("#") ? item.Color : "#" + item.Color));
            tv_hot_flag.setVisibility(View.VISIBLE);
        } else {
            tv_hot_flag.setVisibility(View.GONE);
        }
        // Both rank views are toggled in each branch because recycled rows may carry the other
        // state.
        if (position < 3) {
            iv_hot_sort.setVisibility(View.VISIBLE);
            tv_hot_sort.setVisibility(View.GONE);
            if (position == 0) {
                iv_hot_sort.setImageResource(R.mipmap.search_hot_key1);
            } else if (position == 1) {
                iv_hot_sort.setImageResource(R.mipmap.search_hot_key2);
            } else {
                iv_hot_sort.setImageResource(R.mipmap.search_hot_key3);
            }
        } else {
            iv_hot_sort.setVisibility(View.GONE);
            tv_hot_sort.setVisibility(View.VISIBLE);
            // Position 3 shows "4" and position 9 shows "10".
            tv_hot_sort.setText(String.valueOf(position + 1));
        }
    }
}
