/*
 * Binds one platform row of an other-profit list: the platform image, three formatted commission
 * amounts, a striped background, and rounded corners only at the ends of the list. Clicking a row
 * hands the whole ListBean to the registered listener.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

public class OtherProfitListItemAdapter extends SingleDelegateAdapter<OtherProfitList.ListBean> {
    private OnCustomClickListener mOnCustomClickListener;

    public OtherProfitListItemAdapter(Context mContext) {
        super(mContext, R.layout.layout_my_income_other_item, 8);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitList.ListBean data) {
        RadiusLinearLayout view = holder.getView(R.id.rll_item_root);
        int radius = 8;
        // Corners depend on the position in mDataList. Row 0 gets 8dp on the first two radius
        // arguments, the last row gets it on the last two, and middle rows get none. With three
        // rows, row 1 stays square; a single row gets all four corners.
        view.setRadius(position == 0 ? DensityUtil.dip2px(radius) : 0, position == 0 ? DensityUtil.dip2px(8) : 0,
                position == mDataList.size() - 1 ? DensityUtil.dip2px(radius) : 0, ListUtils.isEmpty(mDataList) || position == mDataList.size() - 1 ? DensityUtil.dip2px(radius) : 0);
        // Even positions use one color and odd positions use the other, which gives alternating
        // stripes.
        view.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#ffffff" : "#F5F5F5"));
        ImageView platView = holder.getView(R.id.iv_plat);
        ImageLoaderUtils.loadImage(MainApplication.getAppContext(), data.platFormImg, platView);
        // Amounts are divided by 100 before formatting, so 1500 becomes 15.0.
        holder.setText(R.id.tv_all_estimate, FormatUtils.formatUnFloorPrice(data.totalYGCommission / 100d));
        holder.setText(R.id.tv_team_estimate, FormatUtils.formatUnFloorPrice(data.teamYGCommission / 100d));
        holder.setText(R.id.tv_my_estimate, FormatUtils.formatUnFloorPrice(data.myYGCommission / 100d));

        // The listener is looked up at click time, so it may be set after binding; while it is
        // null, clicks do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnCustomClickListener != null) {
                mOnCustomClickListener.onChildClick(v, data);
            }
        });
    }

    public void setOnChildClickListener(OnCustomClickListener mOnCustomClickListener) {
        this.mOnCustomClickListener = mOnCustomClickListener;
    }

    public interface OnCustomClickListener {
        void onChildClick(View view, OtherProfitList.ListBean data);
    }
}
