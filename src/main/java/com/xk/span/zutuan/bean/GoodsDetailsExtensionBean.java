/*
 * Models the extra content for a goods detail page inside a result envelope of Result, Code, Data
 * and Msg. DataBean groups hot-push and hot-sale links, a guide banner, ad banners, special-offer
 * text, inspection tags and entries, display and collection flags, detail images, and a warranty
 * label with its own label list. The nested classes are plain field holders, and of them only
 * DetailImageBean implements Serializable.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsExtensionBean {

    public boolean Result;
    public int Code;
    public DataBean Data;
    public String Msg;

    public static class DataBean {

        public PushInfoBean HotPushInfo;
        public HotInfoBean HotSaleInfo;
        public GuideBannerBean GuideBanner;
        public List<CommonBannerAdJumpBean> HFBanner;
        public SpecialInfoBean SpecialInfo;
        /**
         * IsShowDouHuo and IsCollection are int flags rather than booleans, and nothing here
         * limits their values.
         */
        public int IsShowDouHuo;
        public ExamineGoodsTags ExamineGoodsTags;
        /**
         * ExamineGoodsDetail and DetailImage start as empty lists, so a freshly built instance can
         * be iterated without a null check.
         */
        public List<ExamineGoodsDetailBean> ExamineGoodsDetail = new ArrayList<>();

        public int IsCollection;
        public List<DetailImageBean> DetailImage = new ArrayList<>();
        public WarrantyLabel WarrantyLabel;

        public static class WarrantyLabel{

            public String Title;
            public String Url;
            public List<Labels> Labels;
            /**
             * ShowTitle defaults to an empty string, unlike Title and Url, which start as null.
             */
            public String ShowTitle = "";
        }

        public static class DetailImageBean implements Serializable {
            /**
             * Height and Width are doubles here, while ExamineGoodsDetailBean holds the same pair
             * as ints.
             */
            public double Height;
            public double Width;
            public String Url;
        }

        public static class Labels {
            public String LabelName;
            public String Describe;
        }

        public static class HotInfoBean {
            public String HotSaleName1;
            public String HotSaleName2;
            public String JumpUrl;
        }

        public static class PushInfoBean {
            public String HotSaleName1;
            public String HotSaleName2;
            public String JumpUrl;
        }

        /**
         * This nested GuideBannerBean is a distinct type from GoodsDetailsBanner.GuideBannerBean,
         * even though their fields match.
         */
        public static class GuideBannerBean {
            public int Id;
            public String Title;
            public String PicUrl;
            public String JumpUrl;
            public String BgColor;
            public int NeedLogin;
            public int NeedAuth;
            public String EndTime;
            public int JumpType;
            public int IsTop;
            public int SortId;
            public String Msg;

        }

        public static class HFBnnaerListBean {
            public int Id;
            public String Title;
            public String PicUrl;
            public String JumpUrl;
            public String WxAppId;
            public String BgColor;
            public int NeedLogin;
            public int NeedAuth;
            public String EndTime;
            public int JumpType;
            public int IsTop;
            public int SortId;
            public String Msg;

        }

        public static class SpecialInfoBean {
            public String SpecialName;
            public String SpecialName1;
            public String SpecialName2;
            public String JumpUrl;
        }

        public static class ExamineGoodsTags {
            public String Title;
            public String Tags;
            public String Url;
        }

        public static class ExamineGoodsDetailBean {
            public int Type;
            public int Height;
            public int Width;
            public String Content;
            public String Cover;
        }
    }
}
