/*
 * Binds each HomeCardGoodsBean to an item_recommend_goods_item row by passing it to the row's
 * GoodsDetailsRecommendView.
 */
package com.xk.span.zutuan.module.product.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.widget.GoodsDetailsRecommendView;

public class GoodsRecommendAdapter extends BaseQuickAdapter<HomeCardGoodsBean , BaseViewHolder> {
    public GoodsRecommendAdapter() {
        super(R.layout.item_recommend_goods_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeCardGoodsBean homeCardGoodsBean) {
        GoodsDetailsRecommendView goods_recommend_view = helper.getView(R.id.goods_recommend_view);
        // Every row gets the same 0L and null, so only the bean differs between rows.
        goods_recommend_view.setGoodsInfo(homeCardGoodsBean,0L,null);
    }
}
