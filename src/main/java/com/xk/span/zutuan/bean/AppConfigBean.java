/*
 * Global app settings, grouped into share, short-link, category, guess-like, search, search-box
 * and bottom-menu sections, plus flat flags at the top level. Each boolean helper in the nested
 * classes returns true only when its int field equals 1, so an absent field, which stays 0,
 * switches that feature off.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;

/**
 * App全局配置
 */
public class AppConfigBean implements Serializable {

    public AppConfigBean.AppInfoConfig AppInfoConfig;

    public AppConfigBean.ShareInfoConfig ShareInfoConfig;

    public ShortUrlConfig ShortUrlConfig;

    public AppConfigBean.CategoryConfig CategoryConfig;

    public AppConfigBean.GuessLikeConfig GuessLikeConfig;

    public AppConfigBean.SearchConfig SearchConfig;

    //    底部消息
    public BottomMenuConfig BottomMenuConfig;
    public int UploadNum;
    public String TiktokItemKLTemplate;
    public int IsPushData;
    public int ItemIndexShowType;
    public int ItemShareShowTypeNew;
    public AppConfigBean.SearchBoxConfig SearchBoxConfig;
    public String VideoUrl;
    public int QggIndexShowType;
    public int IsShowTuiSongSet;
    public int ItemDetailShowType;

    public int IsShowJumpOutConfirmPopup;// 是否跳到第三方应用商店判断 ：1显示，0不显示


    /**
     * Short-link switch (Status) together with the parameters used to build short links.
     */
    public static class ShortUrlConfig implements Serializable {

        public int Status;
        public ShortUrlParamsBean ShortUrlParams;
    }


    public static class ShareInfoConfig implements Serializable {

        public int ShareLiveEnable;
        public String PresaleShareTemplate;
    }


    public static class AppInfoConfig implements Serializable {
        public int id;
        public String AppId;
    }

    /**
     * isShowLive and isShowBrand read LiveEnable and BrandEnable. Any value other than 1, the
     * default 0 included, hides that entry.
     */
    public static class CategoryConfig {
        public int LiveEnable;
        public int BrandEnable;

        public boolean isShowLive() {
            return LiveEnable == 1;
        }

        public boolean isShowBrand() {
            return BrandEnable == 1;
        }
    }

    /**
     * Bottom menu entry holding an icon, a label, a link, a background picture and an IsShow flag.
     * Unlike the other sections, it has no boolean helper.
     */
    public class BottomMenuConfig{
        public String Pic;
        public String Name;
        public String Url;
        public int IsShow;
        public String BgPic;
    }


    /**
     * The guess tab appears only when IsShowGuessTab is exactly 1. A value of 2 hides it as well.
     */
    public static class GuessLikeConfig {
        public int IsShowGuessTab;

        public boolean isShowGuessTab() {
            return IsShowGuessTab == 1;
        }
    }

    /**
     * One int switch for each search source, plus one for search suggestions. The Vip and DY
     * switches are found only here, not in SearchBoxConfig.
     */
    public static class SearchConfig implements Serializable {
        public int IsShowSearchSuggestion;
        public int IsShowVipSearch;
        public int IsShowJDSearch;
        public int IsShowPDDSearch;
        public int IsShowSuningSearch;
        public int IsShowDYSearch;
        public boolean isShowSearchSuggestion() {
            return IsShowSearchSuggestion == 1;
        }
        public boolean isShowJDSearch() {
            return IsShowJDSearch == 1;
        }
        public boolean isShowPDDSearch() {
            return IsShowPDDSearch == 1;
        }
        public boolean isShowSuningSearch() {
            return IsShowSuningSearch == 1;
        }
        public boolean isShowVipSearch() {return IsShowVipSearch == 1;}

        public boolean isShowDySearch() {return IsShowDYSearch == 1;}

    }

    /**
     * Repeats the JD, PDD and Suning switches for the search box. They are separate fields from
     * those in SearchConfig, so the two sets can differ.
     */
    public static class SearchBoxConfig implements Serializable {
        public int IsShowJDSearch;

        public boolean isShowJDSearch() {
            return IsShowJDSearch == 1;
        }

        public int IsShowPDDSearch;

        public boolean isShowPDDSearch() {
            return IsShowPDDSearch == 1;
        }

        public int IsShowSuningSearch;

        public boolean isShowSuningSearch() {
            return IsShowSuningSearch == 1;
        }
    }


}
