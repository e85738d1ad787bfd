/*
 * ViewHolder that caches child views by id in a SparseArray, so each found id is looked up with
 * findViewById only once per holder. The setters go through getView and return this for chaining.
 */
package com.xk.span.zutuan.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 文件描述：通用 ViewHolder，按 id 缓存查找到的子视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, so it is searched again on every call. If T does not match the
        // view's class, the unchecked cast fails with ClassCastException at the caller.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        // The id must name a TextView or a subclass; if the id is not found, the call on view
        // throws NullPointerException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * false 时隐藏 (GONE)
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
