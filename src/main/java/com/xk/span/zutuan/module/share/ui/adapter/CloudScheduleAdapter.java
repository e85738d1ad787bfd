/*
 * Shows time tags as chips whose look and clickability depend on one flag. When enabled, a tag
 * with selected equal to 1 is red, others are grey, and the root is registered as a child-click
 * target. When disabled, every tag is grey and the root's click listener is cleared.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.List;

public class CloudScheduleAdapter extends BaseQuickAdapter<ShortCutTagBean, BaseViewHolder> {

    /**
     * Starts false, so rows render disabled until setEnableClick(true) is called.
     */
    private boolean isEnable=false;

    public CloudScheduleAdapter(@Nullable List<ShortCutTagBean> data) {super(R.layout.item_cloud_schedule_time
        , data);}

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShortCutTagBean item) {
        RadiusLinearLayout timeRoot = helper.getView(R.id.rll_time_root);
        helper.setText(R.id.tv_time,item.tag);
        if (isEnable) {
            // Only selected == 1 counts as selected; any other value gets the unselected colours.
            helper.setTextColor(R.id.tv_time, Color.parseColor(item.selected==1?"#ff2543":"#666666"));
            timeRoot.setBackgroundColor(Color.parseColor(item.selected==1? "#14ff2543":"#ffffff"));
            timeRoot.setSolidColor(Color.parseColor(item.selected==1?"#ff2543" : "#F5F5F5"));
            helper.addOnClickListener(R.id.rll_time_root);
        } else {
            helper.setTextColor(R.id.tv_time, Color.parseColor("#999999"));
            timeRoot.setBackgroundColor(Color.parseColor("#14999999"));
            timeRoot.setSolidColor(Color.parseColor("#F5F5F5"));
            timeRoot.setOnClickListener(null);
        }
    }

    public void setEnableClick(boolean isEnable){
        // Rebinds every row so the new style and click state take effect at once.
        this.isEnable=isEnable;
        this.notifyDataSetChanged();
    }
}
