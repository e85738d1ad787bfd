/*
 * Binds one title row above the hot-sale grid, toggling a "no more data" note and the hot-sale
 * title from two flags. The setters only store the flags, so they take effect at the next bind,
 * which the caller must trigger with a notify.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;

public class NewGoodsCollectHotSaleHeadAdapter extends SingleDelegateAdapter<GoodsListItem> {

    private NewUserCollectGoodsActivity activity;
    private boolean mShowNoMoreDes;
    private boolean mShowHotSaleTitle = true;

    public NewGoodsCollectHotSaleHeadAdapter(NewUserCollectGoodsActivity activity) {
        super(activity, R.layout.item_collect_hot_sale_title, 5);
        this.activity = activity;
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull GoodsListItem itemData) {
        // setGone shows the view when its flag is true, so the note is hidden until
        // showNoMoreDes(true) is called and the title is shown by default.
        holder.setGone(R.id.tv_no_more_data, mShowNoMoreDes);
        holder.setGone(R.id.ll_title, mShowHotSaleTitle);
    }

    public void showNoMoreDes(boolean bool) {
        // No redraw happens here; the row keeps its old state until it is bound again.
        this.mShowNoMoreDes = bool;
    }

    public void showHotSaleTitle(boolean bool) {
        this.mShowHotSaleTitle = bool;
    }
}
