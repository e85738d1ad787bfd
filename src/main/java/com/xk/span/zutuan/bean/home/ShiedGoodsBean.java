package com.xk.span.zutuan.bean.home;

/**
 * 说明：屏蔽商品bean
 */

public class ShiedGoodsBean {
    /**
     * ItemId : 44133091875
     * ItemTitle : adidas/阿迪达斯男子				C77外贸原单 小白鞋板鞋运动鞋休闲鞋单鞋
     * ItemImage : https://img.alicdn.com/bao/uploaded/i2/4260081316/TB2TSVZietYBeNjy1XdXXXXyVXa_!!0-item_pic.jpg
     * IsTmall : 0
     * FinalPrice : 2500
     * Discount : 4000
     * Rate : 3000
     * Profit : 75
     * QuanAmount : 0
     * SaleCount : 0
     * ItemType : 3
     * ItemNum : 56875
     */

    public String ItemId;
    public String ItemTitle;
    public String ItemImage;
    public int IsTmall;
    /**
     * Prices are ints in the smallest unit; sample FinalPrice 2500 with QuanAmount 0.
     */
    public int FinalPrice;
    public int Discount;
    public int Rate;
    public int Profit;
    public int QuanAmount;
    public int SaleCount;
    public int ItemType;
    public int ItemNum;
}
