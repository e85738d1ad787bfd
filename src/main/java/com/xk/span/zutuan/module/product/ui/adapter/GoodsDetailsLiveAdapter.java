/*
 * Binds each image URL in the list to an item_goods_details_live row by loading it into that row's
 * image view with ImageLoaderUtils. BaseQuickAdapter creates and recycles the rows.
 */
package com.xk.span.zutuan.module.product.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class GoodsDetailsLiveAdapter extends BaseQuickAdapter<String , BaseViewHolder> {
    public GoodsDetailsLiveAdapter() {
        super(R.layout.item_goods_details_live);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView iv_goods_details_bottom_img = helper.getView(R.id.iv_goods_details_bottom_img);
        ImageLoaderUtils.loadImage(mContext,item,iv_goods_details_bottom_img);
    }
}
