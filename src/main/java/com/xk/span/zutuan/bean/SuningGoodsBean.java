/*
 * Suning product used as a list entry: as a MultiItemEntity it reports getItemType(), which is 100
 * until setItemType changes it. Prices are ints, and the price accessors fall back between
 * FinalPrice, QuanPrice and Price.
 */
package com.xk.span.zutuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.special.SpecialListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁商品
 */
public class SuningGoodsBean implements Serializable, MultiItemEntity {
    public String ItemId;
    public String Title;
    public String SupplierCode;
    public String Recommend;
    public int IsPg;
    public String PgUrl;
    public String QuanUrl; //优惠券领取链接，主要在活动拉新时候使用
    public String SupplierName; //店铺名称
    public int SaleCount;
    public int Rate;
    public int Price;
    public int QuanPrice;//券后价
    public String ManJianPrice; //满减活动价格
    public int QuanTotalCount;
    public int QuanStartFee;
    public int QuanAmount;
    public String QuanDescription;
    public String QuanStartTime;
    public String QuanEndTime;
    public String QuanActivityId; //优惠券活动id
    public int FinalPrice; //最终价格
    public List<String> Images; //图片合集
    public boolean isSpecial = false;
    public SpecialListBean specialBean;
    public int ItemNum = 1;
    public double goodsMakeMoney;
    public double shareMoney;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType = 100;

    /**
     * Returns the first image, or an empty string when Images is null or empty, so this never
     * returns null for a missing list.
     */
    public String getImageUrl() {
        if (null != Images && Images.size() > 0) {
            return Images.get(0);
        }
        return "";
    }

    public String getTitle() {
        return Title;
    }

    public String getShopName() {
        return SupplierName;
    }

    /**
     * Returns the first positive value of FinalPrice, QuanPrice, Price; e.g. FinalPrice 0,
     * QuanPrice 1990, Price 2590 gives 1990. Price is returned even when it is 0 or negative.
     */
    public int getDisplayPrice() {
        if (FinalPrice > 0) {

            return FinalPrice;
        } else if (QuanPrice > 0) {
            return QuanPrice;
        }
        return Price;
    }

    public int getOriginalPrice() {
        return Price;
    }

    /**
     * Returns Price only when both QuanAmount and QuanPrice are at most 0; otherwise QuanPrice, so
     * QuanAmount 500 with QuanPrice 0 gives 0.
     */
    public int getAfterUseAmountPrice() {
        if (QuanAmount <= 0 && QuanPrice<=0) {
            return Price;
        }
        return QuanPrice;
    }
}
