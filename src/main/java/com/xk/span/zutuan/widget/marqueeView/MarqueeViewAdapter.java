/*
 * Holds the data list and the click listener that MarqueeView reads: the view asks getView for
 * each item and routes clicks back through onItemClick, which forwards them with the adapter
 * itself.
 */
package com.xk.span.zutuan.widget.marqueeView;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯适配器: holds the items of a MarqueeView and builds one line view per item; mContext is set
 * by the MarqueeView the adapter is given to.
 */
public abstract class MarqueeViewAdapter<T> {
    protected Context mContext;
    protected List<T> mItemDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public abstract View getView(int position, MarqueeView parent, T item);

    public void setItemDataList(List<T> itemDataList) {
        // Keeps the caller's list itself; null becomes a new empty list, so MarqueeView can always
        // read its size.
        mItemDataList = itemDataList == null ? new ArrayList<T>() : itemDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called by the MarqueeView when a line is clicked.
     */
    void onItemClick(int position, View view) {
        // Clicks with no listener set are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MarqueeViewAdapter adapter, View view);
    }
}
