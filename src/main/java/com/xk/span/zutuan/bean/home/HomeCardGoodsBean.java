/*
 * Describes one goods item inside a home feed card: ids, prices, coupon window and counts, shop
 * and seller data, sort keys and jump data. Source-specific details sit in separate extension
 * objects, one per kind, each null unless filled, so readers must null-check the one they use. It
 * is the shared item shape for the hot, theme, special, star and recommendation cards.
 * getNewUserFree in HomeBannersBean fills one by hand.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

public class HomeCardGoodsBean {
    public String ItemId;       //商品 Id
    public int Discount;       //折扣
    public int CardItemId;       //商品卡片在卡片中的Id-商品排序
    public int DiscountPrice;       //折扣价格
    public int FinalPrice;       //券后价格
    public int ItemType;       //天猫淘宝
    public int QuanAmount;       //券额度
    public int QuanStartFee;
    public String QuanEndTime;       //券活动结束时间
    public String QuanStartTime;       //券活动开始时间

    public String ItemIdStr;
    public String ServiceFee;
    public String SellerIdStr;
    public String VideoUrl;

    public PddExtInfo PddExtInfo;
    public VpExtInfo VpExtInfo;
    public TbExtInfoBean TbExtInfo;
    public SnExtInfo SnExtInfo;
    public JdExtInfo JdExtInfo;
    public TikTokExtInfo TikTokExtInfo;
    public ShopInfo ShopInfo;
    public AkcExtInfoBean AkcExtInfo;

    public String QuanActivityId;       //券活动id
    public int QuanLeftCount;       //券剩余数量
    public int QuanTotalCount;       //券总数量
    public int QuanDiscountType;
    public int Rate;       //商品返利比例

    public long SellerId;       //卖家编号
    public int ShopJian;       //店铺满减力度
    public int ShopMan;
    public int JumpType;
    public int ItemNum;

    public String ItemImage;       //标题图片路径
    public String ItemTitle;       //商品标题
    public String JumpUrl;
    public String Recommend;
    public String ShopName;       //店铺名称
    /**
     * Stored as a long here, whereas CommonGoodsBean keeps ServerTime as a String, so values
     * cannot move between the two without conversion.
     */
    public long ServerTime;
    public int Sort;       //排序
    public int SpecialId;
    public long Id;
    public int ReservePrice;
    public int SaleCount;


    /**
     * Holds the extra fields for one source: image size, activity price and window, presale price,
     * deposit and phases, and tags. IsTmall is the field that getNewUserFree fills from ItemType.
     */
    public static class TbExtInfoBean {
        public int IsPresale; //是否预售
        public int IsTmall;
        public int IsActivity;
        public int ItemImageHeight;
        public int ItemImageWidth;
        public int ActivityPrice;
        public String HotTag;
        public long ActivityStartTime, ActivityEndTime; //折扣时间活动时间
        public long PresaleStartTime, PresaleEndTime; //预售开始结束时间
        public long PresaleTailStartTime, PresaleTailEndTime; //预售尾款开始结束时间
        public int PresaleDeposit; //预售预付金额
        public int PresaleDepositJian; //预售立减价格
        public List<GoodsCardTagBean> TagList;
        /**
         * quanKey and quanActivityId are lowercase here and separate from the top-level
         * QuanActivityId.
         */
        public String quanKey;
        public String quanActivityId;
        public int PresalePrice; //预售价
    }

    public static class SnExtInfo {
        public int IsPg;
        public String PaiJian;
        public String ManJian;
        public String PgUrl;
        public String QuanUrl;
        public String SupplierName;
        public String SupplierCode;
        public List<GoodsCardTagBean> TagList;
    }

    public static class JdExtInfo {
        public int isJx;
        public String ItemUrl;
        public String CouponUrl;
        public List<GoodsCardTagBean> TagList;
    }

    /**
     * Uses its own TagListBean with lowercase color and text instead of GoodsCardTagBean, so its
     * tags do not fit code typed for GoodsCardTagBean lists.
     */
    public static class TikTokExtInfo {
        public String itemUrl;
        public List<TagListBean> tagList;

        public static class TagListBean {
            public String color;
            public String text;
        }
    }

    public static class ShopInfo {
        public String MiaoShuScore;
        public String ServiceScore;
        public String DeliveryScore;
    }

    public static class AkcExtInfoBean {
        public int Profit;
        public List<GoodsCardTagBean> TagList;
    }

    public static class VpExtInfo {
        public String AdCode;
        public int Discount;
        public List<GoodsCardTagBean> TagList;
    }

    /**
     * Differs from CommonGoodsBean.PddExtInfo, which adds ActivityType and salesTip, so the two
     * types are not interchangeable.
     */
    public static class PddExtInfo {
        public String GoodsSign;
        public String ZsDuoId; //转链id
        public List<GoodsCardTagBean> TagList;
    }
}
