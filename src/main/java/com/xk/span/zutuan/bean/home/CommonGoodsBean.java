/*
 * Holds one goods listing: ids, title, image, prices, coupon window, sales counts, presale data
 * and optional per-source extension blocks. It implements Serializable so it can be passed whole,
 * which is why its nested PddExtInfo and JdExtensionInfo also implement Serializable. It
 * implements MultiItemEntity so a multi-item adapter can pick its layout from getItemType. Two
 * instances count as equal when ItemId and ItemTitle match.
 */
package com.xk.span.zutuan.bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CommonGoodsBean implements Serializable, MultiItemEntity {

    public int QuanStartFee;
    public long BrandId;
    public int Id;     //活动商品id
    public int IsTaoQiangGou;     //淘抢购
    public String ItemId;
    public String ItemTitle;     //商品标题

    public String RequestId;
    public String RequestMisc;

    public int PresaleDeposit; //预售预付金额
    public int IsJd;
    public String ItemImage;     //商品图片

    public int IsPdd;
    public int IsTmall;
    public String ItemIdStr;
    public int MgSecondCid;     //美购二级分类
    public int IsTg;
    public int IsBrand;


    public String VedioUrl;
    public int ShopJian;
    public int TwoHoursSaleCount;
    public int Rate;
    public String Recommend;
    public String UpDateTime;
    public String ShopName;
    public int SaleCount;
    public int Discount;
    public List<String> Tags;
    public String QuanEndTime;
    public int ItemNum;
    public String QuanActivityId;
    public String QuanStartTime;
    public int QuanAmount;
    public int QuanLeftCount;
    public int OneDaySaleCount;
    public int IsPresale; //是否预售
    public int BizSceneId;
    public double shareMoney;
    public int PresaleDepositJian; //预售立减价格
    public String presaleHands; //尾款支付时间
    public String presaleShareRate; //预售商品最大返利
    public double shareMostMaxMoney;
    public int QuanTotalCount;
    public int ReservePrice;
    public long SellerId;
    public int MgCid;     //美购一级分类
    public boolean isLike;

    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    public String ServerTime = "";
    public int IsJHS;
    public int ShopMan;
    public int JumpType;   //商品跳转类型
    public String JumpUrl;
    public int DiscountPrice;     //价格
    public JdExtensionInfo JdExtension;
    public PddExtInfo PddExtension;
    /**
     * Defaults to 101, distinct from the 99 of BaseAdBean and the 102 of CommonJdBean, unless
     * setItemType changes it.
     */
    private int itemType = 101;

    /**
     * Matches on ItemId and ItemTitle only. Two listings with the same id and title but different
     * prices or coupons are therefore the same item in sets and in contains or remove calls.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CommonGoodsBean goodsBean = (CommonGoodsBean) obj;
        return Objects.equals(ItemId, goodsBean.ItemId) && Objects.equals(ItemTitle, goodsBean.ItemTitle);
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Uses the same two fields as equals, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ItemId, ItemTitle);
    }

    /**
     * Its TagList holds GoodsCardTagBean, which is itself Serializable, so the tag elements do not
     * block serialization of the outer bean.
     */
    public static class PddExtInfo implements Serializable {
        public List<GoodsCardTagBean> TagList;
        public String GoodsSign;
        public String ZsDuoId;
        public int ActivityType;
        public String salesTip; //已售后面的文字
    }

    public static class JdExtensionInfo implements Serializable {
        public String Link;
        public String MaterialUrl;
        public long PingouEndTime;
        public int PingouPrice;
        public long PingouStartTime;
        public String PingouUrl;
        public long PingouTmCount;
        public int IsJx;
    }




}
