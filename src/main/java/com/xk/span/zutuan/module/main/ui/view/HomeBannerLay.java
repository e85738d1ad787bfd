/*
 * Looping image carousel for home banners, with its height tied to its width. bindViews must run
 * first to find the pager and page indicator. setData turns each banner item into a full-size
 * ImageView and wraps them in a LooperPagerAdapter. When there is more than one item, the adapter
 * gets wrap-around copies at both ends and auto-scroll starts every 3500 ms. Auto-scroll then
 * pauses and resumes as the window's visibility changes.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.ui.widget.PageIndicator;
import com.xk.span.zutuan.common.ui.widget.loopviewpager.LooperPagerAdapter;
import com.xk.span.zutuan.common.ui.widget.loopviewpager.LooperViewPager;

import java.util.ArrayList;
import java.util.List;

import model.Banner;

public class HomeBannerLay extends FrameLayout {

    private LooperViewPager viewPager;
    private PageIndicator indicator;
    /**
     * Null until setData runs; onWindowVisibilityChanged uses it as the sign that the carousel has
     * content.
     */
    private LooperPagerAdapter adapter;

    public HomeBannerLay(Context context) {
        super(context);
    }

    public HomeBannerLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width at a 75:32 ratio
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division runs before the multiply, so a 1080 px width gives 1080 / 75 = 14, then
        // 14 * 32 = 448 px.
        int height = width / 75 * 32;
        // The height is forced to exactly this value whatever the parent asks; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void bindViews() {
        viewPager = (LooperViewPager) findViewById(R.id.lvp_banner);
        indicator = (PageIndicator) findViewById(R.id.pi_banner);
    }

    /**
     * A null list leaves the current pages untouched. An empty list still installs an empty
     * adapter and sets the indicator to zero pages. Click handlers cast the context to Activity,
     * so this view needs an Activity context.
     */
    public void setData(List<Banner.BannerItem> bannerList, final int jumpType) {
        if (bannerList == null) return;

        final Context context = getContext();
        List<ImageView> viewList = new ArrayList<>();

        int bannerSize = bannerList.size();
        ImageView tailImageView = null;
        ImageView headImageView = null;

        for (int i = 0; i < bannerSize; i++) {
            final Banner.BannerItem bannerItem = bannerList.get(i);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.with(context)
                    .load(bannerItem.getPicUrl())
                    .into(imageView);

            viewList.add(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getContext(), "_focusClicked");
                    new BannerClickHandler(context).handleClick((Activity) context, context, jumpType, bannerItem);

                }
            });

            // Extra copies of the first and last banner for seamless looping
            if (bannerSize > 1 && (i == 0 || i == bannerSize - 1)) {
                ImageView dummyImage = new ImageView(context);
                dummyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dummyImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dummyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), "_focusClicked");
                        new BannerClickHandler(context).handleClick((Activity) context, context, jumpType, bannerItem);
                    }
                });

                ImageLoader.with(context)
                        .load(bannerItem.getPicUrl())
                        .into(dummyImage);

                if (i == 0) {
                    headImageView = dummyImage;
                } else {
                    tailImageView = dummyImage;
                }
            }
        }

        adapter = new LooperPagerAdapter(viewList);

        // The head slot gets the copy of the last banner and the tail slot the copy of the first.
        // Swiping back from banner 1 therefore shows banner N, and swiping past N shows banner 1.
        // A single banner gets neither copy and no auto-scroll here.
        if (bannerSize > 1) {
            adapter.setHeadView(tailImageView);
            adapter.setTailView(headImageView);

            viewPager.startAutoScroll(3500);
        }

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(indicator);
        // The indicator counts only the real banners, not the two copies, and starts on the first.
        indicator.init(bannerSize, 0);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Before setData there is no adapter, so visibility changes do nothing; INVISIBLE also
        // leaves scrolling as it is.
        if (adapter == null) return;

        if (visibility == GONE) {
            viewPager.stopAutoScroll();
        } else if (visibility == VISIBLE) {
            viewPager.startAutoScroll(3500);
        }
    }
}
