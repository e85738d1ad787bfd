/*
 * Lists text signs and highlights the single entry whose index is in selectPosition, so at most
 * one row is highlighted. Clicks on the text reach the adapter listener through ClickUtils. Moving
 * the highlight is left to the caller through setSelectPosition, which rebinds every row.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.util.List;

public class GoodsShareSettingAdapter extends CustomRecyclerAdapter<String> {

    /**
     * -1 matches no position, so nothing is highlighted at first.
     */
    private int selectPosition = -1;

    public GoodsShareSettingAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 4) {
            return new ContentSignViewHolder(mLayoutInflater.inflate(R.layout.item_goods_share_setting_sign, parent, false));
        } else {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false));
        }
    }

    /**
     * Each bind sets the selected state explicitly, so a recycled row cannot keep an old
     * highlight.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentSignViewHolder) {
            ContentSignViewHolder signHolder = (ContentSignViewHolder) holder;
            signHolder.tvSign.setText(mList.get(position));
            signHolder.tvSign.setSelected(position == selectPosition);
        }
    }

    class ContentSignViewHolder extends ContentViewHolder {
        private TextView tvSign;

        public ContentSignViewHolder(View itemView) {
            super(itemView);
            tvSign = itemView.findViewById(R.id.tv_tkl_sign);

            ClickUtils.register(this)
                    .addView(tvSign)
                    .addItemClickLister()
                    .submit();
        }

        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            if (mListener != null) mListener.onItemClick(view, position);
        }
    }

    /**
     * Any out-of-range value highlights nothing; the full rebind clears the previous highlight.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
