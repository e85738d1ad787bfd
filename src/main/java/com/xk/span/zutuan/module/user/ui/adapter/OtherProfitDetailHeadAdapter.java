/*
 * Binds a header row from an OtherProfitSummary, writing four commission amounts into their text
 * views; unlike OtherProfitHeadAdapter, it attaches no click handlers.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.utils.FormatUtils;

public class OtherProfitDetailHeadAdapter extends SingleDelegateAdapter<OtherProfitSummary> {

    public OtherProfitDetailHeadAdapter(Context mContext) {
        super(mContext, R.layout.my_income_other_detail_head, 1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitSummary data) {
        // Each stored amount is divided by 100 before formatting, so a value of 12345 reaches
        // formatUnFloorPrice as 123.45.
        holder.setText(R.id.tv_other_all_estimate_income_value, FormatUtils.formatUnFloorPrice(data.totalYGCommission / 100d));
        holder.setText(R.id.tv_other_last_month_estimate_income_value, FormatUtils.formatUnFloorPrice(data.befMonthYGCommission / 100d));
        holder.setText(R.id.tv_other_all_income_value, FormatUtils.formatUnFloorPrice(data.totalRZCommission / 100d));
        holder.setText(R.id.tv_other_last_month_income_value, FormatUtils.formatUnFloorPrice(data.befMonthRZCommission / 100d));
    }
}
