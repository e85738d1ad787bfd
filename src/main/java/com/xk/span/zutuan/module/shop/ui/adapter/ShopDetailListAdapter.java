/*
 * Binds each shop detail item to a goods list row by handing the bean to the row view, which looks
 * up and fills its own fields.
 */
package com.xk.span.zutuan.module.shop.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemBean;
import com.xk.span.zutuan.module.product.ui.view.GoodsCommonListItemLay;

public class ShopDetailListAdapter extends BaseQuickAdapter<ShopDetailsItemBean, BaseViewHolder> {


    public ShopDetailListAdapter() {
        super(R.layout.item_goods_common_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder,
                           ShopDetailsItemBean bean) {
        ((GoodsCommonListItemLay) baseViewHolder.itemView).findViews();
        ((GoodsCommonListItemLay) baseViewHolder.itemView).setData(bean, "", -1);
    }
}
