/*
 * Callback run after a calendar reminder is added. It collects the product through the activity
 * unless the activity's flag already marks the product as collected.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import com.xk.span.zutuan.utils.CalendarReminderUtils;
import com.xk.span.zutuan.utils.ToastUtils;

class CollectCalendarListener implements CalendarReminderUtils.onAddCalendarEventSuccess {
    final NewGoodsDetailsActivity activity;

    CollectCalendarListener(NewGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult() {
        // A value of 1 means the product is already collected, so only a confirmation toast is
        // shown.
        if (activity.tbGoodsIsCollection != 1) {
            activity.collectTbGoods(true);
        } else {
            ToastUtils.showToast("您已成功将商品添加收藏夹并设置提醒");
        }
    }
}
