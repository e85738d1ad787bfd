package com.xk.span.zutuan.bean.shop;

import java.io.Serializable;

/**
 * One goods entry on a shop page; prices and coupon amounts are in fen, so 1990 means 19.90 yuan.
 */
public class ShopDetailsItemBean implements Serializable {

    public String ItemTitle;//商品标题
    public String ItemImage;//商品主图
    public int Rate;//返比
    public int OneDaySaleCount;//近一日销量
    public int ReservePrice;//商品原价，单位：分
    public int DiscountPrice;//商品真实券后价，单位：分
    public int QuanAmount;//优惠券面额，单位：分
    /**
     * A coupon with QuanStartFee 5000 applies only once the price reaches 50.00 yuan, in fen like
     * the other price fields.
     */
    public int QuanStartFee;//优惠券使用门槛，单位：分		券后价 = 原价-优惠券金额
    public String QuanActivityId;
    public int IsJHS;//是否聚划算：1-是	0-否
    public int Id;
    public String Recommend;
    public int IsTg;//是否淘宝
    public int PresaleDeposit;
    public int PresaleDepositJian;
    public int IsPresale;
    public int Sort;
    public String ServerTime;
    public String ItemId;//商品id
    public int TwoHoursSaleCount;//近两小时销量
    public String VedioUrl;
    public int JumpType;//0单独商品1表单页
    public int ShopJian;
    public int ShopMan;
    public String ShopName;

    /**
     * Used only when the item is shown in the favourites list.
     */
    public int ItemNum;//收藏中商品数量使用
    public int SaleCount;//销量
    public int QuanLeftCount;
    public int QuanTotalCount;
    public String QuanStartTime;
    public String QuanEndTime;
    public long SellerId;//卖家id
    public long BrandId;//品牌id
    public int IsBrand;//是否是品牌
    /**
     * Here IsTmall is an int 1 or 0, while ShopDetailsInfoBean.IsTmall is a String.
     */
    public int IsTmall;//1-是	0-否
    public int IsTaoQiangGou;//是否淘抢购：1-是	0-否
}
