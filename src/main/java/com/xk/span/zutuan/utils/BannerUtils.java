/*
 * Picks splash ads in turn, keeping the next position in shared preferences so the rotation
 * survives app restarts.
 */
package com.xk.span.zutuan.utils;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.constant.SpFileName;

import java.util.List;

/**
 * 轮播/开屏广告工具
 */
public class BannerUtils {

    private static final String KEY_NEXT_INDEX = "nextIndex";

    /**
     * 开屏广告轮流展示：每次启动取下一条，位置记在 SpFileName.SPLASH_BANNER_NEXT 中。
     * Returns null for an empty list; a stored position past the end starts again at 0.
     */
    public static BaseAdBean getSplashBanners(List<BaseAdBean> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return null;
        }
        SpHelper spHelper = SpHelper.create(SpFileName.SPLASH_BANNER_NEXT);
        int index = spHelper.getInt(KEY_NEXT_INDEX, 0);
        if (index < 0 || index >= bannerList.size()) {
            index = 0;
        }
        // The next position is stored before returning, so the following launch moves on. With 3
        // banners, a stored 2 returns item 2 and stores 0. A stored 5 after the list shrank to 2
        // returns item 0 and stores 1.
        spHelper.putInt(KEY_NEXT_INDEX, (index + 1) % bannerList.size()).commit();
        return bannerList.get(index);
    }
}
