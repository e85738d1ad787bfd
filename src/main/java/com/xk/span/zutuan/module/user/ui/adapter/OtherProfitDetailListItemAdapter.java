/*
 * Binds a list row from an OtherProfitList: its title, three order counts and three commission
 * amounts, with row spacing that depends on position. A click-listener setter and a listener
 * interface are declared alongside.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;

public class OtherProfitDetailListItemAdapter extends SingleDelegateAdapter<OtherProfitList> {
    private OnCustomClickListener mOnCustomClickListener;

    public OtherProfitDetailListItemAdapter(Context mContext) {
        super(mContext, R.layout.layout_my_income_other_detail_item, 8);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitList data) {
        // The cast requires the item to be laid out by a RecyclerView; layout params of any other
        // type would throw ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Position 0 gets a 3dp top margin and every later row gets 15dp, converted to pixels
        // through DensityUtil.
        layoutParams.topMargin = DensityUtil.dip2px(position == 0 ? 3 :  15);
        holder.itemView.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_title , data.title);
        // Counts are written as plain decimal strings, so 42 becomes "42".
        holder.setText(R.id.tv_all_order_value, String.valueOf(data.totalOrderCount));
        holder.setText(R.id.tv_team_order_value, String.valueOf(data.teamOrderCount));
        holder.setText(R.id.tv_my_order_value, String.valueOf(data.myOrderCount));
        // Commission values are scaled down by 100 before formatting, so 250 becomes 2.5.
        holder.setText(R.id.tv_all_estimate_value, FormatUtils.formatUnFloorPrice(data.totalYGCommission / 100d));
        holder.setText(R.id.tv_team_estimate_value, FormatUtils.formatUnFloorPrice(data.teamYGCommission / 100d));
        holder.setText(R.id.tv_my_estimate_value, FormatUtils.formatUnFloorPrice(data.myYGCommission / 100d));
    }

    public void setOnChildClickListener(OnCustomClickListener mOnCustomClickListener) {
        this.mOnCustomClickListener = mOnCustomClickListener;
    }

    public interface OnCustomClickListener {
        void onChildClick(View view, OtherProfitList.ListBean data);
    }
}
