/*
 * Plain Serializable holder with public, mutable fields and no logic. Because it is Serializable,
 * the whole object can travel in an Intent extra or a Bundle.
 */
package com.xk.span.zutuan;

import java.io.Serializable;

/**
 * 商品详情数据 唯品会
 * Flat copy of the VIP goods fields that the share page reads; built from the common details bean
 * by GoodsDetailsUtils.compatibityVipBean.
 */
public class GoodsDetailVipBean implements Serializable {

    public String ItemId;
    public String ItemTitle;
    public String ItemImage;
    public int SaleCount;
    public int DiscountPrice; //折扣价 分
    public int QuanStartFee; //优惠券使用门槛
    public int QuanAmount; //优惠券金额
    public long QuanStartTime;
    public long QuanEndTime;
    public int Rate;
    public String ShopName;
}
