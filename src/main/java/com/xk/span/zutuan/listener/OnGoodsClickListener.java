/*
 * Goods-click callback: type takes a CLICK_* handling mode and area takes a CLICK_AREA_* code. The
 * two sets reuse numbers 0 and 1.
 */
package com.xk.span.zutuan.listener;

public interface OnGoodsClickListener {

    int CLICK_NONE = 0;//不做操作

    int CLICK_DEFAULT = 1;//点击走默认的跳转

    int CLICK_CUSTOM = 2;//点击走自定义的跳转

    int CLICK_DEFAULT_AND_CUSTOM = 3;//点击既走默认的跳转也走自定义的跳转

    int CLICK_AREA_COMMON = 0;//点击了通用区域

    int CLICK_AREA_IMG = 1;//点击了图片区域

    void onClick(int type, int area, Object data);

    @interface GoodsClick {
    }
}
