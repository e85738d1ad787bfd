/*
 * Holds two banner lists for a goods detail page, both typed as CommonBannerAdJumpBean.
 * HFBannerBean and GuideBannerBean describe the same banner fields, except that only HFBannerBean
 * has WxAppId.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class GoodsDetailsBanner {

    public List<CommonBannerAdJumpBean> HFBanner;
    public List<CommonBannerAdJumpBean> GuideBanner;

    public static class HFBannerBean {

        public int Id;
        public String Title;
        public String PicUrl;
        public String JumpUrl;
        public String WxAppId;
        public String BgColor;
        public int NeedLogin;
        public int NeedAuth;
        /**
         * EndTime is kept as a string, so any time comparison needs the caller to parse it first.
         */
        public String EndTime;
        public int JumpType;
        public int IsTop;
        public int SortId;
        public String Msg;

    }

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
}
