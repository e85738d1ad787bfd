/*
 * Flat, Serializable holder for one item's detail response. It has identity fields, a title and
 * images, sale figures, and two parallel groups of Quan fields: item-level ones and ones prefixed
 * with Mall. Field names follow the sample keys above.
 */
package com.xk.span.zutuan.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情接口数据 拼多多
 */
public class GoodsDetailsPddBean implements Serializable {

    /**
     * Rate : 81
     * ItemId : 43256697425
     * GoodsSign : b03yz9m114c7e5af2ea56e5a54
     * ZsDuoId :
     * ItemTitle : 仁和枇杷膏100ml小儿成人儿童 止咳化痰 宣肺止咳 镇咳化痰  支气管炎 状元枇杷阿胶雪梨软膏秋梨膏枇杷露
     * ItemImage : https://img.alicdn.com/i5/2291481658/O1CN01MH7XXk1FP5nEKN81o_!!2291481658.jpg
     * Recommend :
     * HasCoupon : 1
     * QuanAmount : 20
     * DiscountPrice : 54
     * SaleCount : 1200
     * QuanTotalCount : 30000
     * QuanLeftCount : 29952
     * QuanStartFee : 200
     * QuanStartTime : 1614614400
     * QuanEndTime : 1635696000
     * ImageList : ["https:\\/\\/img.alicdn.com\\/i5\\/2291481658\\/O1CN01MH7XXk1FP5nEKN81o_!!2291481658.jpg","https:\\/\\/img.alicdn.com\\/i6\\/2291481658\\/O1CN017bj1mb1FP5mSp25dc_!!2291481658.jpg","https:\\/\\/img.alicdn.com\\/i6\\/2291481658\\/O1CN01WHFh9u1FP5oMu9Xgf_!!2291481658.jpg","https:\\/\\/img.alicdn.com\\/i7\\/2291481658\\/O1CN01utxMZF1FP5oMvjxIo_!!2291481658.jpg","https:\\/\\/img.alicdn.com\\/i8\\/2291481658\\/O1CN01hfdWFh1FP5oIyHgK4_!!2291481658.jpg"]
     * MallId : 0
     * MallName : 仁和中药科技旗舰店
     * MallQuanAmount : 0
     * MallQuanStartFee : 0
     * MallQuanTotalCount : 0
     * MallQuanLeftCount : 0
     * MallQuanStartTime : 0
     * MallQuanEndTime : 0
     * HasMallCoupon : 0
     */

    public int Rate;
    public String ItemId;
    public String GoodsSign;
    public String ZsDuoId;
    public String ItemTitle;
    public String ItemImage;
    public String Recommend;
    public int HasCoupon;
    public int QuanAmount;
    public int DiscountPrice;
    /**
     * SaleCount is text here, unlike the int SaleCount in the Tb and Jd beans, so it must be
     * parsed before any arithmetic.
     */
    public String SaleCount;
    public int QuanTotalCount;
    /**
     * Subtracting QuanLeftCount from QuanTotalCount gives 30000 − 29952 = 48 in the sample.
     */
    public int QuanLeftCount;
    public int QuanStartFee;
    /**
     * The Quan times are stored as long, and the sample values are ten digits. The Mall times are
     * 0 in the sample, alongside HasMallCoupon 0.
     */
    public long QuanStartTime;
    public long QuanEndTime;
    /**
     * MallId is a long here, but NewPddGoodsDetailsBean keeps it as an int, so copying it from
     * here into that bean needs a cast.
     */
    public long MallId;
    public String MallName;
    public int MallQuanAmount;
    public int MallQuanStartFee;
    public int MallQuanTotalCount;
    public int MallQuanLeftCount;
    public long MallQuanStartTime;
    public long MallQuanEndTime;
    public int HasMallCoupon;

    public List<String> ImageList;

}
