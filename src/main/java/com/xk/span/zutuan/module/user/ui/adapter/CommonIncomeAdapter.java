/*
 * Lists income entries, one row per CommonIncomeInfo, showing the YuGu and Settle amounts
 * formatted by DataUtils.formatMoneyStr. If the first entry has an empty Name, its row becomes a
 * summary: title and arrow hidden, introduction shown, and the right label switched to "可提现金额".
 * Each row stores its info under R.id.key_info and passes the view and position to the listener
 * given at construction.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.income.CommonIncomeInfo;
import com.xk.span.zutuan.utils.DataUtils;

import java.util.List;

/**
 * 收益列表 适配器
 */
public class CommonIncomeAdapter extends BaseRecyclerAdapter<CommonIncomeInfo> {
    /**
     * Called on every row tap without a null check, so the constructor must receive a listener
     * that is not null.
     */
    private OnIncomeItemClickListener mListener;

    public interface OnIncomeItemClickListener {
        void onIncomeItemClick(View v, int position);
    }

    public CommonIncomeAdapter(Context context, List<CommonIncomeInfo> list, OnIncomeItemClickListener listener) {
        super(context, list);
        mListener = listener;
    }

    /**
     * Swaps in the caller's list reference, with no copy, and redraws every row.
     */
    public void refreshData(List<CommonIncomeInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_common_income, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommonIncomeInfo info = getItemData(position);
        // Both branches set each visibility and label explicitly because row views are reused
        // between the summary row and normal rows.
        if (position == 0 && TextUtils.isEmpty(info.Name)) {
            ((ViewHolder) holder).mTitleTv.setVisibility(View.GONE);
            ((ViewHolder) holder).mMarkIv.setVisibility(View.GONE);
            ((ViewHolder) holder).mIntroductionTv.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mRightTitleTv.setText("可提现金额");
            ((ViewHolder) holder).mArrowIv.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).mTitleTv.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mIntroductionTv.setVisibility(View.GONE);
            ((ViewHolder) holder).mRightTitleTv.setText("累计结算收入");
            ((ViewHolder) holder).mArrowIv.setVisibility(View.VISIBLE);
        }

        ((ViewHolder) holder).mTitleTv.setText(info.Name);
        ((ViewHolder) holder).mTotalEstimateTv.setText(DataUtils.formatMoneyStr(info.YuGu, true));
        ((ViewHolder) holder).mTotalIncomeTv.setText(DataUtils.formatMoneyStr(info.Settle, true));
        // Mark visibility is decided after the branch, so isNew alone sets it for every row.
        if (info.isNew()) {
            ((ViewHolder) holder).mMarkIv.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).mMarkIv.setVisibility(View.GONE);
        }
        // The listener can read the bound CommonIncomeInfo back from the clicked view through this
        // tag.
        holder.itemView.setTag(R.id.key_info, info);
        // The position is captured at bind time and reaches the listener as it was then.
        holder.itemView.setOnClickListener(v -> mListener.onIncomeItemClick(v, position));
    }

    /**
     * Looks up each child view once per inflated row so binding can skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mRightTitleTv;
        ImageView mArrowIv;
        TextView mTitleTv;
        TextView mTotalEstimateTv;
        TextView mTotalIncomeTv;
        TextView mIntroductionTv;
        ImageView mMarkIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mArrowIv = itemView.findViewById(R.id.iv_arrow_right);
            mMarkIv = itemView.findViewById(R.id.iv_mark);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mTotalEstimateTv = itemView.findViewById(R.id.tv_total_estimate);
            mTotalIncomeTv = itemView.findViewById(R.id.tv_total_income);
            mIntroductionTv = itemView.findViewById(R.id.tv_introduction);
            mRightTitleTv = itemView.findViewById(R.id.tv_title_total_income);

        }
    }
}
