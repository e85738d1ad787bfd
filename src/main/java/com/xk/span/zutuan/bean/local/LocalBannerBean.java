/*
 * Groups the local page's icon and banner data into six lists: two icon groups, activity banners,
 * TC banners and two bottom banner lists. Each list holds its own nested class, so fields that
 * look alike in two groups still belong to different types. Code that handles more than one group
 * must read each type separately.
 */
package com.xk.span.zutuan.bean.local;

import java.util.List;

public class LocalBannerBean {

    /**
     * Each entry is a category with an id, a name and its own icon list.
     */
    public List<FirstIconListBean> firstIconList;
    public List<SecondIconListBean> secondIconList;
    public List<AcitivityBannerBean> acitivityBanner;
    /**
     * The field name starts with a lower-case t followed by a capital C; a mapper that matches
     * keys by field name expects that exact spelling.
     */
    public List<TCBannerListBean> tCBannerList;
    public List<FirstBottomBannerBean> firstBottomBanner;
    public List<SecondBottomBannerBean> secondBottomBanner;

    public static class FirstIconListBean {

        public int id;
        public String catName;
        public List<IconListBean> iconList;

        /**
         * Holds the icon's flags as plain ints; jumpTypeNew and jumpUrlNew sit beside jumpType and
         * jumpUrl as separate values, so reading one pair never gives the other.
         */
        public static class IconListBean {

            public int id;
            public String title;
            public String jumpUrl;
            public String picUrl;
            public int sortId;
            public int needLogin;
            public int needAuth;
            public int jumpType;
            public int catId;
            public int needPddAuth;
            public String wxAppId;
            public String jumpPic;
            public int checkWxInfo;
            public int isShowJumpPic;
            public int jumpTypeNew;
            public String jumpUrlNew;
            public String activityIdNew;
            public String msg;
        }
    }

    public static class SecondIconListBean {

        public int id;
        public String catName;
        public List<IconListBean> iconList;

        /**
         * Has the same field set as FirstIconListBean.IconListBean but is a separate class, so one
         * cannot be assigned to the other.
         */
        public static class IconListBean {

            public int id;
            public String title;
            public String jumpUrl;
            public String picUrl;
            public int sortId;
            public int needLogin;
            public int needAuth;
            public int jumpType;
            public int catId;
            public int needPddAuth;
            public String wxAppId;
            public String jumpPic;
            public int checkWxInfo;
            public int isShowJumpPic;
            public int jumpTypeNew;
            public String jumpUrlNew;
            public String activityIdNew;
            public String msg;
        }
    }

    /**
     * Each activity entry holds a sort id, a show type and its own banner list.
     */
    public static class AcitivityBannerBean {

        public int sortId;
        public int showType;
        public List<BannerListBean> bannerList;

        /**
         * Unlike the TC and bottom banners, this banner has no msg, msgNew or activityIdNew field.
         */
        public static class BannerListBean {

            public int bannerType;
            public int isTop;
            public int sortId;
            public String title;
            public String jumpUrl;
            public int jumpType;
            public String picUrl;
            public int id;
            public int needAuth;
            public int needJumpTip;
            public int needLogin;
            /**
             * endTime stays a String here, and nothing in this class parses it.
             */
            public String endTime;
            public String wxAppId;
            public int needPddAuth;
            public int needUserMode;
            public String bgColor;
            public int jumpTypeNew;
            public String jumpUrlNew;
            public int userModes;
        }
    }

    /**
     * Holds the largest banner field set: every activity banner field plus msg, msgNew and
     * activityIdNew.
     */
    public static class TCBannerListBean {

        public int bannerType;
        public int isTop;
        public int sortId;
        public String title;
        public String jumpUrl;
        public int jumpType;
        public String picUrl;
        public int id;
        public int needAuth;
        public int needJumpTip;
        public int needLogin;
        public int userModes;
        public String endTime;
        public String wxAppId;
        public int needPddAuth;
        public int needUserMode;
        public String bgColor;
        public int jumpTypeNew;
        public String jumpUrlNew;
        public String activityIdNew;
        public String msg;
        public String msgNew;
    }

    /**
     * Has the same fields as TCBannerListBean, only in a different order.
     */
    public static class FirstBottomBannerBean {

        public int bannerType;
        public int isTop;
        public int sortId;
        public String title;
        public String msg;
        public String jumpUrl;
        public int jumpType;
        public String picUrl;
        public int id;
        public int needAuth;
        public int needJumpTip;
        public int needLogin;
        public String endTime;
        public String wxAppId;
        public int needPddAuth;
        public int needUserMode;
        public String bgColor;
        public String msgNew;
        public int jumpTypeNew;
        public String jumpUrlNew;
        public String activityIdNew;
        public int userModes;
    }

    /**
     * Matches FirstBottomBannerBean field for field but is a separate class.
     */
    public static class SecondBottomBannerBean {

        public int bannerType;
        public int isTop;
        public int sortId;
        public String title;
        public String msg;
        public String jumpUrl;
        public int jumpType;
        public String picUrl;
        public int id;
        public int needAuth;
        public int needJumpTip;
        public int needLogin;
        public String endTime;
        public String wxAppId;
        public int needPddAuth;
        public int needUserMode;
        public String bgColor;
        public String msgNew;
        public int jumpTypeNew;
        public String jumpUrlNew;
        public String activityIdNew;
        public int userModes;
    }
}
