/*
 * Banner widget that inflates a looping pager and a page indicator into a ratio-sized frame. It
 * starts or stops the pager's auto scroll as its window is shown or hidden. All three constructors
 * run the same inflation, so the pager and indicator exist before any visibility callback.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.loopviewpager.LooperPagerAdapter;
import com.xk.span.zutuan.common.ui.widget.loopviewpager.LooperViewPager;

public class CommonBannerLay extends RatioFrameLayout {

    private LooperViewPager bannerPager;
    private PageIndicator indicator;
    private LooperPagerAdapter pagerAdapter;

    public CommonBannerLay(Context context) {
        super(context);
        initView(context);
    }

    public CommonBannerLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonBannerLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.common_banner_lay, this, false);
        bannerPager = (LooperViewPager) root.findViewById(R.id.lvp_banner);
        indicator = (PageIndicator) root.findViewById(R.id.pi_banner);
        addView(root);
    }

    private String mobClickStr;

    public void setMobClickStr(String mobClickStr) {
        this.mobClickStr = mobClickStr;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Without an adapter the pager has nothing to scroll, so visibility changes are ignored
        // until one is set.
        if (bannerPager.getAdapter() == null) {
            return;
        }
        // INVISIBLE matches neither branch, so auto scroll keeps its current state; VISIBLE
        // restarts it with 3500.
        if (visibility == View.GONE) {
            bannerPager.stopAutoScroll();
        } else if (visibility == View.VISIBLE) {
            bannerPager.startAutoScroll(3500);
        }
    }

}
