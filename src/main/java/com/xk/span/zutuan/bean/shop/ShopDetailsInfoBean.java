package com.xk.span.zutuan.bean.shop;

/**
 * Shop header for a shop details page; the four score fields share one Chinese comment, so tell
 * them apart by field name.
 */
public class ShopDetailsInfoBean {

    public long SellerId;//卖家id
    public String ShopName;//店铺名称
    public String ShopLogo;//店铺logo
    public String IsTmall;//是否是天猫，如果是天猫返回1否则返回0
    public int DeliveryScore;//店铺动态评分
    public String DeliveryCompared;//同行评价超过百分比
    public int ServiceScore;//店铺动态评分
    public String ServiceCompared;//同行评价超过百分比
    public int MiaoShuScore;//店铺动态评分
    public String MiaoShuCompared;//同行评价超过百分比
}
