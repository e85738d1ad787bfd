/*
 * Shows a static title row whose layout gets no data; the row appears once whenever the data list
 * is non-null, even if it is empty.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;

public class NewHomeItemTitleAdapter extends SingleDelegateAdapter {
    public NewHomeItemTitleAdapter(Context context, int viewType) {
        super(context, R.layout.new_home_item_title, viewType);
    }

    /**
     * Nothing is bound; the title layout is used exactly as inflated.
     */
    @Override
    protected void onBindViewHolder(BaseViewHolder baseViewHolder, int i, @NonNull Object o) {

    }

    @Override
    public int getItemCount() {
        // Only null hides the row; an empty list still yields one row.
        return mDataList == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }
}
