/*
 * Binds one summary block of an OtherProfitList with three order counts and three commission
 * amounts. It reads the same fields as the detail item adapter but sets no title and no margin.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.utils.FormatUtils;

public class OtherProfitListSummaryAdapter extends SingleDelegateAdapter<OtherProfitList> {

    public OtherProfitListSummaryAdapter(Context mContext) {
        super(mContext, R.layout.my_income_other_body_summary, 5);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitList data) {
        // Counts appear as plain decimal strings.
        holder.setText(R.id.tv_all_order_value, String.valueOf(data.totalOrderCount));
        holder.setText(R.id.tv_team_order_value, String.valueOf(data.teamOrderCount));
        holder.setText(R.id.tv_my_order_value, String.valueOf(data.myOrderCount));
        // Commission values are divided by 100 first, so 305 is formatted from 3.05.
        holder.setText(R.id.tv_all_estimate_value, FormatUtils.formatUnFloorPrice(data.totalYGCommission / 100d));
        holder.setText(R.id.tv_team_estimate_value, FormatUtils.formatUnFloorPrice(data.teamYGCommission / 100d));
        holder.setText(R.id.tv_my_estimate_value, FormatUtils.formatUnFloorPrice(data.myYGCommission / 100d));
    }
}
