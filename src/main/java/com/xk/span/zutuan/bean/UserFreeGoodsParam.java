/*
 * Request for a zero-price blind-box purchase; the constructor takes the item id and reads the
 * user token, and the nested Result holds the reply's IsBuy flag and order number.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

/**
 * 用户0元购盲盒福利购买参数
 */
public class UserFreeGoodsParam {
    public String UserToken;//用户token
    public String ItemId;//商品id

    public UserFreeGoodsParam(String itemId) {
        ItemId = itemId;
        UserToken = MGUserUtils.getUserToken();
    }

    public static class Result {

        public int IsBuy;//0:无购买渠道 1:新人专享购买渠道
        public String OrderNo;//订单号
    }
}
