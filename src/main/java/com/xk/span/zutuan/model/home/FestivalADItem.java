/*
 * Home list entry of TYPE_FESTIVAL_AD holding one banner item, an isLastAd flag and an auto-jump
 * flag.
 */
package com.xk.span.zutuan.model.home;

import model.Banner;

public class FestivalADItem extends HomeListItem {

    public Banner.BannerItem mBannerItem;
    public boolean isLastAd;
    public int mIsAutoJump = 0;

    public FestivalADItem() {
        super(TYPE_FESTIVAL_AD);
    }

}
