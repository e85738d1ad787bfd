/*
 * Keeps a RecyclerView adapter's items in one list, created on first use, and turns replace or
 * append calls into the matching change notifications. Subclasses supply view holders and binding,
 * and read mDataList and the optional listener.
 */
package com.xk.span.zutuan.base;

import android.support.v7.widget.RecyclerView;

import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatAdapterListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mDataList;
    protected MgMatAdapterListener mgMatAdapterListener;

    public void setMgMatAdapterListener(MgMatAdapterListener mgMatAdapterListener) {
        this.mgMatAdapterListener = mgMatAdapterListener;
    }

    public void setDataList(List<T> dataList) {
        // A null or empty list returns at once, so the old items stay shown.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }

        mDataList.addAll(dataList);

        notifyDataSetChanged();
    }

    public void addDataList(List<T> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Taken before adding so the inserted range starts at the old end; for example, 10 items
        // plus 5 notifies positions 10 to 14.
        int currentIndex = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(currentIndex, dataList.size());
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mDataList) ? 0 : mDataList.size();
    }
}
