/*
 * Home list entry of TYPE_THEME_AD holding four banner item slots and an auto-jump flag that
 * defaults to 0.
 */
package com.xk.span.zutuan.model.home;

import model.Banner;

public class ThemeADItem extends HomeListItem {

    public Banner.BannerItem bannerItem1;
    public Banner.BannerItem bannerItem2;
    public Banner.BannerItem bannerItem3;
    public Banner.BannerItem bannerItem4;
    public int mIsAutoJump = 0;

    public ThemeADItem() {
        super(TYPE_THEME_AD);
    }
}
