/*
 * Shows a local-life shop detail list that mixes section label rows with deal rows. Label rows
 * show a title and can pin as headers, except for the label at the very top. Deal rows show a
 * picture, a discount, an optional rebate, the final price and a struck-through market price, and
 * pass clicks on the coupon button to the adapter's child-click listener.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.local.LocalLabelItem;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.pinned.PinnedHeaderAdapter;

import java.util.List;

/**
 * describe：美团本地生活
 */
public class LocallifeDetailAdapter extends PinnedHeaderAdapter<MultiItemEntity, BaseViewHolder> {


    public LocallifeDetailAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // Type 0 is a section label, and isPinnedPosition relies on this value.
        addItemType(0, R.layout.layout_mt_shop_detai_label);
        addItemType(MTListAdapter.ComboListAdapter.ITEM_TYPE_COMBO, R.layout.layout_mt_shop_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            holder.setText(R.id.tv_label_title, ((LocalLabelItem) item).title);
        } else if (item.getItemType() == MTListAdapter.ComboListAdapter.ITEM_TYPE_COMBO) {

            MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean comboBean = ((MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) item);
            if (comboBean != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, comboBean.dealTitle);
                ImageView ivAvater = holder.getView(R.id.item_iv_avater);
                ImageLoaderUtils.loadRoundedImage(holder.itemView.getContext().getApplicationContext(),
                        comboBean.defaultPic, ivAvater, 8);

                // The discount is finalPrice·10/marketPrice: a final price of 3000 over a market
                // price of 5000 gives 6.0 before formatting. A zero market price shows "0" and
                // avoids the division.
                holder.setText(R.id.rtv_discount, (comboBean.marketPrice != 0
                        ? FormatUtils.formatFloorPrice(comboBean.finalPrice * 10.0 / comboBean.marketPrice, false)
                        : "0") + "折");

                if (comboBean.couponInfo != null) {
                    holder.setGone(R.id.rtv_commissson, true);
                    // The coupon's commission ratio is scaled by 10000 before the rebate is
                    // computed from the final price.
                    double bounty = GoodsShareMakeUtils.shopMTCommisson(comboBean.finalPrice, 0,
                            comboBean.couponInfo.commissionRatio * 10000.0);
                    holder.setText(R.id.rtv_commissson, "返" + FormatUtils.formatFloorPrice(bounty, true));
                    // The rebate tag's visibility flag follows whether the computed bounty is
                    // non-zero. Deals with no couponInfo get the flag set to false.
                    holder.setGone(R.id.rtv_commissson, bounty != 0);
                } else {
                    holder.setGone(R.id.rtv_commissson, false);
                }


                // Prices are stored in hundredths and divided by 100 for display, so 3000 shows as
                // 30.
                holder.setText(R.id.tv_distcount_price, FormatUtils.formatFloorPrice(comboBean.finalPrice / 100.0, true));
                TextViewUtils.setStrikeThrough((TextView) holder.getView(R.id.tv_original_price));
                holder.setText(R.id.tv_original_price, FormatUtils.formatFloorPrice(comboBean.marketPrice / 100.0, true));
                holder.addOnClickListener(R.id.rtv_coupon);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // The first row never pins, even when it is a label, so only later labels become pinned
        // headers.
        if (position == 0) {
            return false;
        }
        return getItemViewType(position) == 0;
    }
}
