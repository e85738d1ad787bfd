/*
 * Shared view-type ids that the footprint adapter's constructor registers and its convert method
 * dispatches on.
 */
package com.xk.span.zutuan.module.footprint;

public interface FootPrintItemTypeConstant {
    int ITEM_TYPE_GOODS = 99; // 正常状态
    int ITEM_TYPE_GOODS_NONE = 100; // 已删除的宝贝
    int ITEM_TYPE_GOODS_EMPTY = 101; // 空页面
    int ITEM_TYPE_DATE = 102; // 时间显示
    int ITEM_TYPE_LIKE_HEADER = 103; // 猜你喜欢头部
    int ITEM_TYPE_LIKE_GOODS = 104; // 猜你喜欢商品
}
