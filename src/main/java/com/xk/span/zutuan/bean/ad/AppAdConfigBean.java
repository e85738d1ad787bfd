/*
 * Ad configuration from the server, with helpers that decide whether the banner and the Csj ad
 * show. It also builds and recognises placeholder ad entries keyed by two fixed sentinel ids.
 */
package com.xk.span.zutuan.bean.ad;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;

/**
 * APP广告配置类
 */
public class AppAdConfigBean {
    /**
     * Sentinel ids that mark placeholder entries; createCsjBean and createBzBean set them, and
     * isCsjAd and isBzAd compare against them.
     */
    public static final long ID_CSJ_AD = -123321L;
    public static final long ID_BZ_AD = -108416L;
    public CsjConfigBean CsjConfig;
    public ArrayList<BaseAdBean> BannerList;
    public int ShowMgBanner;//显示蘑菇街轮播
    public int IsOpenBZ;//是否开启保障

    /**
     * True only when ShowMgBanner is exactly 1; 0 or any other value hides the banner.
     */
    public boolean showBanner() {
        return  ShowMgBanner == 1;
    }
    /**
     * Needs all three: a non-null CsjConfig, IsOpen equal to 1, and a CodeId that passes
     * StringUtils.isNotNull.
     */
    public boolean showCsjAd() {
        return CsjConfig != null && CsjConfig.IsOpen == 1 && StringUtils.isNotNull(CsjConfig.CodeId);
    }


    public static class CsjConfigBean{
        public int IsOpen;//是否展示广告 0:否 1:是
        public String CodeId;//穿山甲广告位Id

    }
    /**
     * Returns a new BaseAdBean with only the Csj sentinel id and the given jump URL set;
     * createBzBean sets only its own id.
     */
    public static BaseAdBean createCsjBean(String jumpUrlNew){
        BaseAdBean baseAdBean = new BaseAdBean();
        baseAdBean.Id = ID_CSJ_AD;
        baseAdBean.JumpUrlNew = jumpUrlNew;
        return baseAdBean;
    }

    public static BaseAdBean createBzBean() {
        BaseAdBean baseAdBean = new BaseAdBean();
        baseAdBean.Id = ID_BZ_AD;
        return baseAdBean;
    }

    public static boolean isCsjAd(long adId) {
        return adId == ID_CSJ_AD;
    }

    public static boolean isBzAd(long adId) {
        return adId == ID_BZ_AD;
    }
}
