/*
 * One full-width festival ad image in the home feed, with a divider below it except after the last
 * ad. bindViews must run before setData, which loads the picture and makes the whole layout
 * clickable.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.ui.widget.RatioImageView;
import com.xk.span.zutuan.model.home.FestivalADItem;

import java.util.HashMap;

import model.Banner;

public class HomeFestivalADItemLay extends LinearLayout {

    private RatioImageView adImage;
    private View adDivider;

    public HomeFestivalADItemLay(Context context) {
        super(context);
    }

    public HomeFestivalADItemLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFestivalADItemLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        adImage = (RatioImageView) findViewById(R.id.riv_ad);
        adDivider = findViewById(R.id.ad_divider);
    }

    public void setData(FestivalADItem item) {
        // An item without a banner leaves the previous image, divider and click handler in place.
        if (item == null || item.mBannerItem == null) return;

        final Banner.BannerItem bannerItem = item.mBannerItem;
        final int jumpType = item.mIsAutoJump;


        adDivider.setVisibility(item.isLastAd ? GONE : VISIBLE);

        final Context context = getContext();
        ImageLoader.with(context)
                .load(bannerItem.getPicUrl())
                .into(adImage);

        final String id = String.valueOf(bannerItem.getId());
        // Set on the layout itself, replacing any listener from an earlier setData. A click logs
        // the ad id as an analytics parameter, then hands off to BannerClickHandler, which needs
        // the context to be an Activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                MobclickAgent.onEvent(getContext(), "_homeScreenAD", map);

                new BannerClickHandler(context).handleClick((Activity) context, context, jumpType, bannerItem);
            }
        });
    }
}
