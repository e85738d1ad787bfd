/*
 * Serializable detail response envelope: Code, Msg and Result around one DataBean. DataBean
 * bundles ItemDetail, ShopInfo, two Tkl template strings, an ItemNullConfig, SourceType and
 * DetailUrl. Every nested type, including the shared GoodsDetailsNullConfigBean and TagBean,
 * implements Serializable, so the whole tree can be written with Java serialization as long as its
 * lists are serializable implementations. Field names follow the keys of the sample JSON above.
 */
package com.xk.span.zutuan.bean.goods;

import java.io.Serializable;
import java.util.List;

public class NewTbGoodsDetailsBean implements Serializable {

    /**
     * Code : 1
     * Msg : 操作成功.
     * Result : true
     * Data : {"ItemDetail":{"ItemId":"607828810116","ItemTitle":"T恤男冬加绒长袖加厚高领男士保暖打底衫羊毛衫毛衣冬季洋气","ItemImage":"https://img.alicdn.com/imgextra/i3/6000000001346/O1CN01tbMf5H1ikNUENCBF5_!!6000000004435-0-alimamacc.jpg","IsTmall":0,"IsPresale":0,"IsActivity":0,"ActivityStartTime":0,"ActivityEndTime":0,"ActivityPrice":0,"ActivityInfo":"","ServerTime":1630850289,"SellerId":826111329,"QuanActivityId":"8444f59eee95416cbf23e86cb29de467","QuanStartFee":2400,"QuanStartTime":1630771200,"QuanEndTime":1631031599,"QuanAmount":2200,"QuanTotalCount":5183,"QuanLeftCount":5166,"DiscountPrice":4960,"FinalPrice":200,"ReservePrice":7160,"Rate":81,"SubTitle":"","TaoBaoTitle":"现货拍摄毛衣男冬温暖防风个性中长甜美冬装保暖加厚简约款自新","ShopJian":38,"ShopMan":98,"Recommend":"原价7160,预估可以赚2-22元。点击下方链接下单最高可返22元,流程:点击我的-关注商品-我要赚钱-选取抵现券-去领取-下单-等待审核-审核通过。","Promotiontext":"限时降价所剩时间","ItemNum":50,"IsExamineGoods":0,"Tags":[{"Type":3,"Content":"送运费险"},{"Type":4,"Content":"送运费险"},{"Type":6,"Content":""}],"SaleCount":916,"TgPic":"https://vpic.video.taobao.com/play-resource/yWEA3bme44EwMA==/2030405230.mp4","RealImgList":"[\"https:\\/\\/img.alicdn.com\\/imgextra\\/i3\\/6000000001346\\/O1CN01tbMf5H1ikNUENCBF5_!!6000000004435-0-alimamacc.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i3\\/629884452\\/O1CN01RuF4AR1FfQlyht4zr_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i1\\/629884452\\/O1CN01uQG5Yx1FfQlu2sR7p_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i4\\/629884452\\/O1CN01UCUbDF1FfQlqQi7BN_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i1\\/629884452\\/O1CN01869Dm81FfQlqc9gf9_!!0-item_pic.jpg\"]","IsPrizeItem":"","ImageList":["https://img.alicdn.com/imgextra/i3/629884452/O1CN01RuF4AR1FfQlyht4zr_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01uQG5Yx1FfQlu2sR7p_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01UCUbDF1FfQlqQi7BN_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01869Dm81FfQlqc9gf9_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01BUWnMl1FfQiPsaAwl_!!0-item_pic.jpg"],"ItemType":"订单流返","PresaleDeposit":0,"PresaleDepositJian":0,"PresaleDiscountFeeText":"2月16日 14:00付全款，享50元优惠","PresalePrice":0,"PresaleStartTime":0,"PresaleEndTime":0,"PresaleTailStartTime":0,"PresaleTailEndTime":0,"PresaleExplainJumpUrl":"","Id":344703}
     * ShopInfo : {"ShopName":"邵阳县小吉主题百货店","ShopLogo":"https://img.baidu.com/it/u=3574115020,1932618396&fm=26&fmt=auto","SellerId":3774133675,"DeliveryScore":"4.6","ServiceScore":"4.7","MiaoShuScore":"4.5","IsTMall":0}
     * TklTemplate : None
     * RecommedTklTemplate : None
     * ItemNullConfig : {"Status":0,"JumpUrl":"null","Remark":"null"}
     */

    public int Code;
    public String Msg;
    public boolean Result;
    public DataBean Data;

    /**
     * Groups the item, shop, template and config data returned for one item.
     */
    public static class DataBean implements Serializable {
        /**
         * ItemDetail : {"ItemId":"607828810116","ItemTitle":"T恤男冬加绒长袖加厚高领男士保暖打底衫羊毛衫毛衣冬季洋气","ItemImage":"https://img.alicdn.com/imgextra/i3/6000000001346/O1CN01tbMf5H1ikNUENCBF5_!!6000000004435-0-alimamacc.jpg","IsTmall":0,"IsPresale":0,"IsActivity":0,"ActivityStartTime":0,"ActivityEndTime":0,"ActivityPrice":0,"ActivityInfo":"","ServerTime":1630850289,"SellerId":826111329,"QuanActivityId":"8444f59eee95416cbf23e86cb29de467","QuanStartFee":2400,"QuanStartTime":1630771200,"QuanEndTime":1631031599,"QuanAmount":2200,"QuanTotalCount":5183,"QuanLeftCount":5166,"DiscountPrice":4960,"FinalPrice":200,"ReservePrice":7160,"Rate":81,"SubTitle":"","TaoBaoTitle":"现货拍摄毛衣男冬温暖防风个性中长甜美冬装保暖加厚简约款自新","ShopJian":38,"ShopMan":98,"Recommend":"原价7160,预估可以赚2-22元。点击下方链接下单最高可返22元,流程:点击我的-关注商品-我要赚钱-选取抵现券-去领取-下单-等待审核-审核通过。","Promotiontext":"限时降价所剩时间","ItemNum":50,"IsExamineGoods":0,"Tags":[{"Type":3,"Content":"送运费险"},{"Type":4,"Content":"送运费险"},{"Type":6,"Content":""}],"SaleCount":916,"TgPic":"https://vpic.video.taobao.com/play-resource/yWEA3bme44EwMA==/2030405230.mp4","RealImgList":"[\"https:\\/\\/img.alicdn.com\\/imgextra\\/i3\\/6000000001346\\/O1CN01tbMf5H1ikNUENCBF5_!!6000000004435-0-alimamacc.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i3\\/629884452\\/O1CN01RuF4AR1FfQlyht4zr_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i1\\/629884452\\/O1CN01uQG5Yx1FfQlu2sR7p_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i4\\/629884452\\/O1CN01UCUbDF1FfQlqQi7BN_!!0-item_pic.jpg\",\"https:\\/\\/img.alicdn.com\\/imgextra\\/i1\\/629884452\\/O1CN01869Dm81FfQlqc9gf9_!!0-item_pic.jpg\"]","IsPrizeItem":"","ImageList":["https://img.alicdn.com/imgextra/i3/629884452/O1CN01RuF4AR1FfQlyht4zr_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01uQG5Yx1FfQlu2sR7p_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01UCUbDF1FfQlqQi7BN_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01869Dm81FfQlqc9gf9_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01BUWnMl1FfQiPsaAwl_!!0-item_pic.jpg"],"ItemType":"订单流返","PresaleDeposit":0,"PresaleDepositJian":0,"PresaleDiscountFeeText":"2月16日 14:00付全款，享50元优惠","PresalePrice":0,"PresaleStartTime":0,"PresaleEndTime":0,"PresaleTailStartTime":0,"PresaleTailEndTime":0,"PresaleExplainJumpUrl":"","Id":344703}
         * ShopInfo : {"ShopName":"邵阳县小吉主题百货店","ShopLogo":"https://img.baidu.com/it/u=3574115020,1932618396&fm=26&fmt=auto","SellerId":3774133675,"DeliveryScore":"4.6","ServiceScore":"4.7","MiaoShuScore":"4.5","IsTMall":0}
         * TklTemplate : None
         * RecommedTklTemplate : None
         * ItemNullConfig : {"Status":0,"JumpUrl":"null","Remark":"null"}
         */

        public ItemDetailBean ItemDetail;
        public ShopInfoBean ShopInfo;
        /**
         * TklTemplate and RecommedTklTemplate are plain strings. The sample sends the word None
         * for both, so a non-empty value does not by itself prove that a template is present.
         */
        public String TklTemplate;
        public String RecommedTklTemplate;
        /**
         * Reuses GoodsDetailsNullConfigBean, which is why that class is Serializable too.
         */
        public GoodsDetailsNullConfigBean ItemNullConfig;
        public int SourceType;
        /**
         * DetailUrl is absent from the sample response; its two strings appear only in
         * DetailUrlBean's own doc comment, where TmallDetailUrl is empty.
         */
        public DetailUrlBean DetailUrl;

        /**
         * Two alternative detail page urls, either of which can be empty, as TmallDetailUrl is in
         * the sample.
         */
        public static class DetailUrlBean implements Serializable {
            /**
             * TaobaoDetailUrl : https://detail.tmall.com/item.htm?id=635528857419
             * TmallDetailUrl :
             */

            public String TaobaoDetailUrl;
            public String TmallDetailUrl;

        }

        /**
         * The item record: identity, flags, activity and presale terms, Quan terms, three prices,
         * texts, media and tags.
         */
        public static class ItemDetailBean implements Serializable {
            /**
             * ItemId : 607828810116
             * ItemTitle : T恤男冬加绒长袖加厚高领男士保暖打底衫羊毛衫毛衣冬季洋气
             * ItemImage : https://img.alicdn.com/imgextra/i3/6000000001346/O1CN01tbMf5H1ikNUENCBF5_!!6000000004435-0-alimamacc.jpg
             * IsTmall : 0
             * IsPresale : 0
             * IsActivity : 0
             * ActivityStartTime : 0
             * ActivityEndTime : 0
             * ActivityPrice : 0
             * ActivityInfo :
             * ServerTime : 1630850289
             * SellerId : 826111329
             * QuanActivityId : 8444f59eee95416cbf23e86cb29de467
             * QuanStartFee : 2400
             * QuanStartTime : 1630771200
             * QuanEndTime : 1631031599
             * QuanAmount : 2200
             * QuanTotalCount : 5183
             * QuanLeftCount : 5166
             * DiscountPrice : 4960
             * FinalPrice : 200
             * ReservePrice : 7160
             * Rate : 81
             * SubTitle :
             * TaoBaoTitle : 现货拍摄毛衣男冬温暖防风个性中长甜美冬装保暖加厚简约款自新
             * ShopJian : 38
             * ShopMan : 98
             * Recommend : 原价7160,预估可以赚2-22元。点击下方链接下单最高可返22元,流程:点击我的-关注商品-我要赚钱-选取抵现券-去领取-下单-等待审核-审核通过。
             * Promotiontext : 限时降价所剩时间
             * ItemNum : 50
             * IsExamineGoods : 0
             * Tags : [{"Type":3,"Content":"送运费险"},{"Type":4,"Content":"送运费险"},{"Type":6,"Content":""}]
             * SaleCount : 916
             * TgPic : https://vpic.video.taobao.com/play-resource/yWEA3bme44EwMA==/2030405230.mp4
             * RealImgList : ["https://img.alicdn.com/....jpg"]
             * ImageList : ["https://img.alicdn.com/imgextra/i3/629884452/O1CN01RuF4AR1FfQlyht4zr_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01uQG5Yx1FfQlu2sR7p_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01UCUbDF1FfQlqQi7BN_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i1/629884452/O1CN01869Dm81FfQlqc9gf9_!!0-item_pic.jpg","https://img.alicdn.com/imgextra/i4/629884452/O1CN01BUWnMl1FfQiPsaAwl_!!0-item_pic.jpg"]
             * PresaleDeposit : 0
             * PresaleDepositJian : 0
             * PresaleDiscountFeeText : 2月16日 14:00付全款，享50元优惠
             * PresalePrice : 0
             * PresaleStartTime : 0
             * PresaleEndTime : 0
             * PresaleTailStartTime : 0
             * PresaleTailEndTime : 0
             * PresaleExplainJumpUrl :
             * Id : 344703
             */

            public String ItemId;
            public String ItemTitle;
            public String ItemImage;
            /**
             * IsTmall, IsPresale and IsActivity are int flags, each 0 in the sample.
             */
            public int IsTmall;
            public int IsPresale;
            public int IsActivity;
            /**
             * ActivityStartTime, ActivityEndTime and ActivityPrice are 0 in the sample, where
             * IsActivity is also 0.
             */
            public long ActivityStartTime;
            public long ActivityEndTime;
            public int ActivityPrice;
            public String ActivityInfo;
            /**
             * ServerTime is a long, and the sample value is ten digits, like the Quan times.
             */
            public long ServerTime;
            /**
             * SellerId is a long. ShopInfoBean's sample SellerId of 3774133675 exceeds the int
             * maximum of 2147483647, which rules out int for these ids.
             */
            public long SellerId;
            public String QuanActivityId;
            /**
             * QuanStartFee is 2400 and QuanAmount is 2200 in the sample. They sit beside prices
             * given in fen, but their own unit is not stated here.
             */
            public int QuanStartFee;
            public long QuanStartTime;
            public long QuanEndTime;
            public int QuanAmount;
            /**
             * Subtracting QuanLeftCount from QuanTotalCount gives 5183 − 5166 = 17 in the sample.
             */
            public int QuanTotalCount;
            public int QuanLeftCount;
            /**
             * DiscountPrice : 商品价格-分
             * FinalPrice : 券后价-分
             * ReservePrice : 原价-分
             */

            public int DiscountPrice;
            /**
             * Dividing by 100 turns fen into yuan with two decimals. In the sample, FinalPrice 200
             * becomes 2.00, DiscountPrice 4960 becomes 49.60 and ReservePrice 7160 becomes 71.60.
             */
            public int FinalPrice;
            public int ReservePrice;
            /**
             * Rate is 81 in the sample; it is an int with no scale given here.
             */
            public int Rate;
            public String SubTitle;
            /**
             * TaoBaoTitle is a second title string next to ItemTitle and SubTitle, and SubTitle is
             * empty in the sample.
             */
            public String TaoBaoTitle;
            /**
             * ShopJian is 38 and ShopMan is 98 in the sample, both plain ints.
             */
            public int ShopJian;
            public int ShopMan;
            public String Recommend;
            public String Promotiontext;
            public int ItemNum;
            public int IsExamineGoods;
            public int SaleCount;
            /**
             * TgPic holds an .mp4 link in the sample, and VideoUrl below is a separate field.
             */
            public String TgPic;
            /**
             * RealImgList is a single String. Its sample content is a JSON array written as text
             * with escaped slashes, so it has to be parsed on its own before use, unlike the ready
             * List<String> in ImageList.
             */
            public String RealImgList;
            /**
             * PresaleDeposit, PresaleDepositJian and PresalePrice are ints and the presale times
             * are longs, all 0 in the sample, where IsPresale is also 0.
             */
            public int PresaleDeposit;
            public int PresaleDepositJian;
            /**
             * This text is non-empty in the sample even though IsPresale is 0.
             */
            public String PresaleDiscountFeeText;
            public int PresalePrice;
            /**
             * 商品详情接口数据：商品大视频链接
             */
            public String VideoUrl;

            public long PresaleStartTime;
            public long PresaleEndTime;
            public long PresaleTailStartTime;
            public long PresaleTailEndTime;
            public String PresaleExplainJumpUrl;
            /**
             * Id is an int, 344703 in the sample, and is separate from the text ItemId.
             */
            public int Id;
            /**
             * Each TagBean pairs a Type code with Content text. The sample repeats the same
             * Content for Types 3 and 4 and leaves it empty for Type 6, so Type, not Content, is
             * what tells tags apart.
             */
            public List<TagBean> Tags;
            /**
             * The sample ImageList does not include the ItemImage picture, which RealImgList lists
             * first.
             */
            public List<String> ImageList;

            /**
             * KuaDianMan and KuaDianJian are ints that are absent from the sample response.
             */
            public int KuaDianMan;
            public int KuaDianJian;
        }

        /**
         * Shop record: seller id, name, logo, three score strings and a flag.
         */
        public static class ShopInfoBean implements Serializable {
            /**
             * ShopName : 邵阳县小吉主题百货店
             * ShopLogo : https://img.baidu.com/it/u=3574115020,1932618396&fm=26&fmt=auto
             * SellerId : 3774133675
             * DeliveryScore : 4.6
             * ServiceScore : 4.7
             * MiaoShuScore : 4.5
             * IsTMall : 0
             */

            public long SellerId;
            public String ShopName;
            public String ShopLogo;
            /**
             * The scores are Strings such as "4.6". Double.parseDouble turns one into 4.6 for
             * math, while an empty string throws NumberFormatException and null throws
             * NullPointerException.
             */
            public String DeliveryScore;
            public String ServiceScore;
            public String MiaoShuScore;

            /**
             * This field is spelled IsTMall to match the ShopInfo key, while ItemDetailBean uses
             * IsTmall to match its own key.
             */
            public int IsTMall;//是否为天猫
        }
    }
}
