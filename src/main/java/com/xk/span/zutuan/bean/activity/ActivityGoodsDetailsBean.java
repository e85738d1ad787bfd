package com.xk.span.zutuan.bean.activity;

import java.util.List;

/**
 * Detail of one activity item. Money fields such as DiscountPrice are in fen, so 1990 means 19.90.
 */
public class ActivityGoodsDetailsBean {


    /**
     * Id : 1
     * ItemType:  0:天猫，1：淘宝
     * ItemId : 622457014640
     * ItemTitle : 2019新款韩版时尚蝌蚪T恤女百搭拼色短袖宽松上衣
     * ItemImage:
     * StartTime : 0
     * EndTime : 0
     * QuanActivityId : 2a734d5fbf7648de9a012b9dd9223ca1
     * QuanStartTime : 0
     * QuanEndTime : 0
     * ShopJian : 0
     * SubCount : 0
     * SubAmount : 0
     * ItemNum : 0
     * HasSubCount : 0
     * LeftSecond : 0
     * QuanStartFee : 0
     * QuanAmount : 0
     * Rate : 0
     * IsTmall: 1 天猫，，0 ：淘宝  ，使用与淘宝页面切换
     * DiscountPrice:0, 券后价(分)
     * Status:高价、超低价状态切换 1：正常价，2：到手价更高，3：更多折扣价
     *
     */

    public long Id;
    /**
     * 0 is Tmall and 1 is Taobao here, the reverse of IsTmall, where 1 means Tmall.
     */
    public int ItemType;
    public String ItemId;

    public String ItemTitle;
    public String ItemImage;
    public String StartTime;
    public String EndTime;
    public String QuanActivityId;
    public String QuanStartTime;
    public String QuanEndTime;
    public int ShopJian;
    public int SubCount;
    public int SubAmount;
    public int ItemNum;
    public int HasSubCount;
    public int LockedCount;
    public long LeftSecond;
    public int QuanStartFee;
    public int QuanAmount;
    /**
     * Holds separate Taobao and Tmall links; the caller picks one by IsTmall.
     */
    public DetailUrlBean DetailUrl; //商品详情外链
    public int Rate; //佣金比例
    public int IsTmall; //是否是天猫
    public int DiscountPrice; //券后价(分)
    /**
     * 1 normal price, 2 final price is higher, 3 further discount.
     */
    public int Status;
    public List<String> ImageList;
    /**
     * Server time as a string, for comparison with StartTime and EndTime.
     */
    public String ServerTime;
    public String OrderJumpUrl;
    /**
     * Status 1 turns on the recommendation shown once the item is taken down.
     */
    public ItemNullConfigBean ItemNullConfig; //商品下架配置，Status=1 表示开启商品下架推荐 JumpUrl 跳转链接 Remark 按钮文案

    public PopupTextBean PopupText; //弹窗文案

    public static class DetailUrlBean{
        /**
         * TaobaoDetailUrl :
         * tmall详情外链
         */

        public String TaobaoDetailUrl;
        public String TmallDetailUrl;
    }

    public static class PopupTextBean{
        public String PaymentPageText;
        public String HomePageText;
        public String GiveupPageText;

    }

    /**
     * Used only when Status is 1; JumpUrl is the target and Remark the button text.
     */
    public static class ItemNullConfigBean { // 商品下架推荐
        public int Status;
        public String JumpUrl;
        public String Remark;
    }



}
