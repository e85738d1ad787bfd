/*
 * Binds the summary header from an OtherProfitSummary: four formatted commission amounts plus four
 * clickable labels. A click on a label passes that label's own text, together with the matching
 * explanation string from the bound summary, to the registered OnCustomClickListener.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.utils.FormatUtils;

public class OtherProfitHeadAdapter extends SingleDelegateAdapter<OtherProfitSummary> {
    /**
     * Read at click time, so a listener set after binding still receives clicks; while it is null,
     * clicks are ignored.
     */
    private OnCustomClickListener mOnCustomClickListener;

    public OtherProfitHeadAdapter(Context mContext) {
        super(mContext, R.layout.my_income_other_head, 1);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull OtherProfitSummary data) {
        // Amounts are divided by 100 before formatting, so 9900 becomes 99.0.
        holder.setText(R.id.tv_other_all_estimate_income_value, FormatUtils.formatUnFloorPrice(data.totalYGCommission / 100d));
        holder.setText(R.id.tv_other_last_month_estimate_income_value, FormatUtils.formatUnFloorPrice(data.befMonthYGCommission / 100d));
        holder.setText(R.id.tv_other_all_income_value, FormatUtils.formatUnFloorPrice(data.totalRZCommission / 100d));
        holder.setText(R.id.tv_other_last_month_income_value, FormatUtils.formatUnFloorPrice(data.befMonthRZCommission / 100d));

        // Each label is paired with the explanation for its own amount. The lambdas capture this
        // bind's summary, so a rebind replaces them with handlers for the new data.
        holder.setOnClickListener(R.id.tv_other_all_estimate_income, (v) -> {
            if (mOnCustomClickListener != null) {
                // The clicked view is cast to TextView so that its displayed text can serve as the
                // title; a label of any other view type would throw here.
                mOnCustomClickListener.onChildClick(v, ((TextView)v).getText().toString(), data.totalYGCommissionExplain);
            }
        });
        holder.setOnClickListener(R.id.tv_other_last_month_estimate_income, (v) -> {
            if (mOnCustomClickListener != null) {
                mOnCustomClickListener.onChildClick(v, ((TextView)v).getText().toString(), data.befMonthYGCommissionExplain);
            }
        });
        holder.setOnClickListener(R.id.tv_other_all_income, (v) -> {
            if (mOnCustomClickListener != null) {
                mOnCustomClickListener.onChildClick(v, ((TextView)v).getText().toString(), data.totalRZCommissionExplain);
            }
        });
        holder.setOnClickListener(R.id.tv_other_last_month_income, (v) -> {
            if (mOnCustomClickListener != null) {
                mOnCustomClickListener.onChildClick(v, ((TextView)v).getText().toString(), data.befMonthRZCommissionExplain);
            }
        });
    }

    public void setOnChildClickListener(OnCustomClickListener mOnCustomClickListener) {
        this.mOnCustomClickListener = mOnCustomClickListener;
    }

    public interface OnCustomClickListener {
        void onChildClick(View view, String title, String content);
    }
}
