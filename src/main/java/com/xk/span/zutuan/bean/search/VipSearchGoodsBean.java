package com.xk.span.zutuan.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One Vipshop search row, also used as an adapter item.
 */
public class VipSearchGoodsBean implements Serializable, MultiItemEntity {

    /**
     * Id : 161
     * ItemId : OP1000406780
     * ItemIdStr : 1.0004067805994E+015
     * ItemTitle : 美国Betty Crocker/贝蒂妙厨綜合蛋糕新手面包粉粉江博士女王牛轧糖1kg*3
     * ItemImage : https://localprod.oss-cn-shanghai.aliyuncs.com/superproduct/f8b94b330f3173abb3e8f28ec3a8a055.jpg
     * ReservePrice : 3960
     * DiscountPrice : 1139
     * QuanStartFee : 999
     * QuanAmount : 200
     * SellerId : 810025228
     * QuanTotalCount : 0
     * QuanLeftCount : 0
     * Rate : 250
     * ShopName : Betty Crocker/贝蒂妙厨官方旗舰店
     * ShopMan : 0
     * ShopJian : 0
     * JumpType : 4
     * SaleCount : 0
     * Sort : 13
     * ItemNum : 1
     * ItemType : 1
     * VpExtInfo : {"AdCode":"AC874930CA9A","Discount":0}
     */

    public int Id;
    public String ItemId;
    /**
     * Use this for display: a long numeric ItemId read as a number loses precision, as the sample
     * 1.0004067805994E+015 shows.
     */
    public String ItemIdStr;  // 唯品会商品的ItemId有一部分是长数字，安卓丢失精度，使用string字段展示
    public String ItemTitle;
    public String ItemImage;
    /**
     * Prices are integers; the sample gives 3960 before and 1139 after the coupon.
     */
    public int ReservePrice;  // 原价
    public int DiscountPrice;  // 券 后价
    public int QuanStartFee;
    public int QuanAmount;
    public String SellerId;
    public int QuanTotalCount;
    public int QuanLeftCount;
    /**
     * Divide by 10 to get the rate: 250 gives 25.
     */
    public int Rate;  // 该商品的佣金比例，再除以10得出具体值
    public String ShopName;
    public int ShopMan;
    public int ShopJian;
    public int JumpType;

    public String SaleCount;  //销量
    public int Sort;
    public int ItemNum;
    /**
     * Server-side goods kind. Distinct from the private itemType below, which drives the adapter
     * layout.
     */
    public int ItemType;  // 1为唯品会的商品，2为拼团特卖频道商品，3为超级单品频道商品
    public VpExtInfoBean VpExtInfo;

    /**
     * 广告信息展示类
     */
    public static class VpExtInfoBean implements Serializable {
        /**
         * AdCode : AC874930CA9A
         * Discount : 0
         */

        public String AdCode;
        public int Discount;

    }

    /**
     * Default view type 100, separate from the ItemType field above.
     */
    private int itemType = 100;

    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
