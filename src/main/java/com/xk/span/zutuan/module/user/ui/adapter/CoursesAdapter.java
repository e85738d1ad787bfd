/*
 * Shows one cover image per course from its Pic. Each row carries the course's Url and JumpType as
 * view tags, and taps pass the view and position to an optional listener that can read those tags
 * to decide where to go.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.user.UserCenterConfigInfo;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

/**
 * 课程列表 适配器
 */
public class CoursesAdapter extends BaseRecyclerAdapter<UserCenterConfigInfo.CourseInfo> {
    private OnCourseItemClickListener mListener;

    public interface OnCourseItemClickListener {
        void onCourseItemClick(View v, int position);
    }

    public CoursesAdapter(Context context, List<UserCenterConfigInfo.CourseInfo> list, OnCourseItemClickListener listener) {
        super(context, list);
        mListener = listener;
    }

    /**
     * Swaps in the caller's list reference, with no copy, and redraws every row.
     */
    public void refreshData(List<UserCenterConfigInfo.CourseInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserCenterConfigInfo.CourseInfo info = getItemData(position);

        ImageLoaderUtils.loadImage(mContext,info.Pic, ((ViewHolder) holder).mCoverIv);

        // The click listener reads the jump target from these tags on the clicked view, not from
        // the list.
        holder.itemView.setTag(R.id.key_jump_url, info.Url);
        holder.itemView.setTag(R.id.key_jump_type, info.JumpType);
        holder.itemView.setOnClickListener(v -> {
            // Unlike the income adapter, a null listener is allowed here and taps are ignored.
            if (mListener != null) {
                mListener.onCourseItemClick(v, position);
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mCoverIv = itemView.findViewById(R.id.iv_course);
        }
    }
}
