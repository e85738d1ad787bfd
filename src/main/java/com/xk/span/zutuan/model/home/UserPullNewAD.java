/*
 * Holds a synchronized banner list and an auto-jump flag; unlike the home list entries it has no
 * type code.
 */
package com.xk.span.zutuan.model.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Banner;

public class UserPullNewAD {
    public List<Banner.BannerItem> mBannerItems = Collections.synchronizedList(new ArrayList<Banner.BannerItem>());
    public int mIsAutoJump = 0;
}
