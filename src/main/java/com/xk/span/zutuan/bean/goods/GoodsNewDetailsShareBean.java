/*
 * Serializable share-image request with identity fields, TkId, Platform, int flags, Version and a
 * nested Item. Unlike GoodsDetailsShareBean, it has a boolean IsWxCode and no ItemType, and its
 * Item is Serializable as well, so the whole request can travel as one object.
 */
package com.xk.span.zutuan.bean.goods;

import java.io.Serializable;

/**
 * 商品详情分享字图片 类型对象
 */
public class GoodsNewDetailsShareBean implements Serializable {

    /**
     * UserToken : USER_TOKEN_PLACEHOLDER
     * TkId : 40989190646
     * Platform : 1
     * Version : v4.3
     * item : {"ItemId":"","Pid":"mm_PID_PLACEHOLDER","ItemUrl":"","Title":"舍得出行","ItemPrice":"","ItemNum":"","Pic":"http://img6.bdstatic.com/img/image/pic/jiwai01.jpg","Price":"","OriginalPrice":"","IsTmall":1,"SaleCount":1,"Recommend":"建议","ShopJian":"店铺卷","shareMaxMakeMoney":0,"QuanAmount":30,"MultiItemPrice":"","IsCreateKouLing":0}
     * ShareFrom : 1
     */

    public String UserToken;
    public String RelationId;
    public String RelationPId;
    public int TkId;
    public int Platform;
    public int IsNotChannel;
    public int IsTkSelf;
    public String Version;
    /**
     * IsWxCode is a boolean here, while GoodsDetailsMultiTypeShareBean uses an int IsWxCode with
     * the values 1 and 0, so the two requests hold different types under the same name.
     */
    public boolean IsWxCode;
    /**
     * Created with the bean, so item is not null right after construction.
     */
    public Item item = new Item();

    public static class Item implements Serializable {
        /**
         * ItemId :
         * Pid : mm_PID_PLACEHOLDER
         * ItemUrl :
         * Title : 舍得出行
         * ItemPrice :
         * ItemNum :
         * Pic : http://img6.bdstatic.com/img/image/pic/jiwai01.jpg
         * Price :
         * OriginalPrice :
         * IsTmall : 1
         * SaleCount : 1
         * Recommend : 建议
         * ShopJian : 店铺卷
         * shareMaxMakeMoney : 0.0
         * QuanAmount : 30
         * MultiItemPrice :
         * IsCreateKouLing : 0
         * QuanActivityId
         */

        public String ItemId;
        public String Pid;
        public String ItemUrl;
        public String Title;
        public String ItemPrice;
        public String ItemNum;
        public String Pic;
        public String Price;
        public String OriginalPrice;
        public int IsTmall;
        public int SaleCount;
        public String Recommend;
        public String ShopJian;
        /**
         * A double, so fractional values such as the sample's 0.0 keep their decimals.
         */
        public double shareMaxMakeMoney;
        public int QuanAmount;
        public String QuanActivityId;
        public String MultiItemPrice;
        public int IsCreateKouLing;
    }
}
