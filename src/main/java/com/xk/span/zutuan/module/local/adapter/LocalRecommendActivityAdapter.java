/*
 * Single-row vlayout section that lists activity modules in a vertical nested RecyclerView.
 * setItemData swaps in the list and refreshes. The inner list is hidden when activityList is
 * empty, and the section has no row at all when both bannerList and activityList are empty.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.main.ui.adapter.home.HomeActivityItemAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalRecommendActivityAdapter extends BaseDelegateAdapter {

    private boolean  bannerDragging = false;

    public LocalRecommendActivityAdapter(Context context, BaseXswFragment fragment, int widthSize) {
        super(context, fragment, new LinearLayoutHelper(), R.layout.local_fragment_activity_item, 0, widthSize);
    }


    private List<BaseAdBean> bannerList = new ArrayList<>();
    private List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> activityList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to it show up at the next bind.
     */
    public void setItemData(List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> data) {
        this.activityList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        RecyclerView rl_home_activity = holder.getView(R.id.rl_home_activity);
        // Scrolling is left to the outer list instead of the inner one.
        rl_home_activity.setNestedScrollingEnabled(false);
        //活动
        if (ListUtils.notEmpty(activityList)) {
            rl_home_activity.setVisibility(View.VISIBLE);
            // Each bind builds a new layout manager and inner adapter over the current
            // activityList.
            rl_home_activity.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rl_home_activity.setAdapter(new HomeActivityItemAdapter(activityList, DensityUtil.dip2px(5), false));
        } else {
            rl_home_activity.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // At most one row, so onBindViewHolder only ever sees position 0.
        return (ListUtils.isEmpty(bannerList) && ListUtils.isEmpty(activityList)) ? 0 : 1;
    }


}
