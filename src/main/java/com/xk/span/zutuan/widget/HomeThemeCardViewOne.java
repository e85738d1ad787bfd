/*
 * Fills the first theme-card layout. The base constructor calls initView, which inflates the
 * layout, binds the title, description, watch-count, banner and background views, and configures
 * the banner once. setGoodsData then fills the text and banner items from the bean. setStyle
 * recolours the description and swaps the root and top-strip backgrounds for one of the five
 * BG_STYLE codes. Clicks anywhere on the card go to the base handlerDefaultEvent.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardThemeBean;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.ThemeCardImageLoader;

public class HomeThemeCardViewOne extends HomeThemeCardViewBase {

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvSeeCount;
    private View viewStyleTop;
    private BannerView bannerView;
    private LinearLayout llRoot;

    public HomeThemeCardViewOne(@NonNull Context context) {
        super(context);
    }

    public HomeThemeCardViewOne(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs inside the base constructor, so the view fields it assigns are declared without
     * initializers.
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_theme_card_one, this, true);
        llRoot = findViewById(R.id.ll_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        bannerView = findViewById(R.id.banner_view);
        tvSeeCount = findViewById(R.id.tv_see_count);
        viewStyleTop = findViewById(R.id.view_style_top);

        setOnClickListener(v -> handlerDefaultEvent(context));

        // The banner settings are applied once here, so setGoodsData only has to pass the item
        // list.
        bannerView.setImageLoader(new ThemeCardImageLoader(48));
        bannerView.setViewPagerIsScroll(false);
        bannerView.setTouchStopPlay(false);
    }

    @Override
    protected void setGoodsData(HomeCardThemeBean homeCardThemeBean, BaseAdBean adBean) {
        tvTitle.setText(homeCardThemeBean.SpecialName);
        tvSeeCount.setText(this.watchCount());

        // ItemList is handed straight to the banner, which uses the ThemeCardImageLoader
        // configured in initView.
        bannerView.setData(homeCardThemeBean.ItemList);

        tvDesc.setText(StringUtils.handlerString(homeCardThemeBean.Recommend));
    }

    @Override
    public void setStyle(int style) {
        // bannerView is set in initView, so this returns only if the layout has no banner_view; in
        // that case no colours or backgrounds change.
        if (bannerView == null) {
            return;
        }
        this.setBgStyle(style);
    }

    private void setBgStyle(int style) {
        // Each known style sets a matching description colour plus root and top-strip mipmaps. For
        // example, BG_STYLE_PINK (3) gives #F7325A with the pink pair. An unknown code changes
        // nothing and leaves the previous style in place.
        switch (style) {
            case BG_STYLE_BLUE:
                tvDesc.setTextColor(Color.parseColor("#2B92DE"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_one_bg_blue);
                viewStyleTop.setBackgroundResource(R.mipmap.theme_card_one_bg_blue_top);
                break;
            case BG_STYLE_PURPLE:
                tvDesc.setTextColor(Color.parseColor("#7353F4"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_one_bg_purple);
                viewStyleTop.setBackgroundResource(R.mipmap.theme_card_one_bg_purple_top);
                break;
            case BG_STYLE_PINK:
                tvDesc.setTextColor(Color.parseColor("#F7325A"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_one_bg_pink);
                viewStyleTop.setBackgroundResource(R.mipmap.theme_card_one_bg_pink_top);
                break;
            case BG_STYLE_YELLOW:
                tvDesc.setTextColor(Color.parseColor("#F7A032"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_one_bg_yellow);
                viewStyleTop.setBackgroundResource(R.mipmap.theme_card_one_bg_yellow_top);
                break;
            case BG_STYLE_GREEN:
                tvDesc.setTextColor(Color.parseColor("#2BA276"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_one_bg_green);
                viewStyleTop.setBackgroundResource(R.mipmap.theme_card_one_bg_green_top);
                break;
            default:
                break;
        }
    }
}
