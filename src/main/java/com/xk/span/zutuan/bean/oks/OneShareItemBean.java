/*
 * Share goods entry: IsItem, Pic and IsSaleOut describe the slot, and Item carries the goods
 * details.
 */
package com.xk.span.zutuan.bean.oks;

public class OneShareItemBean {
    public int IsItem;
    public String Pic;
    public int IsSaleOut;
    public ItemBean Item;


    /**
     * Goods details. DiscountPrice, QuanAmount and QuanStartFee are ints and SellerId is a long,
     * so incoming values must fit those ranges.
     */
    public static class ItemBean {
        public int Id;
        public int IsTg;
        public String ItemId;
        public int IsTmall;
        public String Title;
        public String ShopName;
        public int DiscountPrice;
        public String Pic;
        public int Rate;
        public int SaleCount;
        public String Recommend;
        public String QuanActivityId;
        public String QuanStartTime;
        public String QuanEndTime;
        public int QuanAmount;
        public int QuanStartFee;
        public long SellerId;
        public int JumpType;
        public String JumpUrl;
    }
}
