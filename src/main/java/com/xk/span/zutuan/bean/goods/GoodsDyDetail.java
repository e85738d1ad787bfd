/*
 * Serializable detail response for one item. itemDetail carries identity, prices, scores, images,
 * coupons and links; itemNullConfig carries a status with jump data; there is also a shareTemplate
 * string and a sourceType. Every nested bean implements Serializable, so the whole tree can be
 * written as one object as long as detailImageList holds serializable elements.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;

import java.io.Serializable;
import java.util.List;

public class GoodsDyDetail implements Serializable {


    /**
     * itemDetail : {"id":137150635281,"shopId":28524639758,"itemId":"3495785714629559708","itemTitle":"御泥坊水漾惊艳焕肤水130ml补水保湿舒缓控油保湿水exw ","itemImage":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/44/image_6900658741020430305_w690_h690_ttl1","recommend":"强烈推荐去除多余空间APP股份打发和","finalPrice":0,"categoryId":1510,"categoryName":"面部护理/脸部护肤/爽肤水/收缩水","saleCount":0,"rate":50,"serverTime":1638436187,"productScore":558,"serviceScore":508,"shopScore":508,"logisticsScore":508,"shopName":"御泥坊化妆品专营店","reservePrice":31200,"itemNum":40000,"discountPrice":31200,"imageList":[{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/44/image_6900658741020430305_w690_h690_ttl1","width":690,"height":690},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660636790916949_w690_h690_ttl1","width":690,"height":690},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660688638483210_w690_h2070_ttl0","width":690,"height":2070},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660718055913759_w690_h2070_ttl0","width":690,"height":2070},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660824968096522_w690_h2070_ttl0","width":690,"height":2070}],"couponList":[{"endTime":0,"validType":1,"validPeriod":0,"couponFee":120,"finalPrice":31080,"itemNum":40000,"startTime":1638373144,"startFee":9900,"couponType":1,"discountType":1},{"endTime":0,"validType":2,"validPeriod":0,"couponFee":10000,"finalPrice":21200,"itemNum":40000,"startTime":1638374771,"startFee":32200,"couponType":5,"discountType":3},{"endTime":0,"validType":2,"validPeriod":0,"couponFee":20000,"finalPrice":11200,"itemNum":40000,"startTime":1638374135,"startFee":52200,"couponType":5,"discountType":3}],"videoUrl":"https://v.douyin.com/LJwf7V5/","detailUrl":"http://detail.douyin.com/3495785714629559708","detailImageList":[]}
     * itemNullConfig : {"JumpUrl":"null","Status":0,"Remark":"null"}
     * sourceType : 4
     */

    public ItemDetailBean itemDetail;
    public ItemNullConfigBean itemNullConfig;
    public String shareTemplate;
    public int sourceType;


    /**
     * Holds the item itself. id and shopId are long because sample values such as 28524639758
     * exceed the int maximum of 2147483647, while itemId stays text.
     */
    public static class ItemDetailBean implements Serializable {
        /**
         * id : 137150635281
         * shopId : 28524639758
         * itemId : 3495785714629559708
         * itemTitle : 御泥坊水漾惊艳焕肤水130ml补水保湿舒缓控油保湿水exw
         * itemImage : http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/44/image_6900658741020430305_w690_h690_ttl1
         * recommend : 强烈推荐去除多余空间APP股份打发和
         * finalPrice : 0
         * categoryId : 1510
         * categoryName : 面部护理/脸部护肤/爽肤水/收缩水
         * saleCount : 0
         * rate : 50
         * serverTime : 1638436187
         * productScore : 558
         * serviceScore : 508
         * shopScore : 508
         * logisticsScore : 508
         * shopName : 御泥坊化妆品专营店
         * reservePrice : 31200
         * itemNum : 40000
         * discountPrice : 31200
         * imageList : [{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/44/image_6900658741020430305_w690_h690_ttl1","width":690,"height":690},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660636790916949_w690_h690_ttl1","width":690,"height":690},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660688638483210_w690_h2070_ttl0","width":690,"height":2070},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660718055913759_w690_h2070_ttl0","width":690,"height":2070},{"url":"http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/4a/image_6900660824968096522_w690_h2070_ttl0","width":690,"height":2070}]
         * couponList : [{"endTime":0,"validType":1,"validPeriod":0,"couponFee":120,"finalPrice":31080,"itemNum":40000,"startTime":1638373144,"startFee":9900,"couponType":1,"discountType":1},{"endTime":0,"validType":2,"validPeriod":0,"couponFee":10000,"finalPrice":21200,"itemNum":40000,"startTime":1638374771,"startFee":32200,"couponType":5,"discountType":3},{"endTime":0,"validType":2,"validPeriod":0,"couponFee":20000,"finalPrice":11200,"itemNum":40000,"startTime":1638374135,"startFee":52200,"couponType":5,"discountType":3}]
         * videoUrl : https://v.douyin.com/LJwf7V5/
         * detailUrl : http://detail.douyin.com/3495785714629559708
         * detailImageList : []
         */

        public long id;
        public long shopId;
        public String itemId;
        public String itemTitle;
        public String itemImage;
        public String recommend;
        public int finalPrice;//券后价 - 单位：分
        public int categoryId;
        /**
         * In the sample, categoryName is a slash-separated path of names, and categoryId sits
         * beside it as an int.
         */
        public String categoryName;
        public int saleCount;
        public int rate;
        /**
         * serverTime is a long. In the sample it and every coupon startTime are ten digits long.
         */
        public long serverTime;
        /**
         * The four scores are plain ints (558 and 508 in the sample), and no scale is applied to
         * them here.
         */
        public int productScore;
        public int serviceScore;
        public int shopScore;
        public int logisticsScore;
        public String shopName;
        public int reservePrice;
        public int itemNum;
        /**
         * In the sample, each coupon's finalPrice equals discountPrice minus its couponFee: 31200
         * − 120 = 31080, 31200 − 10000 = 21200 and 31200 − 20000 = 11200.
         */
        public int discountPrice;
        public String videoUrl;
        public String detailUrl;
        /**
         * Each entry gives a url plus a width and height. The sample mixes 690×690 and 690×2070
         * pictures, so aspect ratios vary from entry to entry.
         */
        public List<ImageListBean> imageList;
        /**
         * One item can carry several coupons; the sample lists three, each with its own couponType
         * and discountType codes.
         */
        public List<CouponListBean> couponList;
        /**
         * The element type comes from GoodsDetailsExtensionBean, and the sample sends an empty
         * list.
         */
        public List<GoodsDetailsExtensionBean.DataBean.DetailImageBean> detailImageList;


        /**
         * One picture entry, with its width and height as ints taken from the response.
         */
        public static class ImageListBean implements Serializable {
            /**
             * url : http://sf1-ttcdn-tos.pstatp.com/obj/ecom-shop-material/ld/s1/i/7a/44/image_6900658741020430305_w690_h690_ttl1
             * width : 690
             * height : 690
             */

            public String url;
            public int width;
            public int height;


        }

        /**
         * One coupon entry: couponFee, startFee, finalPrice, itemNum, the validity fields and two
         * type codes, all as the response sends them.
         */
        public static class CouponListBean implements Serializable {
            /**
             * endTime : 0
             * validType : 1
             * validPeriod : 0
             * couponFee : 120
             * finalPrice : 31080
             * itemNum : 40000
             * startTime : 1638373144
             * startFee : 9900
             * couponType : 1
             * discountType : 1
             */

            public long endTime;
            /**
             * validType is 1 for the first sample coupon and 2 for the other two, while endTime
             * and validPeriod are 0 in all three.
             */
            public int validType;
            public int validPeriod;
            public int couponFee;
            public int finalPrice;
            public int itemNum;
            public long startTime;
            /**
             * In the sample, startFee grows with couponFee: 9900 goes with 120, 32200 with 10000
             * and 52200 with 20000.
             */
            public int startFee;
            /**
             * The sample pairs couponType 1 with discountType 1, and couponType 5 with
             * discountType 3.
             */
            public int couponType;
            public int discountType;
        }


    }

    /**
     * A Serializable status block holding jumpUrl, status and remark.
     */
    public static class ItemNullConfigBean implements Serializable {
        /**
         * JumpUrl : null
         * Status : 0
         * Remark : null
         */

        public String jumpUrl;
        public int status;
        public String remark;


    }
}
