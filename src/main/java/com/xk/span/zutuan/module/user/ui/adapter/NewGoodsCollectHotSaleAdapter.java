/*
 * Shows hot-sale goods in a two-lane staggered grid. Each cell hands its rendering to a
 * HomeGoodsCardView, passing the item's goods info and that info's own server time. Each item's
 * type field serves as the view type. The layout helper sets gaps and padding converted from dp to
 * pixels.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.support.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.StaggeredGridAdapter;
import com.xk.span.zutuan.bean.collect.HotSaleGoodsItemNew;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.HomeGoodsCardView;

public class NewGoodsCollectHotSaleAdapter extends StaggeredGridAdapter<GoodsListItem> {

    public NewGoodsCollectHotSaleAdapter(NewUserCollectGoodsActivity activity) {
        super(activity, R.layout.home_fragment_goods_item, 6);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull GoodsListItem itemData) {
        // Every item here must be a HotSaleGoodsItemNew with non-null goodsInfo; otherwise the
        // cast or the ServerTime read throws.
        HotSaleGoodsItemNew item = (HotSaleGoodsItemNew) itemData;
        HomeGoodsCardView cardView = holder.getView(R.id.goods_card_view);

        cardView.setGoodsInfo(item.goodsInfo, item.goodsInfo.ServerTime, null);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StaggeredGridLayoutHelper helper = new StaggeredGridLayoutHelper();

        // Two lanes, with 6dp between columns and 8dp between rows.
        helper.setLane(2);
        helper.setHGap(DensityUtil.dip2px(6));
        helper.setVGap(DensityUtil.dip2px(8));
        int padding = DensityUtil.dip2px(11);
        // 11dp on the left, right and bottom, and none on top.
        helper.setPadding(padding, 0, padding, padding);
        return helper;
    }
}
