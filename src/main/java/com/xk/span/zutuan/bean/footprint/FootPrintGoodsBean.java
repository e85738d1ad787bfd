package com.xk.span.zutuan.bean.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 足迹商品实体类
 */
public class FootPrintGoodsBean implements MultiItemEntity {

    public int Id;
    public String ItemId;
    public String Title;
    /**
     * 商品类型 1.tb 2.jd 3.pdd
     */
    public int Platform;
    /**
     * 券后价
     */
    public int Price;
    /**
     * 优惠券金额
     */
    public int CouponPrice;
    public String Pic;
    /**
     * 浏览时间
     */
    public String CTime;
    /**
     * 是否失效（0：失效 1：正常）
     */
    public int Status;
    public String DetailUrl;
    /**
     * 佣金
     */
    public int Commission;
    /**
     * 满减
     */
    public String ManJian;

    /**
     * 卖家id
     */
    public long SellerId;

    /**
     * 卖家昵称
     */
    public String SellerNick;

    /**
     * 是否天猫商品
     */
    public int IsTmall;

    /**
     * 优惠券类型 1-满减券 2-满折券 3-京东下级商品全返券 4-京东下级商品优惠券
     */
    public int QuanDiscountType;

    /**
     * 是否收藏 1-收藏
     */
    public int IsCollect;

    /**
     * 拼购折
     */
    public String PaiJian;

    /**
     * 比率
     */
    public int Rate;

    /**
     * 商品标识
     */
    public String GoodsSign;

    /**
     * 优惠券金额
     */
    public int QuanPrice;

    /**
     * 多多id
     */
    public String ZsDuoId;


    /**
     * 供应商编号
     */
    public String supplierCode;




    @Override
    public int getItemType() {
        // A goods row reports type 100 when Status is 1 and type 99 for any other value, including
        // 0, so Status alone decides which row layout is used.
        return Status == 1 ? 99 + 1 : 99 ;
    }
}
