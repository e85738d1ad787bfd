/*
 * Shows one grid row holding up to two goods cells, each a GoodsCommonGridItemLay found by id.
 * initViews must run once the row's children exist and before setData, because setData uses both
 * cells without null checks. setData fills the left cell and then either fills or hides the right
 * one from a GoodsDoubleItem.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.model.goods.GoodsDoubleItem;

public class GoodsCommonDoubleGridItemLay extends LinearLayout {

    private GoodsCommonGridItemLay leftItemView;
    private GoodsCommonGridItemLay rightItemView;

    public GoodsCommonDoubleGridItemLay(Context context) {
        super(context);
    }

    public GoodsCommonDoubleGridItemLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCommonDoubleGridItemLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        leftItemView = (GoodsCommonGridItemLay) findViewById(R.id.item_goods_left);
        leftItemView.findViews();
        rightItemView = (GoodsCommonGridItemLay) findViewById(R.id.item_goods_right);
        rightItemView.findViews();
    }

    /**
     * A null item or a missing left entry returns without touching either cell, so the row keeps
     * whatever it showed last.
     */
    public void setData(GoodsDoubleItem item) {
        if (item == null || item.leftGoodsItem == null) return;
        leftItemView.setData(item.leftGoodsItem.item, item.leftGoodsItem.dateTime, item.leftGoodsItem.topIndex);
        if (item.rightGoodsItem == null) {
            // INVISIBLE rather than GONE keeps the empty right cell's space in the layout; the
            // VISIBLE below is needed because an earlier call may have hidden it.
            rightItemView.setVisibility(INVISIBLE);
        } else {
            rightItemView.setVisibility(VISIBLE);
            rightItemView.setData(item.rightGoodsItem.item, item.rightGoodsItem.dateTime, item.rightGoodsItem.topIndex);
        }
    }
}
