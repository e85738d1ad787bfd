/*
 * Product detail reply: Data holds title, images, shop, coupon and presale fields. Prices and
 * coupon amounts are ints while coupon and presale times are longs, and SaleCount is a String.
 * HasQuan and IsPresale are int flags that stay 0 until set.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 *Vip商品 信息bean
 */
public class VipGoodsDetailsBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public DataBean Data;

    public static class DataBean {

        public String ItemTitle;
        public String ItemImage;
        public String ItemId;
        public int ShopId;
        public String ShopName;
        public String AdCode;
        public int Rate;
        public int QuanAmount;
        public int DiscountPrice;
        public int QuanLeftCount;
        public int HasQuan;
        public long QuanStartTime;
        public long QuanEndTime;
        public int ReservePrice;
        public String SaleCount;
        public String Recommend;
        public String UrlTemplate;
        public String RecommedUrlTemplate;
        public int IsPresale;
        public long PresaleStartTime;
        public long PresaleEndTime;
        public long PresaleTailStartTime;
        public long PresaleTailEndTime;
        public int PresaleDeposit;
        public int QuanTotalCount;
        public int QuanStartFee;
        /**
         * A list of images kept apart from the single ItemImage string.
         */
        public List<String> ImageList;

    }
}
