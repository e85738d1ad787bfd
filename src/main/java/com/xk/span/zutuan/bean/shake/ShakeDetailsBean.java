/*
 * Plain data holder with public fields and no logic. Status and ErrorMsg sit beside the display
 * fields, counters and category, and ItemInfo nests a second holder for the item.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeDetailsBean {

    public int Status;
    public String ErrorMsg;
    public int Id;
    public int ShakeUserId;
    public String Nick;
    public String HeadImage;
    public String ItemId;
    public String Title;
    public String Recommend;
    public String VideoUrl;
    public String PicUrl;
    public int Likes;
    public int Shares;
    public int DownLoads;
    public ItemInfoBean ItemInfo;
    public int CatId;
    public String CatName;
    public String CopyText;

    /**
     * Reached through ItemInfo. Its ItemId is separate from the outer ItemId, and nothing here
     * keeps the two in step.
     */
    public static class ItemInfoBean {

        public String ItemId;
        public int IsTmall;
        public String Pic;
        public String Title;
        public String QuanActivityId;
        public int DiscountPrice;
        public String QuanStartTime;
        public String QuanEndTime;
        public int Rate;
        public int QuanAmount;
        public int SaleCount;
        public int ShopMan;
        public int ShopJian;
        public int ItemNum;

    }
}
