/*
 * Card adapter for a vlayout DelegateAdapter that reports the item count and single view type
 * given to the constructor and hands back the supplied LayoutHelper. It inflates the same layout
 * for every item. Binding does nothing here, so items show the layout as inflated unless a
 * subclass binds them.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * desc：卡片适配器基类
 */
@Deprecated
public class BaseDelegateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    protected int mViewTypeItem = -1;
    protected int mLayoutId = -1;
    protected BaseXswFragment mFragment;
    protected Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mCount = -1;

    public BaseDelegateAdapter(Context context, BaseXswFragment fragment, LayoutHelper layoutHelper, @LayoutRes int layoutId, int count, int viewType) {
        mContext = context;
        mCount = count;
        mLayoutHelper = layoutHelper;
        mLayoutId = layoutId;
        mViewTypeItem = viewType;
        mFragment = fragment;

    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only the type returned by getItemViewType is inflated; any other type yields null.
        if (viewType == mViewTypeItem) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        // The count passed to the constructor; the field's -1 default is always overwritten there.
        return mCount;
    }
}
