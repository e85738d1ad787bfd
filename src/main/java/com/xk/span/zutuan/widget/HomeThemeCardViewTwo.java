/*
 * Second home theme card variant: it inflates its own layout with a title, description, banner
 * that cannot be swiped, watch count and decorative image, fills them from a HomeCardThemeBean and
 * switches between five background styles. initView binds every view field, so it has to run
 * before setGoodsData or setStyle touch them. Unlike HomeThemeCardViewThree, a style here changes
 * only the watch-count text colour, the root background and the decorative image, and the title
 * keeps its look from the layout.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardThemeBean;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.ThemeCardImageLoader;

public class HomeThemeCardViewTwo extends HomeThemeCardViewBase {
    private LinearLayout llRoot;

    private TextView tvTitle, tvDesc;

    private BannerView bannerView;

    private TextView tvSeeCount;

    private ImageView ivGlasses;

    public HomeThemeCardViewTwo(@NonNull Context context) {
        super(context);
    }

    public HomeThemeCardViewTwo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_theme_card_two, this, true);
        llRoot = findViewById(R.id.ll_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        bannerView = findViewById(R.id.banner_view);
        tvSeeCount = findViewById(R.id.tv_see_count);
        ivGlasses = findViewById(R.id.iv_glasses);

        // The click is registered on the whole card, so any tap that no child handles fires the
        // base class's default event.
        setOnClickListener(view -> handlerDefaultEvent(context));
        // The banner is set up the same way as in HomeThemeCardViewThree: a ThemeCardImageLoader
        // built with 80, swiping off, and touch does not stop play.
        bannerView.setImageLoader(new ThemeCardImageLoader(80));
        bannerView.setViewPagerIsScroll(false);
        bannerView.setTouchStopPlay(false);
    }

    @Override
    protected void setGoodsData(HomeCardThemeBean themeBean, BaseAdBean baseAdBean) {
        tvTitle.setText(themeBean.SpecialName);
        tvSeeCount.setText(watchCount());
        bannerView.setData(themeBean.ItemList);
        tvDesc.setText(StringUtils.handlerString(themeBean.Recommend));
    }

    @Override
    public void setStyle(int styleType) {
        // All view fields are bound together in initView, so a null bannerView means binding has
        // not happened yet and no style is applied.
        if (bannerView == null)
            return;
        setBgStyle(styleType);
    }

    private void setBgStyle(int styleType) {
        // Values outside 1 to 5 reach default and leave the current colours and images unchanged.
        switch (styleType) {
            //卡片系列1
            case 1:
                // Each case sets exactly three things: the watch-count text colour, plus a
                // background and a decorative mipmap that carry the same colour word in their
                // names.
                tvSeeCount.setTextColor(Color.parseColor("#5C98D2"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_two_bg_blue);
                ivGlasses.setImageResource(R.mipmap.theme_card_two_bg_blue_glasses);
                break;
            case 2:
                tvSeeCount.setTextColor(Color.parseColor("#9178EC"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_two_bg_purple);
                ivGlasses.setImageResource(R.mipmap.theme_card_two_bg_purple_glasses);
                break;
            case 3:
                tvSeeCount.setTextColor(Color.parseColor("#F13939"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_two_bg_pink);
                ivGlasses.setImageResource(R.mipmap.theme_card_two_bg_pink_glasses);
                break;
            case 4:
                tvSeeCount.setTextColor(Color.parseColor("#F19139"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_two_bg_yellow);
                ivGlasses.setImageResource(R.mipmap.theme_card_two_bg_yellow_glasses);
                break;
            case 5:
                tvSeeCount.setTextColor(Color.parseColor("#318793"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_two_bg_green);
                ivGlasses.setImageResource(R.mipmap.theme_card_two_bg_green_glasses);
                break;
            default:
                break;
        }
    }
}
