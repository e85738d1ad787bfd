/*
 * Detail response envelope with Code, Msg, Result and one DataBean. DataBean lists item-level and
 * Mall-level Quan fields, prices, identity, images and two link templates.
 */
package com.xk.span.zutuan.bean.goods;

import java.util.List;

public class NewPddGoodsDetailsBean {


    /**
     * Code : 1
     * Msg : 操作成功.
     * Data : {"ItemId":"10496112017","GoodsSign":"51T00mQKoEoMB.6JT9yJYmhz2y3JEAzr","ItemTitle":"摩教员 夏季 分体式 男士背心运动套装跑步健身短袖短裤","ItemImage":"https://img.alicdn.com/i1/2190116856/O1CN01AMbr4V1KFDv6way4h_!!2190116856.jpg","DiscountPrice":2300,"SaleCount":"400","ImageList":["https://img.alicdn.com/i1/2190116856/O1CN01AMbr4V1KFDv6way4h_!!2190116856.jpg","https://img.alicdn.com/i7/2190116856/O1CN01foBE1C1KFDuZQIZPx_!!2190116856.jpg","https://img.alicdn.com/i4/2190116856/O1CN01UmPcND1KFDuZ5vCEW_!!2190116856.jpg","https://img.alicdn.com/i2/2190116856/O1CN01Fa1Xix1KFDty5nTH7_!!2190116856.jpg","https://img.alicdn.com/i4/2190116856/O1CN01l0liU11KFDtyggzFN_!!2190116856.jpg"],"QuanAmount":2000,"QuanTotalCount":580000,"QuanLeftCount":579599,"QuanStartFee":3000,"QuanStartTime":1614614400,"QuanEndTime":1615305599,"Rate":81,"MallName":"摩教员专卖店","MallId":384851915,"HasCoupon":1,"HasMallCoupon":0,"MallQuanAmount":"0","MallQuanTotalCount":"0","MallQuanLeftCount":"0","MallQuanStartTime":"0","MallQuanEndTime":"0","MallQuanStartFee":"0","QuanDescription":"","Recommend":"","UrlTemplate":"https://p.pinduoduo.com/Yjf4hMW7","RecommedUrlTemplate":"https://p.pinduoduo.com/Yjf4hMW7"}
     */

    public int Code;
    public String Msg;
    public boolean Result;
    public DataBean Data;

    public static class DataBean {
        /**
         * The Mall times are long and the other Mall fields are int, while the sample sends every
         * Mall value as a quoted string such as "0".
         */
        public long MallQuanEndTime;
        public long MallQuanStartTime;


        public int MallQuanStartFee;
        public int MallQuanTotalCount;
        public int MallQuanLeftCount;

        public int MallQuanAmount;
        /**
         * In the sample, DiscountPrice is 2300 and QuanAmount is 2000; both are ints, and no unit
         * is stated for them here.
         */
        public int DiscountPrice;
        public int QuanAmount;
        public int QuanTotalCount;
        public int QuanLeftCount;
        public int QuanStartFee;
        public int Rate;
        public int MallId;
        public String GoodsSign;
        public String ItemId;
        public String ItemTitle;
        public String ItemImage;
        /**
         * SaleCount is a String, as in the sample value "400", so it must be parsed before
         * arithmetic.
         */
        public String SaleCount;
        public String MallName;

        public int HasMallCoupon;

        /**
         * ZsDuoId is an int here but a String in GoodsDetailsPddBean and FootPrintGoodsBean, so
         * values move between them only through conversion.
         */
        public int ZsDuoId;

        public long QuanEndTime;
        public long QuanStartTime;
        public int HasCoupon;
        public String DEQuanTxt;
        public String Recommend;


        public List<String> ImageList;

        /**
         * The sample UrlTemplate has no %s, unlike the Jd and Sn templates, so String.format
         * leaves it unchanged and ignores extra arguments.
         */
        public String UrlTemplate;
        public String RecommedUrlTemplate;

    }
}
