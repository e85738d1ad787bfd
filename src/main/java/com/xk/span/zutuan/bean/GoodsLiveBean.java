/*
 * Describes a live goods session with its timing, display text, share amounts, view and like
 * counters, presale deposit terms, coupon details, shop discount thresholds and attached material.
 * Times are kept as strings, and money amounts mix double share values with int price and coupon
 * fields.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsLiveBean implements Serializable {
    public int Id;
    public String StartTime;
    public String EndTime;
    public String Pic;
    public String Title;
    public String Recommend;
    public double maxShareMoney;
    public double shareMoney;
    public int IsTmall;
    public String ServerTime;
    public int Views;
    public int ViewsMinMutiple;
    public int ViewsMutiple;
    public int Likes;
    public int NextId;
    public int IsPresale;
    public int PresaleDeposit;//定金
    public int PresaleDepositJian;//定金减免
    public String ItemId;
    public int Rate;
    public int SaleCount;
    public int DiscountPrice;
    public int QuanAmount;
    public String QuanStartTime;
    public String QuanEndTime;
    public String QuanActivityId;
    public int ShopMan;
    public int ShopJian;
    public int ItemNum;
    public List<MaterialList> MaterialList;//素材对象
}
