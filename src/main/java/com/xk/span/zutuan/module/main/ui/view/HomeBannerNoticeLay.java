/*
 * Home header that puts the banner carousel above a scrolling notice strip and fills both from one
 * BannerNoticeItem. bindViews must run before setData. It also binds the nested HomeBannerLay, so
 * callers only bind this outer view.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.protobuf.ProtocolStringList;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.MarqueeView;
import com.xk.span.zutuan.model.home.BannerNoticeItem;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;

import java.util.List;

import model.Banner;

public class HomeBannerNoticeLay extends LinearLayout {

    private HomeBannerLay bannerLay;
    private View noticeView;
    private MarqueeView marqueeView;

    private BannerNoticeItem data;

    public HomeBannerNoticeLay(Context context) {
        super(context);
    }

    public HomeBannerNoticeLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerNoticeLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        bannerLay = (HomeBannerLay) findViewById(R.id.banner_header);
        bannerLay.bindViews();

        noticeView = findViewById(R.id.ll_notice);
        marqueeView = (MarqueeView) findViewById(R.id.marquee_notice);
        marqueeView.setTextColor(0xff333333);
    }

    public void setData(final BannerNoticeItem item) {
        // The same instance passed again is ignored by reference, so an item changed in place is
        // not redrawn; pass a new object to refresh.
        if (item == null || data == item) return;

        data = item;
        final Context context = getContext();

        List<Banner.BannerItem> bannerItemList = item.mBannerItems;
        // mBannerItems is used without a null check, so it must be a list, though it may be empty;
        // an empty list hides the carousel.
        if (!bannerItemList.isEmpty()) {
            bannerLay.setVisibility(VISIBLE);
            bannerLay.setData(bannerItemList, item.mIsAutoJump);
        } else {
            bannerLay.setVisibility(GONE);
        }

        ProtocolStringList noticeList = item.noticeList;
        if (noticeList != null && noticeList.size() > 0) {
            final int size = item.noticeList.size();
            noticeView.setVisibility(VISIBLE);

            // Each notice after the first gets ten spaces in front, so ["A", "B", "C"] scrolls as
            // "A          B          C".
            String suffix = "";
            for (int i = 1; i < size; i++) {
                suffix += "          " + noticeList.get(i);
            }

            marqueeView.setMarqueeText(noticeList.get(0) + suffix);

            // The whole strip opens one web page at noticeUrl, whichever notice is passing.
            noticeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGWebActivity.goToPage(context, item.noticeUrl);
                }
            });
        } else {
            noticeView.setVisibility(GONE);
        }
    }
}
