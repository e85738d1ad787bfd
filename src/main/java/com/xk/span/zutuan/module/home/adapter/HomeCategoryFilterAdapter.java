/*
 * Supplies one filter row for a vlayout list that sticks at the start. While stuck the row is
 * white with a 1dp elevation; otherwise it is transparent and flat. The sticky listener and
 * setCurrentIsSticky both update currentIsSticky and apply this styling, the latter through the
 * item view captured at bind time. The click listener set on the adapter reaches the
 * HomeListFilterView2 each time the row is bound.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.CategoryBean;
import com.xk.span.zutuan.module.main.ui.view.HomeListFilterView2;
import com.xk.span.zutuan.utils.DensityUtil;

import java.util.List;

public class HomeCategoryFilterAdapter extends SingleDelegateAdapter<List<CategoryBean>> {

    /**
     * Last bound row view, kept so setCurrentIsSticky can restyle it; null until the first bind.
     */
    private View itemView;

    private boolean currentIsSticky;
    private HomeListFilterView2.OnFilterClickListener onFilterClickListener;

    public HomeCategoryFilterAdapter(Context context, int itemViewType) {
        super(context, R.layout.home_category_filter_item, itemViewType);
    }

    @Override
    public int getItemCount() {
        // Always one row, whether or not a category list was set.
        return 1;
    }

    /**
     * Only stored here; the filter view receives it on the next bind.
     */
    public void setOnFilterClickListener(HomeListFilterView2.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public boolean isCurrentIsSticky() {
        return currentIsSticky;
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, List<CategoryBean> categoryBeans) {
        itemView = holder.itemView;
        HomeListFilterView2 filterView2 = holder.getView(R.id.list_filter_view);
        filterView2.setOnFilterClickListener(onFilterClickListener);
    }

    public void setCurrentIsSticky(boolean status) {
        // Returns early when the state is unchanged. Otherwise the flag changes even when no row
        // has been bound yet, and in that case no styling is applied.
        if (currentIsSticky == status) return;
        currentIsSticky = status;
        if (itemView == null) return;
        if (status) {
            itemView.setBackgroundColor(Color.WHITE);
            itemView.setElevation(DensityUtil.dip2px(1.0F));
        } else {
            itemView.setBackgroundColor(0);
            itemView.setElevation(0);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        layoutHelper.setStickyStart(true);
        layoutHelper.setStickyListener(new StickyLayoutHelper.StickyListener() {
            @Override
            public void onSticky(int position, View view) {
                currentIsSticky = true;
                view.setBackgroundColor(Color.WHITE);
                view.setElevation(DensityUtil.dip2px(1.0F));
            }

            @Override
            public void onUnSticky(int position, View view) {
                currentIsSticky = false;
                view.setBackgroundColor(0);
                view.setElevation(0);
            }
        });
        return layoutHelper;
    }
}
