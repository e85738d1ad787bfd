/*
 * Binds product items to a single-goods list, where each row's item view is a GoodsSingleView. The
 * click type chosen by setOnGoodsClickListener and the optional hot ranking are applied to every
 * row in convert, together with the two listeners.
 */
package com.xk.span.zutuan.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.listener.OnGoodsItemListener;

import java.util.List;

/**
 * 单个商品视图的列表适配器
 */
public class GoodsSingleAdapter extends BaseQuickAdapter<GoodsTypeBean, BaseViewHolder> {

    private OnGoodsClickListener onGoodsClickListener;
    private OnGoodsItemListener onGoodsItemListener;
    private boolean isHot;
    /**
     * 1 when no click listener has been set, 2 for a non-WeChat listener and 3 for a WeChat
     * listener; it is passed to each row in convert.
     */
    private int clickType;

    public GoodsSingleAdapter() {
        super(R.layout.goods_single_view_item);
        isHot = false;
        clickType = 1;
    }

    public GoodsSingleAdapter(@Nullable List<GoodsTypeBean> data) {
        super(R.layout.goods_single_view_item, data);
        isHot = false;
        clickType = 1;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * 设置商品点击回调
     */
    public void setOnGoodsClickListener(boolean isWechat, OnGoodsClickListener onGoodsClickListener) {
        if (isWechat) {
            this.clickType = 3;
        } else {
            this.clickType = 2;
        }
        this.onGoodsClickListener = onGoodsClickListener;
    }

    /**
     * 设置商品控件的点击回调
     */
    public void setOnGoodsItemListener(OnGoodsItemListener onGoodsItemListener) {
        this.onGoodsItemListener = onGoodsItemListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsTypeBean item) {
        // The row layout's root must be a GoodsSingleView, or this cast fails.
        GoodsSingleView goodsSingleView = (GoodsSingleView) helper.itemView;
        goodsSingleView.setOnGoodsClickListener(onGoodsClickListener);
        if (isHot) {
            // The hot rank is 1-based: the row at adapter position 0 shows 1, position 4 shows 5.
            goodsSingleView.setHotValue(helper.getAdapterPosition() + 1);
        }
        goodsSingleView.setGoodsInfo(clickType, item);
        goodsSingleView.setOnGoodsItemListener(onGoodsItemListener);
    }
}
