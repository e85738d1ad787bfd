package com.xk.span.zutuan.listener;

public interface OnGoodsItemListener {

    /**
     * Area codes passed as type2 to onClick.
     */
    int CLICK_AREA_SHARE = 0;

    int CLICK_AREA_MAX = 1;

    /**
     * type2 takes one of the CLICK_AREA_* values. money is passed as a double.
     */
    void onClick(int type, double money, int type2, Object data);

}
