/*
 * Binds invite push messages into a layout chosen by the caller, setting the time, title and
 * content and hiding the top divider on the first row. It reads the same view ids as the
 * system-message adapters in this package.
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

public class MessageInviteListAdapter extends BaseQuickAdapter<MessageListDataBean.InvitePushBean, BaseViewHolder> {


    public MessageInviteListAdapter(int layoutResId, @Nullable List<MessageListDataBean.InvitePushBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.InvitePushBean item) {
        helper.setText(R.id.tv_sys_message_time, item.CreateTime);
        helper.setText(R.id.tv_sys_message_title, item.Title);
        helper.setText(R.id.tv_sys_message_content, item.Content);
        View viewTopLine = helper.getView(R.id.view_sys_top_line);
        // Position 0 gets INVISIBLE, which keeps its height, so only the rows below the first show
        // a separating line above them.
        viewTopLine.setVisibility(helper.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
