package com.xk.span.zutuan.bean;

//{"code":10000,"msg":"隐藏成功","data":"隐藏成功"}
public class LiveShopItemSwitchBean {

    /**
     * PlanId : 商品所属计划Id
     * ItemId : 商品Id
     * IsHide : 1隐藏商品 0显示商品
     */

    public static class ShopItemSwitchParam {
        /**
         * All three are sent as strings, so IsHide must be "1" or "0" text, not an int.
         */
        public String PlanId;
        public String ItemId;
        public String IsHide;
    }


}
