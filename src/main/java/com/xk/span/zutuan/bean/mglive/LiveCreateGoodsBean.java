/*
 * Describes one goods item offered in a live plan, with price, coupon and supplier fields. A copy
 * constructor clones the fields that define the item into a new bean.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveCreateGoodsBean {

    public String ErrorMsg;
    public int Sale;
    public int IsHide;
    public int Sort;
    public String ItemId;
    public String Title;
    public String Pic;
    public int DiscountPrice;
    public int QuanAmount;
    public int Rate;
    //ItemNum int 在京东或者拼多多里面  表示是否支持一元购 值为1或者0 0表示不支持一元购1为支持
    public int ItemNum;
    public int ShopJian;
    public int QuanStartFee;
    public int IsChanged;
    public String QuanStartTime;
    public String QuanEndTime;

    public String QuanActiviteId;
    public String ItemUrl;
    public String QuanUrl;
    public String SupplierCode;
    public int IsTmall;
    public int isStart;
    public int ItemType;

    public LiveCreateGoodsBean() {}

    /**
     * Copies the item, price, coupon and supplier fields; ErrorMsg, Sale, IsHide, Sort and isStart
     * keep their defaults of null or 0. A null bean throws NullPointerException on the first read.
     */
    public LiveCreateGoodsBean(LiveCreateGoodsBean bean) {
        this.ItemId = bean.ItemId;
        this.ItemType = bean.ItemType;
        this.Title = bean.Title;
        this.Pic = bean.Pic;
        this.DiscountPrice = bean.DiscountPrice;
        this.QuanAmount = bean.QuanAmount;
        this.Rate = bean.Rate;
        this.ItemNum = bean.ItemNum;
        this.ShopJian = bean.ShopJian;
        this.QuanStartFee = bean.QuanStartFee;
        this.IsChanged = bean.IsChanged;
        this.QuanStartTime = bean.QuanStartTime;
        this.QuanEndTime = bean.QuanEndTime;
        this.QuanActiviteId = bean.QuanActiviteId;
        this.ItemUrl = bean.ItemUrl;
        this.QuanUrl = bean.QuanUrl;
        this.SupplierCode = bean.SupplierCode;
        this.IsTmall = bean.IsTmall;
    }
}
