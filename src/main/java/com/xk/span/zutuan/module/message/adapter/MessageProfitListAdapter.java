/*
 * Binds profit push messages into a layout chosen by the caller. Title and Content fill two text
 * views, and the remote Icon is loaded into the earnings image. Unlike the other list adapters
 * here, it sets no time text and draws no top divider.
 */
package com.xk.span.zutuan.module.message.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.message.MessageListDataBean;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class MessageProfitListAdapter extends BaseQuickAdapter<MessageListDataBean.ProfitPushBean, BaseViewHolder> {


    public MessageProfitListAdapter(int layoutResId, @Nullable List<MessageListDataBean.ProfitPushBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.ProfitPushBean item) {
        helper.setText(R.id.tv_earnings_message_title, item.Title);
        helper.setText(R.id.tv_earnings_message_order, item.Content);
        ImageView ivEarnings = helper.getView(R.id.iv_earnings);
        // The local message_earnings mipmap is passed along with Icon. This is the only loader
        // call in these adapters that is also given a local resource.
        ImageLoaderUtils.loadImage(ivEarnings, item.Icon, ivEarnings, R.mipmap.message_earnings);
    }
}
