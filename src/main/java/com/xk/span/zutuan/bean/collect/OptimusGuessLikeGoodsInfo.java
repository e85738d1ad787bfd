package com.xk.span.zutuan.bean.collect;

import java.io.Serializable;

/**
 * 为了节省流量，淘宝页面上接口所得商品数据不全，故由淘宝接口获取商品信息后再获取牵牵好店接口商品信息
 */

@Deprecated
public class OptimusGuessLikeGoodsInfo implements Serializable {


    /**
     * item_description :
     * item_id : 546371128896
     * commission_rate : 1500
     * coupon_info : 满20元减5元
     * volume : 93627
     * coupon_start_fee : 20.00
     * num_iid : 546371128896
     * shop_title : 淘宝网金冠店
     * zk_final_price : 16.80
     * seller_id : 2039088751
     * title : 小次郎格仔拖鞋女夏家居家用厚底室内拖鞋男情侣款凉拖鞋夏季
     * coupon_amount : 5.00
     */

    public String item_description;
    public String item_id;
    /**
     * Sample 1500 as a string; how it maps to a percent is not shown here.
     */
    public String commission_rate;
    public String coupon_info;
    public int volume;
    public String coupon_start_fee;
    public long num_iid;
    public String shop_title;
    /**
     * Prices are decimal strings such as 16.80, not integer units.
     */
    public String zk_final_price; //现价
    public String pict_url;
    public long seller_id;
    public String title; //货物名称
    public String coupon_amount; // 优惠券金额


}
