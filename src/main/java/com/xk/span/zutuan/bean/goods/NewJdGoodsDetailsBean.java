/*
 * Detail response envelope: Code, Msg and a Result flag around one DataBean. DataBean holds the
 * item's identity, prices, Quan terms, shop data, link templates and mini-program info.
 * MiniProgramInfo reuses SearchResponseData.JdExtension.MiniProgramInfo, so changes to that type
 * reach this bean.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.bean.SearchResponseData;

import java.util.List;

public class NewJdGoodsDetailsBean {


    /**
     * Code : 1
     * Msg : 操作成功.
     * Data : {"Url":["https://item.jd.com/10022604909902.html","https://h5.m.jd.com/babelDiy/Zeus/World%20Cup/index.html?skuId=10022604909902"],"ItemId":"10022604909902","Owner":"g","ItemTitle":"【京东超市】清风(APP) 原木纯品 3层130抽纸巾(新老包装交替发货) 面巾纸 餐巾纸","ItemImage":"https://m.360buyimg.com/mobilecms/s720x720_jfs/t4066/57/2229940032/100527/8ad31e3a/585c7c39N6f36e6af.jpg!q70.jpg.dpg","DiscountPrice":25,"SaleCount":1642,"Comments":1005,"IsJx":1,"IsBest":1,"InOrderCount30Days":0,"Rate":72,"QuanAmount":2,"QuanStartFee":39,"QuanStartTime":"1614614400","QuanEndTime":"1615823999","QuanUrl":"https://coupon.m.jd.com/coupons/show.action?key=410e9d93af7a44cc944960e614fae442&roleId=22788822&to=search.jd.com","MaterialUrl":"https://item.jd.com/10022604909902.html?context=SWFfNHwyODg5NzA1XzV8MV80OTAwOTc5NjI4NDZfNDIzOTAzX3Y","BrandName":"清风","UrlTemplate":"https://item.jd.com/10022604909902.html?context=SWFfNHwyODg5NzA1XzV8TVBJRF8xMDAyMjYwNDkwOTkwMg&union_id=%s","MiniProgramInfo":{"HotShoppingGuideId":1211125,"IsHot":1,"IsPg":0,"PgUrl":""},"ShopId":1000404113,"ShopName":"清风京东自营官方旗舰店","PingouTmCount":0,"PingouStartTime":0,"UseStartTime":0,"UseEndTime":0,"RecommedUrlTemplate":"https://item.jd.com/10022604909902.html?context=SWFfMXwxNHw4Ml81fDFfbnVsbHw2fDE0NTI0OTkzNjJfT1RoWWdwQ2xpZWY&union_id=%s"}
     */

    public int Code;
    public String Msg;
    public boolean Result;
    public DataBean Data;

    public static class DataBean {
        /**
         * Url : ["https://item.jd.com/10022604909902.html","https://h5.m.jd.com/babelDiy/Zeus/World%20Cup/index.html?skuId=10022604909902"]
         * ItemId : 10022604909902
         * Owner : g
         * ItemTitle : 【京东超市】清风(APP) 原木纯品 3层130抽纸巾(新老包装交替发货) 面巾纸 餐巾纸
         * ItemImage : https://m.360buyimg.com/mobilecms/s720x720_jfs/t4066/57/2229940032/100527/8ad31e3a/585c7c39N6f36e6af.jpg!q70.jpg.dpg
         * DiscountPrice : 25
         * SaleCount : 1642
         * Comments : 1005
         * IsJx : 1
         * IsBest : 1
         * InOrderCount30Days : 0
         * Rate : 72
         * QuanAmount : 2
         * QuanStartFee : 39
         * QuanStartTime : 1614614400
         * QuanEndTime : 1615823999
         * QuanUrl : https://coupon.m.jd.com/coupons/show.action?key=410e9d93af7a44cc944960e614fae442&roleId=22788822&to=search.jd.com
         * MaterialUrl : https://item.jd.com/10022604909902.html?context=SWFfNHwyODg5NzA1XzV8MV80OTAwOTc5NjI4NDZfNDIzOTAzX3Y
         * BrandName : 清风
         * UrlTemplate : https://item.jd.com/10022604909902.html?context=SWFfNHwyODg5NzA1XzV8TVBJRF8xMDAyMjYwNDkwOTkwMg&union_id=%s
         * MiniProgramInfo : {"HotShoppingGuideId":1211125,"IsHot":1,"IsPg":0,"PgUrl":""}
         * ShopId : 1000404113
         * ShopName : 清风京东自营官方旗舰店
         * PingouTmCount : 0
         * PingouStartTime : 0
         * UseStartTime : 0
         * UseEndTime : 0
         * RecommedUrlTemplate : https://item.jd.com/10022604909902.html?context=SWFfMXwxNHw4Ml81fDFfbnVsbHw2fDE0NTI0OTkzNjJfT1RoWWdwQ2xpZWY&union_id=%s
         */

        public String ItemId;
        public String Owner;
        public String ItemTitle;
        public String ItemImage;
        public int DiscountPrice;//券后价-分
        public int SaleCount;
        public int Comments;
        /**
         * IsJx and IsBest are 1 in the sample, and both are ints rather than booleans.
         */
        public int IsJx;
        public int IsBest;
        /**
         * IsHot sits directly on DataBean, while the sample nests IsHot inside MiniProgramInfo.
         */
        public int IsHot;
        public int InOrderCount30Days;
        public int Rate;
        /**
         * QuanAmount is 2 and QuanStartFee is 39 in the sample; both are plain ints, and no unit
         * is stated for them here.
         */
        public int QuanAmount;
        public int QuanStartFee;
        /**
         * QuanStartTime and QuanEndTime are declared long, though the sample sends them as quoted
         * strings.
         */
        public long QuanStartTime;
        public long QuanEndTime;
        public String QuanUrl;
        public String MaterialUrl;
        public String BrandName;
        /**
         * UrlTemplate ends in union_id=%s, so String.format with one argument fills that slot. For
         * example, format(UrlTemplate, "123") gives the url ending in union_id=123.
         */
        public String UrlTemplate;
        public SearchResponseData.JdExtension.MiniProgramInfo MiniProgramInfo;
        /**
         * The int holds the sample value 1000404113, which is under the int maximum of 2147483647.
         */
        public int ShopId;
        public String ShopName;
        /**
         * PingouTmCount and the Pingou and Use times are all 0 in the sample.
         */
        public int PingouTmCount;
        public long PingouStartTime;
        public long UseStartTime;
        public long UseEndTime;
        /**
         * Has the same single %s slot as UrlTemplate.
         */
        public String RecommedUrlTemplate;
        /**
         * Url is a list with two entries in the sample, so index 0 is only the first of what can
         * be several links.
         */
        public List<String> Url;
    }
}
