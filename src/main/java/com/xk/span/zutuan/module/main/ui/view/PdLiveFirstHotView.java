/*
 * Lays out three goods cards side by side in one horizontal row and fills them from up to three
 * goods beans. The constructors build the cards once, so setHotViewData only changes each card's
 * visibility and data and never the child count.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.module.main.ui.fragment.PdLiveFirstFragment;

/**
 * One page of the live hot-goods pager: a row of three goods cards; a missing goods leaves its
 * card's place empty.
 */
public class PdLiveFirstHotView extends LinearLayout {
    private final PdLiveFirstGoodsView[] mGoodsViews = new PdLiveFirstGoodsView[3];

    public PdLiveFirstHotView(Context context) {
        this(context, null);
    }

    public PdLiveFirstHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdLiveFirstHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < mGoodsViews.length; i++) {
            mGoodsViews[i] = new PdLiveFirstGoodsView(context);
            // Width 0 with weight 1 gives each card an equal third of the row, whatever its
            // content.
            addView(mGoodsViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Beans map to cards left to right. Because the cards are reused, a non-null bean shows again
     * a card that an earlier call hid.
     */
    public void setHotViewData(PdLiveFirstFragment fragment, CommonGoodsBean goods1, CommonGoodsBean goods2, CommonGoodsBean goods3) {
        CommonGoodsBean[] goods = {goods1, goods2, goods3};
        for (int i = 0; i < mGoodsViews.length; i++) {
            if (goods[i] == null) {
                // INVISIBLE rather than GONE keeps the slot's weighted width. With goods2 null,
                // cards one and three stay in the left and right thirds.
                mGoodsViews[i].setVisibility(INVISIBLE);
            } else {
                mGoodsViews[i].setVisibility(VISIBLE);
                mGoodsViews[i].setGoodData(goods[i]);
            }
        }
    }
}
