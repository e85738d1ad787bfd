/*
 * Binds activity-center entries to a fixed row layout. Each row loads the event image and shows
 * the start and end dates, each formatted as year.month.day and joined by a dash. It then picks
 * the action label, text color and background from ItemEventStatus. BaseQuickAdapter recycles
 * rows, so convert sets every view it touches on every call.
 */
package com.xk.span.zutuan.module.message.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.message.ActivityCenterBean;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class ActivityCenterAdapter extends BaseQuickAdapter<ActivityCenterBean, BaseViewHolder> {

    /**
     * The row layout is fixed here, so callers supply only the data, through the base adapter.
     */
    public ActivityCenterAdapter() {
        super(R.layout.activity_center_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ActivityCenterBean item) {
        RadiusImageView activityImg = helper.getView(R.id.iv_activity_img);
        RadiusFrameLayout flvEnd = helper.getView(R.id.fv_activity_end);
        TextView tvActivityTime = helper.getView(R.id.tv_activity_time);
        TextView tvOperationStatus = helper.getView(R.id.tv_activity_operator);

        ImageLoaderUtils.loadImage(mContext, item.EventImg, activityImg);
        tvActivityTime.setText("活动时间：" + DateUtils.getDateFormat(item.StartTime, "yyyy.MM.dd") + "-" + DateUtils.getDateFormat(item.EndTime, "yyyy.MM.dd"));

        // Status 1 and status 3 each get their own style, and every other value, such as 0 or 2,
        // falls to the last branch. Each branch sets the overlay visibility, text, color and
        // background together, so a recycled row never keeps the previous item's style.
        if (item.ItemEventStatus == 1) {
            flvEnd.setVisibility(View.GONE);
            tvOperationStatus.setText("未开始");
            tvOperationStatus.setTextColor(Color.parseColor("#FFB3C8"));
            tvOperationStatus.setBackgroundResource(R.drawable.shape_main_tran_radius_socket);
        } else if (item.ItemEventStatus == 3) {
            flvEnd.setVisibility(View.VISIBLE);
            tvOperationStatus.setText("已结束");
            tvOperationStatus.setTextColor(ResUtils.getColor(R.color.color_white));
            tvOperationStatus.setBackgroundResource(R.drawable.radius96_b7);

        } else {
            flvEnd.setVisibility(View.GONE);
            tvOperationStatus.setText("立即参加");
            tvOperationStatus.setTextColor(ResUtils.getColor(R.color.color_white));
            tvOperationStatus.setBackgroundResource(R.drawable.radius96_main);
        }

    }
}
