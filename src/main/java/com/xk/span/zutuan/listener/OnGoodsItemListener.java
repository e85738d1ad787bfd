package com.xk.span.zutuan.listener;

public interface OnGoodsItemListener {

    /**
     * Area codes passed as clickArea to onClick.
     */
    int CLICK_AREA_SHARE = 0;

    int CLICK_AREA_MAX = 1;

    /**
     * clickArea takes one of the CLICK_AREA_* values. money is passed as a double.
     */
    void onClick(int clickArea, double money, int itemType, Object data);

}
