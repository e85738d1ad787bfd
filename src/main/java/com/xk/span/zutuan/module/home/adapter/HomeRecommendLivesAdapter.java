/*
 * Shows live-stream cards in a two-column vlayout grid. Each CardDataBean's LiveItem, together
 * with a jump target built from the card, is bound into a HomeLiveCardView.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.module.home.utils.CardJumpUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.widget.HomeLiveCardView;

/**
 * @description: 推荐的直播列表
 */
public class HomeRecommendLivesAdapter extends SingleDelegateAdapter<CardDataBean> {

    public HomeRecommendLivesAdapter(Context mContext) {
        super(mContext, R.layout.home_fragment_live_item);

    }

    /**
     * The item layout's root must be a HomeLiveCardView, because itemView is cast to it directly.
     */
    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull CardDataBean item) {
        ((HomeLiveCardView) holder.itemView).setData(item.LiveItem, CardJumpUtils.createJumpBean(item),true);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with a 6dp horizontal and an 8dp vertical gap. Auto-expand is off, so a lone
        // card in the last row keeps single-column width. Padding is 11dp on the left, top and
        // right sides and 42dp at the bottom.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(DensityUtil.dip2px(6));
        gridLayoutHelper.setVGap(DensityUtil.dip2px(8));
        int padding = DensityUtil.dip2px(11);
        gridLayoutHelper.setPadding(padding, padding, padding, DensityUtil.dip2px(42));
        gridLayoutHelper.setBgColor(ResUtils.getColor(R.color.color_main_bg2));
        return gridLayoutHelper;
    }
}
