/*
 * Binds a list of income entries into RecyclerView rows that show an icon, an optional mark badge
 * and a title. Row clicks go to the listener given at construction. Each row stores the entry's
 * jump URL and jump type as view tags, so the listener can read them from the clicked view along
 * with the position. refreshData swaps the whole list and redraws every row.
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
import com.xk.span.zutuan.bean.income.MyIncomeInfo;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class IncomeAdapter extends BaseRecyclerAdapter<MyIncomeInfo.ProfitIconBean> {

    /**
     * Must be non-null, because the click lambda in onBindViewHolder calls it without a check.
     */
    private OnIncomeItemClickListener mListener;

    public IncomeAdapter(Context context, List<MyIncomeInfo.ProfitIconBean> dataList, OnIncomeItemClickListener listener) {
        super(context, dataList);
        this.mListener = listener;
    }

    public void refreshData(List<MyIncomeInfo.ProfitIconBean> list) {
        // Assigns the caller's list reference rather than a copy, so later edits to that list
        // reach the adapter but are only drawn after another notify.
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_income, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MyIncomeInfo.ProfitIconBean bean = getItemData(position);

        ViewHolder viewHolder = ((ViewHolder) holder);

        // Clearing both images first stops a recycled row from showing the previous entry's
        // pictures while the new loads are still running.
        viewHolder.mIconIv.setImageDrawable(null);
        viewHolder.mMarkIv.setImageDrawable(null);

        //  加载图标
        ImageLoaderUtils.loadImage(mContext, bean.Icon, viewHolder.mIconIv);
        // TextUtils.isEmpty treats null and "" alike, so an entry without a TipIcon hides the
        // badge instead of keeping a recycled one.
        if (TextUtils.isEmpty(bean.TipIcon)) {
            viewHolder.mMarkIv.setVisibility(View.GONE);
        } else {
            viewHolder.mMarkIv.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(mContext, bean.TipIcon, viewHolder.mMarkIv);
        }

        //  设置文本
        viewHolder.mTitleTv.setText(bean.Title);

        // Tags keyed by resource ids let the click handler work out where to jump from the View
        // alone, without looking up the bean.
        holder.itemView.setTag(R.id.key_jump_url, bean.JumpUrl);
        holder.itemView.setTag(R.id.key_jump_type, bean.JumpType);

        // The position reported is the one captured when this row was bound. It is passed along
        // with the row view that carries the jump tags.
        holder.itemView.setOnClickListener(view -> mListener.onIncomeItemClick(view, position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIconIv;
        ImageView mMarkIv;
        TextView mTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.iv_income_item);
            mMarkIv = itemView.findViewById(R.id.iv_mark_item);
            mTitleTv = itemView.findViewById(R.id.tv_income_item);
        }
    }

    public interface OnIncomeItemClickListener {
        void onIncomeItemClick(View view, int position);
    }
}
