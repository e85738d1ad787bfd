/*
 * Shows up to four themed banner images on the home page and routes a tap on any of them through
 * BannerClickHandler. setData fills each of the four ImageViews from the matching bannerItem1 to
 * bannerItem4 of a ThemeADItem, so findViews must run first to look the views up. Clicks are
 * logged to analytics before the banner is handled.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.model.home.ThemeADItem;

import model.Banner;

/**
 * @ClassName: HomeThemeAdLay
 * @Description: 专题广告
 */
public class HomeThemeAdLay extends LinearLayout {
    private ImageView enterView1;
    private ImageView enterView2;
    private ImageView enterView3;
    private ImageView enterView4;

    /**
     * Last item bound; compared by reference so the same object is not loaded twice.
     */
    private ThemeADItem themeAdItem;

    public HomeThemeAdLay(Context context) {
        super(context);
    }

    public HomeThemeAdLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeThemeAdLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews() {
        enterView1 = (ImageView) findViewById(R.id.enter1);
        enterView2 = (ImageView) findViewById(R.id.enter2);
        enterView3 = (ImageView) findViewById(R.id.enter3);
        enterView4 = (ImageView) findViewById(R.id.enter4);
    }

    public void setData(ThemeADItem themeAdItem) {
        if (this.themeAdItem == themeAdItem) {
            return;
        }
        if (themeAdItem == null) {
            return;
        }

        this.themeAdItem = themeAdItem;

        Context context = getContext();
        // A slot is filled only when its banner is non-null; a null banner leaves that ImageView
        // with whatever image and listener it already had. The same pattern repeats for slots two
        // to four.
        if (themeAdItem.bannerItem1 != null) {
            // pic_loading is shown while the image at getPicUrl() loads.
            ImageLoader.with(context).load(themeAdItem.bannerItem1.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterView1);
            enterView1.setOnClickListener(createClickListener(themeAdItem.bannerItem1, themeAdItem.mIsAutoJump));
        }

        if (themeAdItem.bannerItem2 != null) {
            ImageLoader.with(context).load(themeAdItem.bannerItem2.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterView2);
            enterView2.setOnClickListener(createClickListener(themeAdItem.bannerItem2, themeAdItem.mIsAutoJump));
        }

        if (themeAdItem.bannerItem3 != null) {
            ImageLoader.with(context).load(themeAdItem.bannerItem3.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterView3);
            enterView3.setOnClickListener(createClickListener(themeAdItem.bannerItem3, themeAdItem.mIsAutoJump));
        }

        if (themeAdItem.bannerItem4 != null) {
            ImageLoader.with(context).load(themeAdItem.bannerItem4.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterView4);
            enterView4.setOnClickListener(createClickListener(themeAdItem.bannerItem4, themeAdItem.mIsAutoJump));
        }
    }

    /**
     * The banner and its mIsAutoJump value are captured when the listener is built, so a later
     * setData with a new item replaces the listener rather than changing this one.
     */
    private OnClickListener createClickListener(final Banner.BannerItem bannerItem, final int autoJump) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the view's context to Activity, which BannerClickHandler receives as its
                // constructor argument and twice in handleBannerClick; a non-Activity context
                // throws here on tap.
                Activity activity = (Activity) getContext();
                MobclickAgent.onEvent(activity, "_sessionCommodity");
                new BannerClickHandler(activity).handleBannerClick(activity, activity, autoJump, bannerItem);
            }
        };
    }
}
