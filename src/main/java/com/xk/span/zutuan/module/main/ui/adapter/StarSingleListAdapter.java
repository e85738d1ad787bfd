/*
 * Fills a single-goods list, handing each star goods bean to a GoodsSingleView row, which draws
 * the content itself.
 */
package com.xk.span.zutuan.module.main.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.StarGoodsBean;
import com.xk.span.zutuan.widget.GoodsSingleView;

public class StarSingleListAdapter extends BaseQuickAdapter<StarGoodsBean, BaseViewHolder> {
    public StarSingleListAdapter() {
        super(R.layout.goods_single_view_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, StarGoodsBean bean) {
        // The item layout's root must be a GoodsSingleView, or this cast fails.
        GoodsSingleView item = (GoodsSingleView) viewHolder.itemView;
        item.setGoodsInfo(1, bean);
    }
}
