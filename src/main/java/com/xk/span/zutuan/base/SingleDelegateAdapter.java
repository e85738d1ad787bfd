/*
 * Base vlayout adapter for a single section that inflates one layout for every row, reports one
 * fixed view type, and creates its row list on first use. Subclasses bind rows through the
 * three-argument onBindViewHolder and can adjust the default linear layout by overriding getMargin
 * and getDividerHeight. createDelegateAdapter wraps the section in a new DelegateAdapter for a
 * VirtualLayoutManager.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatAdapterListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    private int mLayoutId;
    private int mItemType;
    protected MgMatAdapterListener mgMatAdapterListener;

    public void setMgMatAdapterListener(MgMatAdapterListener mgMatAdapterListener) {
        this.mgMatAdapterListener = mgMatAdapterListener;
    }

    /**
     * Uses 1 as the view type.
     */
    public SingleDelegateAdapter(Context context, @LayoutRes int layoutId) {
        this(context, layoutId, 1);
    }

    public SingleDelegateAdapter(Context context, @LayoutRes int layoutId, int itemType) {
        mContext = context;
        mLayoutId = layoutId;
        mItemType = itemType;
    }

    /**
     * Replaces all rows and redraws everything; a null or empty list is ignored, so clearing the
     * rows needs clearDataList.
     */
    public void setDataList(List<T> dataList) {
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

    public void setDataListRefreshPartial(List<T> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        // The old count must be read before the list is cleared, since getItemCount reads the same
        // list; for example, 5 old rows and 3 new report rows 0–2 changed and rows 3–4 removed.
        int oldSize = getItemCount();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        // Reports changes for the new size; if the old list was longer, the rows past the new
        // size are reported removed.
        notifyItemRangeChanged(0, mDataList.size());
        if (oldSize > mDataList.size()) {
            notifyItemRangeRemoved(mDataList.size(), oldSize - mDataList.size());
        }
    }

    /**
     * Appends to the existing rows, then refreshes everything.
     */
    public void addDataList(List<T> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addDataList(List<T> dataList,int position) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        notifyItemRangeInserted( position,dataList.size());
    }

    /**
     * Unlike setDataList, this always leaves an empty non-null list and refreshes.
     */
    public void clearDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    public DelegateAdapter createDelegateAdapter(VirtualLayoutManager virtualLayoutManager) {
        return createDelegateAdapter(virtualLayoutManager,true);
    }
    /**
     * With add false the returned DelegateAdapter holds no sections, so the caller can add this
     * and other adapters in its own order.
     */
    public DelegateAdapter createDelegateAdapter(VirtualLayoutManager virtualLayoutManager,boolean add) {
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        if (add) {
            delegateAdapter.addAdapter(this);
        }
        return delegateAdapter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext)
                .inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // When the list is empty or the position is at or past its size, null is passed as the
        // item.
        onBindViewHolder(holder, position, ListUtils.notEmpty(mDataList) && mDataList.size() > position ? mDataList.get(position) : null);
    }

    protected abstract void onBindViewHolder(BaseViewHolder holder, int position, @NonNull T t);

    @Override
    public int getItemViewType(int position) {
        // Every row reports the type given in the constructor.
        return mItemType;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 获取外边距
     */
    protected Rect getMargin() {
        return new Rect();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        Rect margin = getMargin();
        helper.setPaddingLeft(margin.left);
        helper.setPaddingRight(margin.right);
        helper.setPaddingTop(margin.top);
        helper.setPaddingBottom(margin.bottom);
        helper.setDividerHeight(getDividerHeight());
        return helper;
    }

    /**
     * 分割线的高度
     */
    protected int getDividerHeight() {
        return 0;
    }

}
