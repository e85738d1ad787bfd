/*
 * Banner entry with a picture, target link, sort order, background colour and display flag.
 */
package com.xk.span.zutuan.bean;

/**
 * 商品详情相关图文夹杂
 */

public class AppBannerBean {

    public String TargetUrl;
    public int BannerSort;
    public int OutId;
    public String BgColor;
    public int IsDisplay;
    public String Pic;
    public String ItemId;
}
