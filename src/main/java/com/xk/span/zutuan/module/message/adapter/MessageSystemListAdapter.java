/*
 * Binds system push messages into a layout chosen by the caller by copying CreateTime, Title and
 * Content into three text views. The top divider is hidden on the first row and shown as a
 * separator on every other row.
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

public class MessageSystemListAdapter extends BaseQuickAdapter<MessageListDataBean.SystemPushBean, BaseViewHolder> {


    public MessageSystemListAdapter(int layoutResId, @Nullable List<MessageListDataBean.SystemPushBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageListDataBean.SystemPushBean item) {
        helper.setText(R.id.tv_sys_message_time, item.CreateTime);
        helper.setText(R.id.tv_sys_message_title, item.Title);
        helper.setText(R.id.tv_sys_message_content, item.Content);
        View viewTopLine = helper.getView(R.id.view_sys_top_line);
        // INVISIBLE keeps the first row's divider space, so all rows keep the same height. When
        // items move and are rebound, the position check runs again.
        viewTopLine.setVisibility(helper.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
