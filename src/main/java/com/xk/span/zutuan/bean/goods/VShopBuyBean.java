/*
 * Holds a buy request with ItemId, InviteCode, PlanId and Source, and a result with Status, Msg,
 * UserName, AppId and Path.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class VShopBuyBean {
    public static class VShopBuyPostBean {
        public String ItemId;
        /**
         * 邀请码
         */
        public String InviteCode;

        /**
         * 当前购买套餐
         */
        public int PlanId;

        /**
         * 来源
         */
        public String Source;

        public VShopBuyPostBean(String mItemId, int planId, String source) {
            ItemId = mItemId;
            // InviteCode comes from MGUserUtils when the body is built, not from the caller.
            InviteCode = MGUserUtils.getDefaultCode();
            PlanId = planId;
            Source = source;
        }

    }
    public static class VShopBuyResultBean {
        public int Status;
        public String Msg;
        public String UserName;
        public String AppId;
        public String Path;

    }
}
