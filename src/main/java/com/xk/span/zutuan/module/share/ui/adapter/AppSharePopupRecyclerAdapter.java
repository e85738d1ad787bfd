/*
 * Adapter for a share popup grid. Each row shows a label from the string list and an image
 * resource from the integer list at the same position, and row taps are forwarded to the adapter's
 * item listener.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.util.List;

public class AppSharePopupRecyclerAdapter extends CustomRecyclerAdapter<String> {

    private String make_money;
    private String coupon_count;
    private String save_money;
    private final List<Integer> mImgList;

    public AppSharePopupRecyclerAdapter(Context context, List<String> data, List<Integer> imgList) {
        super(context, data);
        mImgList = imgList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 4 inflates the share item. Any other type gets an empty placeholder
        // holder, which onBindViewHolder leaves untouched.
        switch (viewType) {
            case 4:
                View contentView = mLayoutInflater.inflate(R.layout.item_app_share_popup, parent,
                    false);
                return new ContentType1ViewHolder(contentView);
            default:
                View empty = mLayoutInflater.inflate(R.layout.empty_view, parent, false);
                return new EmptyViewHolder(empty);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Text and image are both read at the same position, so mImgList needs at least as many
        // entries as the label list. For example, 5 labels with 4 images throws
        // IndexOutOfBoundsException when position 4 is bound.
        if (holder instanceof ContentType1ViewHolder) {
            ContentType1ViewHolder contentHolder = (ContentType1ViewHolder) holder;
            contentHolder.tv_app_share_popup_text.setText(mList.get(position));
            ImageLoaderUtils.loadImage(mContext, mImgList.get(position),
                contentHolder.iv_app_share_popup_img);
        }
    }

    private class ContentType1ViewHolder extends ContentViewHolder {

        private final TextView tv_app_share_popup_text;
        private final ImageView iv_app_share_popup_img;
        private final View rl_app_share_popup_item;

        ContentType1ViewHolder(View contentView) {
            super(contentView);

            rl_app_share_popup_item = contentView.findViewById(R.id.rl_app_share_popup_item);
            iv_app_share_popup_img = (ImageView) contentView.findViewById(
                R.id.iv_app_share_popup_img);
            tv_app_share_popup_text = (TextView) contentView.findViewById(
                R.id.tv_app_share_popup_text);

            // Registers the row container as the click target, so taps on the row reach
            // onItemClick below.
            ClickUtils.register(this)
                .addItemClickLister()
                .addView(rl_app_share_popup_item)
                .submit();
        }

        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }

}
