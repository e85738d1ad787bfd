/*
 * Supplies a single list row that holds a nested five-column grid of top categories; tapping a
 * category opens HomeSecondCategoryListActivity for it. The row exists only while mDataList is
 * non-null. Each bind builds a new GridLayoutManager and a new CategoryTopAdapter for the bound
 * list.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.CategoryBean;
import com.xk.span.zutuan.module.home.HomeSecondCategoryListActivity;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class HomeCategoryTopAdapter extends SingleDelegateAdapter<List<CategoryBean>> {

    public HomeCategoryTopAdapter(Context context, int itemViewType) {
        super(context, R.layout.home_category_top_item, itemViewType);
    }

    @Override
    public int getItemCount() {
        // No row without data, otherwise exactly one row, however many categories the list holds.
        return mDataList == null ? 0 : 1;
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, List<CategoryBean> list) {
        RecyclerView view = (RecyclerView) holder.itemView;
        // With nested scrolling off, the inner grid does not take part in the outer list's nested
        // scrolling.
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
        CategoryTopAdapter adapter = new CategoryTopAdapter(list);
        adapter.setOnItemClickListener((itemAdapter, itemView, itemPosition) -> {
            // The position from the inner adapter indexes straight into the bound list.
            HomeSecondCategoryListActivity.goPage(mContext, list.get(itemPosition));
        });
        view.setAdapter(adapter);
    }

    static class CategoryTopAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

        public CategoryTopAdapter(@Nullable List<CategoryBean> data) {
            super(R.layout.home_category_top_item_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CategoryBean item) {
            ImageView imgView = helper.getView(R.id.item_img_iv);
            TextView textView = helper.getView(R.id.item_title_tv);
            ImageLoaderUtils.loadImage(mContext, item.Icon, imgView);
            textView.setText(StringUtils.handlerString(item.Name));
        }
    }

}
