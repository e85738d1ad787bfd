/*
 * Binds UserSystemPush items into a layout chosen by the caller, filling the time, title and
 * content. A top divider is drawn on every row except the first. Its binding matches the system
 * and invite adapters in this package and differs only in the item type.
 */
package com.xk.span.zutuan.module.message.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.message.MessageListDataBean;

import java.util.List;

public class MessageUserSystemListAdapter extends BaseQuickAdapter<MessageListDataBean.UserSystemPush, BaseViewHolder> {


    public MessageUserSystemListAdapter(int layoutResId, @Nullable List<MessageListDataBean.UserSystemPush> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.UserSystemPush item) {
        helper.setText(R.id.tv_sys_message_time, item.CreateTime);
        helper.setText(R.id.tv_sys_message_title, item.Title);
        helper.setText(R.id.tv_sys_message_content, item.Content);
        View viewTopLine = helper.getView(R.id.view_sys_top_line);
        // The first row keeps an invisible divider slot so that its height matches the rest.
        viewTopLine.setVisibility(helper.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

}
