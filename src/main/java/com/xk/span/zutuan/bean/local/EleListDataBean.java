package com.xk.span.zutuan.bean.local;

/**
 * One Ele shop row prepared for display.
 */
public class EleListDataBean {

    public String imgUrl;// 店铺图片,取shopImgList[0].url
    public String mark;// 优惠
    public String title;// 店铺名称
    public String rate;// 星评
    public String distance;// 距离
    /**
     * An int, unlike the String fields next to it.
     */
    public int deliveryFee;// 配送费
}
