/*
 * Binds activity push messages to a layout chosen by the caller, filling the time, title and
 * content text. The image is shown only when Pic is present, and it is dimmed with an end marker
 * when the message is flagged as expired.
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
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class MessageActivityListAdapter extends BaseQuickAdapter<MessageListDataBean.ActivityPushBean, BaseViewHolder> {


    public MessageActivityListAdapter(int layoutResId, @Nullable List<MessageListDataBean.ActivityPushBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.ActivityPushBean item) {
        helper.setText(R.id.tv_activity_message_time, item.CreateTime);
        helper.setText(R.id.tv_activity_message_title, item.Title);
        helper.setText(R.id.tv_activity_message_content, item.Content);
        RadiusImageView picURL = helper.getView(R.id.iv_activity_message);
        // A missing Pic hides the image with GONE, so it takes no space. Both branches set
        // visibility because a recycled row may arrive in either state.
        if (StringUtils.isNotNull(item.Pic)) {
            picURL.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(picURL, item.Pic, picURL);
        } else {
            picURL.setVisibility(View.GONE);
        }

        // Only IsExpired equal to 1 counts as expired, and any other value restores full opacity.
        // The alpha is set even when the image is hidden.
        if (item.IsExpired == 1) {
            picURL.setAlpha(0.5f);
            helper.setVisible(R.id.iv_end_flag, true);
        } else {
            picURL.setAlpha(1.0f);
            helper.setVisible(R.id.iv_end_flag, false);
        }

    }
}
