/*
 * Detail response envelope with Code, Msg, Result and a DataBean describing one item. DataBean
 * holds link templates, supplier fields, a Pg flag and url, Quan terms, prices, a sale count and
 * Images.
 */
package com.xk.span.zutuan.bean.goods;

import java.util.List;

public class NewSnGoodsDetailsBean {


    /**
     * Code : 1
     * Msg : 操作成功.
     * Result : true
     * Data : {"UrlTemplate":"https://mo.m.suning.com/100000148562-21951579038-144182394.html?channelId=10013919&srcCodeId=2000000000_12d0600f9ebb56d0a2913b98022df4&safp=&union_id=%s","RecommedUrlTemplate":"https://mo.m.suning.com/100000148562-21951579038-144182394.html?channelId=10013919&srcCodeId=2000000000_12d0600f9ebb56d0a2913b98022df4&union_id=%s","SupplierName":"FGAN自营","SupplierCode":"100000148562","IsPg":1,"PgUrl":"https://staging.m.suning.com/100000148562/21951579038.html?safp=&act=&srcCodeId=1422107&source=1313 =","ItemId":"21951579038","Images":["//image.suning.cn/uimg/sop/commodity/T43PZW1t5ejekPOCjY3myw10000000.jpg","//image.suning.cn/uimg/sop/commodity/VbqisZtGuW6ktpzajHyYZQ10000000.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_8_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_8_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_7_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_6_800x800.jpg"],"PredictBonus":"200","ManJianPrice":"","QuanAmount":0,"QuanDescription":"","QuanEndTime":1639032314000,"QuanStartFee":0,"QuanStartTime":1639032314000,"QuanUrl":"","QuanActivityId":"","Title":"【官方直营】FGAN博兰品牌饰品年时尚潮Jane朵几何耳饰百搭款女 白珍珠","Rate":330,"QuanTotalCount":1000,"Price":43200,"FinalPrice":42000,"SaleCount":57,"Recommend":""}
     */

    public int Code;
    public String Msg;
    /**
     * Result is a boolean, true in the sample, and it is kept separate from the int Code.
     */
    public boolean Result;
    public DataBean Data;

    public static class DataBean {
        /**
         * UrlTemplate : https://mo.m.suning.com/100000148562-21951579038-144182394.html?channelId=10013919&srcCodeId=2000000000_12d0600f9ebb56d0a2913b98022df4&safp=&union_id=%s
         * RecommedUrlTemplate : https://mo.m.suning.com/100000148562-21951579038-144182394.html?channelId=10013919&srcCodeId=2000000000_12d0600f9ebb56d0a2913b98022df4&union_id=%s
         * SupplierName : FGAN自营
         * SupplierCode : 100000148562
         * IsPg : 1
         * PgUrl : https://staging.m.suning.com/100000148562/21951579038.html?safp=&act=&srcCodeId=1422107&source=1313 =
         * ItemId : 21951579038
         * Images : ["//image.suning.cn/uimg/sop/commodity/T43PZW1t5ejekPOCjY3myw10000000.jpg","//image.suning.cn/uimg/sop/commodity/VbqisZtGuW6ktpzajHyYZQ10000000.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_8_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_8_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_7_800x800.jpg","//image.suning.cn/uimg/b2c/newcatentries/0000000000-000000000144182376_6_800x800.jpg"]
         * PredictBonus : 200
         * ManJianPrice :
         * QuanAmount : 0
         * QuanDescription :
         * QuanEndTime : 1639032314000
         * QuanStartFee : 0
         * QuanStartTime : 1639032314000
         * QuanUrl :
         * QuanActivityId :
         * Title : 【官方直营】FGAN博兰品牌饰品年时尚潮Jane朵几何耳饰百搭款女 白珍珠
         * Rate : 330
         * QuanTotalCount : 1000
         * Price : 43200
         * FinalPrice : 42000
         * SaleCount : 57
         * Recommend :
         */

        public String UrlTemplate;
        /**
         * UrlTemplate and RecommedUrlTemplate each end in union_id=%s. For example,
         * String.format(UrlTemplate, "7") returns the same url ending in union_id=7.
         */
        public String RecommedUrlTemplate;
        public String SupplierName;
        /**
         * SupplierCode is text even though the sample holds digits, so leading zeros would be
         * kept.
         */
        public String SupplierCode;
        /**
         * IsPg is 1 in the sample and comes paired with a non-empty PgUrl.
         */
        public int IsPg;
        public String PgUrl;
        public String ItemId;
        /**
         * ManJianPrice is a String and is empty in the sample.
         */
        public String ManJianPrice;
        public int QuanAmount;
        public String QuanDescription;
        /**
         * The Quan times are long, and the sample values are thirteen digits against ten in the
         * Pdd and Tb samples, so these two sources do not use one time scale.
         */
        public long QuanEndTime;
        public int QuanPrice;
        public int QuanStartFee;
        public long QuanStartTime;
        public String QuanUrl;
        /**
         * QuanActivityId and QuanUrl are empty strings in the sample, alongside QuanAmount 0.
         */
        public String QuanActivityId;
        public String Title;
        /**
         * Rate is 330 in the sample; it is an int with no scale given here.
         */
        public int Rate;
        public int QuanTotalCount;
        public int Price;//商品价格
        public int FinalPrice;//券后价
        /**
         * SaleCount is an int here, unlike the String SaleCount in the Pdd beans.
         */
        public int SaleCount;
        public String Recommend;
        /**
         * The sample Images entries begin with // and carry no scheme of their own.
         */
        public List<String> Images;
    }
}
