/*
 * Request body for building a share image. It holds user and relation identity, TkId, Platform,
 * several int flags, Version and one nested Item that describes the goods. item is created along
 * with the bean, so callers can fill its fields straight away without a null check.
 */
package com.xk.span.zutuan.bean.goods;

/**
 * 商品详情分享字图片 类型对象
 */
public class GoodsDetailsShareBean {

    /**
     * UserToken : USER_TOKEN_PLACEHOLDER
     * TkId : 40989190646
     * Platform : 1
     * Version : v4.3
     * item : {"ItemId":"","Pid":"mm_PID_PLACEHOLDER","ItemUrl":"","Title":"舍得出行","ItemPrice":"","ItemNum":"","Pic":"http://img6.bdstatic.com/img/image/pic/jiwai01.jpg","Price":"","OriginalPrice":"","IsTmall":1,"SaleCount":1,"Recommend":"建议","ShopJian":"店铺卷","shareMaxMakeMoney":0,"QuanAmount":30,"MultiItemPrice":"","IsCreateKouLing":0}
     * ShareFrom : 1
     */

    public String UserToken;
    /**
     * RelationId and RelationPId travel as text next to UserToken.
     */
    public String RelationId;
    public String RelationPId;
    /**
     * 商品类型 1.普通商品 2.超级折扣
     */
    public int ItemType;

    public int TkId;
    public int Platform;
    public int IsNotChannel;
    public int IsTkSelf;
    public String Version;
    public Item item = new GoodsDetailsShareBean.Item();


    /**
     * Describes the goods on the share image. ItemPrice, ItemNum, Price, OriginalPrice and
     * MultiItemPrice are text, while IsTmall, SaleCount, QuanAmount and IsCreateKouLing are ints.
     */
    public static class Item {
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
        public int IsTmall ;
        public int SaleCount;
        public String Recommend;
        public String ShopJian;
        /**
         * A double, so fractional amounts such as the sample's 0.0 keep their decimals.
         */
        public double shareMaxMakeMoney;
        public int QuanAmount;
        public String QuanActivityId;
        public String MultiItemPrice;
        public int IsCreateKouLing;


    }


}
