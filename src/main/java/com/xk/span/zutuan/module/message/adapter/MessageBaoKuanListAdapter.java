/*
 * Binds BaoKuan push messages to a layout chosen by the caller. The time, title, card title and
 * content go into text views, and Pic is loaded into the rounded image whether or not it is empty.
 * A top divider line is shown on every row except the first.
 */
package com.xk.span.zutuan.module.message.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.message.MessageListDataBean;
import com.xk.span.zutuan.module.main.ui.view.RadiusImageView;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class MessageBaoKuanListAdapter extends BaseQuickAdapter<MessageListDataBean.BaoKuanPushBean, BaseViewHolder> {


    public MessageBaoKuanListAdapter(int layoutResId, @Nullable List<MessageListDataBean.BaoKuanPushBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.BaoKuanPushBean item) {
        helper.setText(R.id.tv_recommend_message_time, item.CreateTime);
        helper.setText(R.id.tv_recommend_message_title, item.Title);
        helper.setText(R.id.tv_recommend_message_sub_title, item.CardTitle);
        helper.setText(R.id.tv_recommend_message_content, item.Content);
        RadiusImageView picURL = helper.getView(R.id.iv_recommend_message);
        ImageLoaderUtils.loadImage(picURL, item.Pic, picURL);
        View viewTopLine = helper.getView(R.id.view_recommend_top_line);
        // INVISIBLE rather than GONE keeps the first row's spacing the same as the others. The
        // position is read at bind time, so it reflects where the holder sits in the adapter now.
        viewTopLine.setVisibility(helper.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
