/*
 * Home theme card whose layout shows a title, a description, a banner that cannot be swiped, a
 * watch count and a decorative image, in one of five colour schemes. initView binds every view
 * field, so it must run before setGoodsData or setBgStyle, which write straight into those fields.
 * setGoodsData fills the text and the banner from a HomeCardThemeBean, while setStyle chooses the
 * colour scheme on its own, so content and look can be set in either order. A tap on the card goes
 * to handlerDefaultEvent in the base class.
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
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class HomeThemeCardViewThree extends HomeThemeCardViewBase {
    private LinearLayout llRoot;

    private RadiusTextView tvTitle;
    private TextView tvDesc;

    private BannerView bannerView;

    /**
     * The strip behind the watch count; each style recolours it together with the watch-count
     * text.
     */
    private RadiusLinearLayout llSeeCount;
    private TextView tvSeeCount;

    private ImageView ivGlasses;

    public HomeThemeCardViewThree(@NonNull Context context) {
        super(context);
    }

    public HomeThemeCardViewThree(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_theme_card_three, this, true);

        llRoot = findViewById(R.id.ll_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        bannerView = findViewById(R.id.banner_view);
        llSeeCount = findViewById(R.id.ll_see_count);
        tvSeeCount = findViewById(R.id.tv_see_count);
        ivGlasses = findViewById(R.id.iv_glasses);

        // The listener is on the card itself, so taps that no child view handles reach the default
        // event.
        setOnClickListener(view -> handlerDefaultEvent(context));



        bannerView.setImageLoader(new ThemeCardImageLoader(80));
        // Swiping is turned off and touch does not stop play, so the user cannot move the banner
        // by hand.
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
        // bannerView is assigned in initView along with the other views, so a null here means the
        // views are not bound yet and styling is skipped.
        if (bannerView == null)
            return;
        setBgStyle(styleType);
    }

    private void setBgStyle(int styleType) {
        // Cases 1 to 5 each set the same five things: title shader, watch-count text colour, strip
        // background, root background and decorative image. Any other value falls to default and
        // keeps whatever style was applied before.
        switch (styleType) {
            //卡片系列1
            case 1:
                // Every case passes the same 10 and 220 to setShaderInfo, so only the two colour
                // stops differ between styles.
                tvTitle.setShaderInfo(10, new int[]{Color.parseColor("#6399FF"), Color.parseColor("#7CD4FF")}, 220);
                tvSeeCount.setTextColor(Color.parseColor("#1A6DE7"));
                llSeeCount.setBackgroundColor(Color.parseColor("#ECF1FD"));
                // Background and decorative image are mipmaps that share one colour word per
                // style, for example theme_card_three_bg_blue and theme_card_three_bg_blue_glasses
                // for style 1.
                llRoot.setBackgroundResource(R.mipmap.theme_card_three_bg_blue);
                ivGlasses.setImageResource(R.mipmap.theme_card_three_bg_blue_glasses);
                break;
            case 2:
                tvTitle.setShaderInfo(10, new int[]{Color.parseColor("#974AEC"), Color.parseColor("#8B76FF")}, 220);
                tvSeeCount.setTextColor(Color.parseColor("#8B42FF"));
                llSeeCount.setBackgroundColor(Color.parseColor("#F2ECFD"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_three_bg_purple);
                ivGlasses.setImageResource(R.mipmap.theme_card_three_bg_purple_glasses);
                break;
            case 3:
                tvTitle.setShaderInfo(10, new int[]{Color.parseColor("#FF2B66"), Color.parseColor("#FF66A0")}, 220);
                tvSeeCount.setTextColor(Color.parseColor("#F7325A"));
                llSeeCount.setBackgroundColor(Color.parseColor("#FFEAEE"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_three_bg_pink);
                ivGlasses.setImageResource(R.mipmap.theme_card_three_bg_pink_glasses);
                break;
            case 4:
                tvTitle.setShaderInfo(10, new int[]{Color.parseColor("#FFB66E"), Color.parseColor("#FFE76D")}, 220);
                tvSeeCount.setTextColor(Color.parseColor("#F4A240"));
                llSeeCount.setBackgroundColor(Color.parseColor("#FFF3DD"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_three_bg_yellow);
                ivGlasses.setImageResource(R.mipmap.theme_card_three_bg_yellow_glasses);
                break;
            case 5:
                tvTitle.setShaderInfo(10, new int[]{Color.parseColor("#41C3AD"), Color.parseColor("#84D9DA")}, 220);
                tvSeeCount.setTextColor(Color.parseColor("#66BFAC"));
                llSeeCount.setBackgroundColor(Color.parseColor("#EAFFF6"));
                llRoot.setBackgroundResource(R.mipmap.theme_card_three_bg_green);
                ivGlasses.setImageResource(R.mipmap.theme_card_three_bg_green_glasses);
                break;
            default:
                break;
        }
    }
}
