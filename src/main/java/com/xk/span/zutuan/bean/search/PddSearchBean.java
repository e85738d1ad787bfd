package com.xk.span.zutuan.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Describes one goods entry from a search: ids, names, images, shop details, prices and coupon
 * data in the units noted per field, plus a block of reserved fields. It also works as a row for a
 * multi-type list adapter, where getItemType returns 100 until setItemType changes it. It defines
 * no equals or hashCode, so two instances count as equal only if they are the same object.
 */
public class PddSearchBean  implements Serializable, MultiItemEntity{

    /**
     * opt_id : 590
     * goods_id : 32347132980
     * goods_sign : gfUj2YULYP7TuiagdJZG6QE5vAgYIJjAFi_Ne-VaRjMPcCfoMG4jTz5FUJPTrvkEqmq
     * goods_name : 新款日单多功能家居出差旅行可折叠整理内衣内裤饰品盒收纳箱袜子分格盒
     * goods_image_url : http://t00img.yangkeduo.com/goods/images/2018-04-06/cdb78671d35b2ce5da0d0e6e5e4432e6.jpg
     * mall_id : 73116
     * merchant_type : 5
     * mall_cps : 1
     * desc_t3dxxt : 0
     * lgst_txt : 卖家承诺72小时内发货
     * serv_txt :
     * mall_name : 艾科益百货旗舰店
     * promotion_rate : 2000
     * min_group_price : 46
     * min_normal_price : 58
     * sales_tip : 最近售出1345件
     * has_mall_coupon : true
     * mall_coupon_start_time : 1528617600
     * mall_coupon_end_time : 1530345599
     * mall_coupon_discount_pct : 8
     * mall_coupon_min_order_amount : 3000
     * mall_coupon_max_discount_amount : 3000
     * mall_coupon_total_quantity : 3132
     * mall_coupon_remain_quantity : 656
     * mall_coupon_id : 855343259
     * goods_gallery_urls : ["http://t00img.yangkeduo.com/goods/images/2018-04-13/2f10ddf1b6fa253102af23b041f186b1.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/8e4f4fe7d6f12fe1e9880200c2eb13ca.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/453d6c7fa232bb6b7c1df2b7a8e056d1.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/7f4ff3c8069c5cbf35bcfcba8d02c39f.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/0af74604df899c4fda52c40414edac68.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-06/cdb78671d35b2ce5da0d0e6e5e4432e6.jpg"]
     * promotion_rate_double : 0.2
     * coupon_discount_double : 0
     * goods_thumbnail_url : http://t05img.yangkeduo.com/images/2018-04-06/7286399a1361eb61a8ff71034c85a79a.jpeg
     * has_coupon : false
     * coupon_discount : 0
     * coupon_min_order_amount : 0
     * coupon_start_time : 1522988696
     * coupon_end_time : 1523593496
     * imageList : ["http://t00img.yangkeduo.com/goods/images/2018-04-13/2f10ddf1b6fa253102af23b041f186b1.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/8e4f4fe7d6f12fe1e9880200c2eb13ca.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/453d6c7fa232bb6b7c1df2b7a8e056d1.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/7f4ff3c8069c5cbf35bcfcba8d02c39f.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-13/0af74604df899c4fda52c40414edac68.jpg.slim.jpg","http://t00img.yangkeduo.com/goods/images/2018-04-06/cdb78671d35b2ce5da0d0e6e5e4432e6.jpg"]
     */

    public int opt_id;//商品开团专享频道ID
    /**
     * The goods id is text, unlike mall_id, which is an int.
     */
    public String goods_id;//商品id
    public String goods_sign;//商品goodsSign，生成多多客推广链接时使用
    public String goods_name;//商品title
    public String goods_desc;
    public String goods_image_url;//商品主图
    public int goods_eval_count;
    public int mall_id;//商铺id
    public int merchant_type;//商铺类型 3-企业，4-旗舰店，5-专卖店，6-专营店，7-普通店，8-无传统店铺
    public int mall_cps;//是否为qodo钻石店铺 0-否，1-是
    public String desc_t3dxxt;//是否为描述诚信优选 0-否，1-是
    public String lgst_txt;//配送体系，比如：卖家承诺72小时内发货
    public String serv_txt;//客服体系，比如：支持7天无理由退货
    public String mall_name;//店铺名称
    public int promotion_rate;//多多客佣金比例（千分比）
    /**
     * min_group_price is a double while min_normal_price is an int, so mixing the two in
     * arithmetic promotes the result to double.
     */
    public double min_group_price;//最小团购价（单位：分）
    public int min_normal_price;//商品原价（单位：分）
    public String sales_tip;//成交量描述，如"最近售出323件"
    public boolean has_mall_coupon;//是否有店铺优惠券
    /**
     * The shop coupon start time is an int and the end time is a String, so one must be converted
     * before they can be compared.
     */
    public int mall_coupon_start_time;//店铺优惠券生效时间，UNIX时间戳
    public String mall_coupon_end_time;//店铺优惠券失效时间，UNIX时间戳
    public int mall_coupon_discount_pct;//店铺优惠券折扣比例
    public int mall_coupon_min_order_amount;//店铺优惠券成交的订单最低金额限制（单位：分）
    public int mall_coupon_max_discount_amount;//店铺优惠券最大优惠金额（单位：分）
    public int mall_coupon_total_quantity;//店铺优惠券总个数
    public int mall_coupon_remain_quantity;//店铺剩余优惠券个数
    /**
     * Uses long because these coupon ids can be larger than an int allows.
     */
    public long mall_coupon_id;//店铺优惠券ID，用于生成券推广链接使用
    /**
     * This array, imageList and goodsGalleryUrls each hold image urls. Each stays null unless
     * filled, so check for null before indexing.
     */
    public String[] goods_gallery_urls;//商品轮播图
    public double promotion_rate_double;//佣金比例
    public double coupon_discount_double;//拼多多优惠券面额，单位分
    public String goods_thumbnail_url;//商品缩略图
    /**
     * Typed as Object so it accepts whatever value arrives. Check its runtime type before treating
     * it as a boolean.
     */
    public Object has_coupon;//是否有优惠券
    public int coupon_discount;//优惠券面额，单位为分
    public int coupon_min_order_amount;//优惠券消费限制，单位为分
    /**
     * Coupon start and end times here are long, unlike the int and String shop-coupon times above.
     */
    public long coupon_start_time;//优惠券生效时间
    public long coupon_end_time;//优惠券失效时间
    public String[] imageList;
    public String[] service_tags;

    //保留字段
    public String[] cat_ids;//商品分类数组，比如["101", "201", "308"]，依次代表商品的一级/二级/三级分类
    public String[] goodsGalleryUrls;
    public String category_name;
    public String opt_name;
    public String[] opt_ids;
    public int coupon_remain_quantity;
    public int coupon_total_quantity;
    public String create_at;
    public int plan_type;
    public int predict_promotion_rate;
    public int activity_type;
    public int category_id;
    public String clt_cpn_start_time;
    public String clt_cpn_end_time;
    public int clt_cpn_quantity;
    public int clt_cpn_remain_quantity;
    public int clt_cpn_min_amt;
    public int clt_cpn_discount;

    /**
     * Stored as a String here, while the product entry in AllSeachResultNewBean keeps zs_duo_id as
     * an int.
     */
    public String zs_duo_id;  // 小店管家id
    /**
     * The default of 100 makes every entry report the same view type until setItemType assigns
     * another.
     */
    private int itemType = 100;

    /**
     * Lets a caller give this entry a different row layout in the adapter.
     */
    public void setItemType(int type) {
        this.itemType = type;

    }


    /**
     * Read by the multi-type adapter to choose the layout for this row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
