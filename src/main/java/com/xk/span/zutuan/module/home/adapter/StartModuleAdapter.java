/*
 * Lists card goods in rows whose root view is a GoodsThreeHalfView that fills itself from its
 * HomeCardGoodsBean; the list passed to the constructor may be null.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.widget.GoodsThreeHalfView;

import java.util.List;

public class StartModuleAdapter extends BaseQuickAdapter<HomeCardGoodsBean, BaseViewHolder> {

    public StartModuleAdapter(@Nullable List<HomeCardGoodsBean> data) {
        super(R.layout.home_fragment_brand_item_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeCardGoodsBean item) {
        // The cast requires the root of home_fragment_brand_item_item to be a GoodsThreeHalfView,
        // otherwise binding throws ClassCastException.
        GoodsThreeHalfView tagCardGoodsView = (GoodsThreeHalfView) helper.itemView;
        tagCardGoodsView.setStartGoodsInfo(item);
    }
}
