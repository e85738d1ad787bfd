/*
 * Shows user-center tool entries, each with an icon loaded from its Pic URL and its Name as the
 * title. Binding stores the entry's Url and JumpType as view tags. It routes clicks, with their
 * position, to the OnToolsItemClickListener supplied at construction.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.user.UserCenterConfigInfo;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class ToolsAdapter extends BaseRecyclerAdapter<UserCenterConfigInfo.ServiceShowItem> {
    /**
     * Called on every click without a null check, so the constructor must receive a non-null
     * listener.
     */
    private OnToolsItemClickListener mListener;

    public ToolsAdapter(Context context, List<UserCenterConfigInfo.ServiceShowItem> list, OnToolsItemClickListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    public void refreshData(List<UserCenterConfigInfo.ServiceShowItem> list) {
        // Replaces the list wholesale by reference and redraws all rows; later edits to the passed
        // list show up on the next bind.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_my_tools, viewGroup, false);
        return new ToolsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        UserCenterConfigInfo.ServiceShowItem data = getItemData(i);
        ImageLoaderUtils.loadImage(mContext, data.Pic, ((ToolsAdapter.ViewHolder) viewHolder).mIconIv);
        ((ToolsAdapter.ViewHolder)viewHolder).mTitleTv.setText(data.Name);
        // Tagging the URL and jump type onto the row lets a click handler read them from the view
        // alone.
        viewHolder.itemView.setTag(R.id.key_jump_url, data.Url);
        viewHolder.itemView.setTag(R.id.key_jump_type, data.JumpType);
        // The lambda keeps the bind-time position i, so it reports where the row was when it was
        // last bound.
        viewHolder.itemView.setOnClickListener(v -> mListener.onToolsItemClick(v, i));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconIv;
        TextView  mTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mIconIv = (ImageView) itemView.findViewById(R.id.iv_tool_pic);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_tool_name);
        }
    }

    public interface OnToolsItemClickListener {
        void onToolsItemClick(View v, int position);
    }
}
