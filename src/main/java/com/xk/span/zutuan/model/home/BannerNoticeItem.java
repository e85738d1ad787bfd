/*
 * Home list entry of TYPE_BANNER holding banner items, a list of notice strings with a URL, and an
 * auto-jump flag.
 */
package com.xk.span.zutuan.model.home;

import com.google.protobuf.ProtocolStringList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Banner;

public class BannerNoticeItem extends HomeListItem {

    /**
     * Synchronized wrapper, so single calls are locked, but iterating still needs a lock on the
     * list.
     */
    public List<Banner.BannerItem> mBannerItems = Collections.synchronizedList(new ArrayList<Banner.BannerItem>());
    public ProtocolStringList noticeList;
    public int mIsAutoJump = 0;
    public String noticeUrl;

    public BannerNoticeItem() {
        super(TYPE_BANNER);
    }

}
