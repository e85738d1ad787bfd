/*
 * Flat serializable record of one item with only public fields and no methods, so code reads and
 * writes them directly; unset numbers stay 0 and unset strings null.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;

public class HomeLikeGoodsBean implements Serializable{

    public String title;
    public String pict_url;
    public String item_description;
    /**
     * 原价
     */
    public double zk_final_price;
    /**
     * 商品id
     */
    public String itemId;
    /**
     * 个人累计推广量+
     */
    public int uv_sum_pre_sale;
    public long seller_id;
    public String x_id;
    public int category_id;
    public String level_one_category_name;
    public String shop_title;
    /**
     * A single String, not a list; splitting it into separate images is left to callers.
     */
    public String small_images;
    public int volume;
    public int jdd_num;
    public String category_name;
    public String white_image;
    /**
     * 推广地址
     */
    public String click_url;

    public String coupon_share_url;
    /**
     * Coupon start and end times are kept as text; nothing checks their format or order.
     */
    public String coupon_end_time;
    /**
     * 券面值
     */
    public  double coupon_amount;
    public String coupon_start_time;
    public int stock;
    /**
     * 1当日，7七日，30三十日
     */
    public int sell_num;
    /**
     * 佣金比例
     */
    public double commission_rate;
    public int user_type;
    public double coupon_start_fee;
    public String short_title;
    public int level_one_category_id;
    public String nick;
    public int total_stock;
    /**
     * 优惠券地址
     */
    public String coupon_click_url;
    public int coupon_remain_count;
    public int coupon_total_count;

    // 自己添加的
    public double goodsMakeMoney;
}
