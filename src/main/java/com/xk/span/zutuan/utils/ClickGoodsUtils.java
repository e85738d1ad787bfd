/*
 * Sends a goods click either through MGRouter to a link or to the goods detail page for itemId.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.router.MGRouter;

/**
 * 商品点击跳转
 */
public class ClickGoodsUtils {

    /**
     * jumpType不为0且有jumpUrl时按链接路由，否则打开商品详情
     */
    public static void onClickGoods(Context context, int jumpType, String itemId, String jumpUrl) {
        if (context == null) {
            return;
        }
        // A jumpType of 0 or an empty jumpUrl both lead to the detail page, even if the other
        // value is set.
        if (jumpType != 0 && !TextUtils.isEmpty(jumpUrl)) {
            MGRouter.route(context, jumpUrl);
        } else {
            GoodsDetailsUtils.goToPage(context, itemId);
        }
    }
}
