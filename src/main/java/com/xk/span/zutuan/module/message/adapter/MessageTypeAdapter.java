/*
 * Lists message categories with a title, content and icon for each. Each row shows a new-message
 * dot based on a status list read from MessageStatusUtils. The list is read once at construction
 * and again in update, so rows bind against a snapshot that changes only when update is called.
 */
package com.xk.span.zutuan.module.message.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.message.MessageStatusBean;
import com.xk.span.zutuan.bean.message.MessageTypeListBean;
import com.xk.span.zutuan.module.message.MessageStatusUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class MessageTypeAdapter extends BaseQuickAdapter<MessageTypeListBean,BaseViewHolder>{
    private List<MessageStatusBean> messageStatusList;

    public MessageTypeAdapter(int layoutResId) {
        super(layoutResId);
        messageStatusList = MessageStatusUtils.getMessageStatusList();
    }

    /**
     * Call this after the stored statuses change. It reloads the snapshot and rebinds every row,
     * since the dot on any row may change.
     */
    public void update(){
        messageStatusList = MessageStatusUtils.getMessageStatusList();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageTypeListBean item) {
        helper.setText(R.id.message_type,item.Title);
        helper.setText(R.id.message_content,item.Content);
        ImageView imageView = helper.getView(R.id.icon_message);
        View viewNewMessage = helper.getView(R.id.view_new_message);
        ImageLoaderUtils.loadImage(mContext,item.Icon,imageView);
        // A true result from the helper for this row's PushType and LatestId hides the dot, and a
        // false result shows it. Both branches set visibility because views are recycled.
        if(MessageStatusUtils.listMessageStatus(messageStatusList,item.PushType,item.LatestId)){
            viewNewMessage.setVisibility(View.GONE);
        }else {
            viewNewMessage.setVisibility(View.VISIBLE);
        }
    }
}
