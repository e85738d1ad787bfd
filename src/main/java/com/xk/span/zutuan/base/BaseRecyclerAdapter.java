/*
 * Adapter base that stores the caller's list itself rather than a copy, so that one list object
 * backs getItemCount, getItemData and the add methods. add and addAll only change the list and
 * leave notifying to the caller, while clear also calls notifyDataSetChanged.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 文件描述：列表适配器基类，持有数据列表、context 和 inflater；子类创建并绑定 ViewHolder
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItemData(int position) {
        // With 3 items, positions 0 to 2 return items, and 3 or -1 return null; a null list also
        // gives null.
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Appends one item without notifying; the caller refreshes.
     */
    public void add(T item) {
        if (mList != null) {
            mList.add(item);
        }
    }

    /**
     * Appends a page without notifying; the caller refreshes the range it added.
     */
    public void addAll(List<T> items) {
        if (mList != null && items != null) {
            mList.addAll(items);
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching add and addAll, which do nothing on a null list.
        return mList == null ? 0 : mList.size();
    }
}
