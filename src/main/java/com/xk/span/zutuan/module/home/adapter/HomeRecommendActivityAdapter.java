/*
 * Builds the single row that shows a banner carousel above a vertical list of activity entries for
 * the home recommend page. setItemData replaces both lists and refreshes the row. getItemCount
 * shows the row only when at least one list has data. onBindViewHolder fills the carousel and the
 * list, and hooks the carousel's page changes to setBg so that the list background follows the
 * current banner. The bannerDragging field is shared across binds, and it is how page-change
 * callbacks tell a user swipe from an automatic turn.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.main.ui.adapter.home.HomeActivityItemAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerImageLoader;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendActivityAdapter extends BaseDelegateAdapter {
    /**
     * Set to true when the pager starts a drag and back to false when it goes idle. The
     * page-selected callback reads it so that only swipes made by the user are tracked as scroll
     * events.
     */
    private boolean bannerDragging = false;
    private List<BaseAdBean> bannerList = new ArrayList<>();
    private List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> activityList = new ArrayList<>();

    public HomeRecommendActivityAdapter(Context mContext, BaseXswFragment baseXswFragment, int vlayoutTypeId) {
        super(mContext, baseXswFragment, new LinearLayoutHelper(), R.layout.home_fragment_activity_item, 0, vlayoutTypeId);
    }

    /**
     * The lists are stored by reference, and either one may be null; each later check goes through
     * ListUtils, so null and empty are handled the same way.
     */
    public void setItemData(List<BaseAdBean> bannerList, List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> activityList) {
        this.bannerList = bannerList;
        this.activityList = activityList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BannerView banner_home_activity = (BannerView) holder.getView(R.id.banner_home_activity);
        final ImageView rl_home_imageview = (ImageView) holder.getView(R.id.rl_home_imageview);
        final RecyclerView rl_home_activity = (RecyclerView) holder.getView(R.id.rl_home_activity);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer home list.
        rl_home_activity.setNestedScrollingEnabled(false);
        if (ListUtils.notEmpty(bannerList)) {
            banner_home_activity.setVisibility(View.VISIBLE);
            // The URLs are added in bannerList order, so a carousel page index maps straight back
            // to the matching bannerList entry.
            List<String> imageUrlList = new ArrayList<>();
            for (BaseAdBean bean : bannerList) {
                imageUrlList.add(bean.PicUrl);
            }
            banner_home_activity.setImageLoader(new BannerImageLoader(0));
            banner_home_activity.setOnBannerListener(position1 -> {
                // The click handler reads the field when the click happens, not the list captured
                // at bind time, so it uses whatever list setItemData stored last.
                BaseAdBean adBean=HomeRecommendActivityAdapter.this.bannerList.get(position1);
                ItemClickJumpUtils.adClick(mContext,adBean );
                // The tracked index is 1-based: a click on page 0 is reported as "1", along with
                // the ad's Id.
                GeTuiStatisticsUtils.trackCustomEvent("_homeThemeAdClicked", GeTuiStatisticsUtils.createParams()
                                .put("index", (position1+1)+"")
                                .put("id",adBean.Id+"")
                        .getParamsValue());
            });
            banner_home_activity.setBaseAdData(bannerList);
            banner_home_activity.setData(imageUrlList, mFragment);
            banner_home_activity.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    // Positions past the end of bannerList are ignored, so a page callback never
                    // indexes outside the list.
                    if(position>=bannerList.size()){
                        return;
                    }
                    BaseAdBean adBean = bannerList.get(position);
                    setBg(adBean,rl_home_imageview,rl_home_activity);
                    // Swipes are tracked only while a drag is in progress; for example, an
                    // automatic turn to page 2 still updates the background but logs nothing.
                    if (bannerDragging)GeTuiStatisticsUtils.trackCustomEvent("_homeThemeAdScrolled",GeTuiStatisticsUtils.createParams("index",(position+1)+""));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            bannerDragging = false;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            bannerDragging = true;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            });
            // The first banner sets the background up front, because the page-selected callback
            // only fires on later page changes.
            BaseAdBean adBean = bannerList.get(0);
            setBg(adBean,rl_home_imageview,rl_home_activity);
        } else {
            banner_home_activity.setVisibility(View.GONE);
        }

        if (ListUtils.notEmpty(activityList)) {
            rl_home_activity.setVisibility(View.VISIBLE);
            rl_home_activity.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            // A new item adapter is built on every bind from the current activityList.
            HomeActivityItemAdapter activityItemAdapter = new HomeActivityItemAdapter(activityList, DensityUtil.dip2px(5), false);
            rl_home_activity.setAdapter(activityItemAdapter);
        } else {
            rl_home_activity.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns at most one row. For example, no banners and 3 activities give 1, and both lists
        // null or empty give 0.
        if (ListUtils.isEmpty(bannerList) && ListUtils.isEmpty(activityList)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 设置背景
     * @param adBean
     * @param rl_home_imageview
     * @param rl_home_activity
     */
    private void setBg(BaseAdBean adBean, ImageView rl_home_imageview, RecyclerView rl_home_activity) {
        // A non-empty BgImg is drawn in the image view behind a transparent list, but only when
        // there are activities to show. If BgImg is set and activityList is empty, neither view is
        // changed.
        String bgImg=adBean.BgImg;
        if(StringUtils.isNotNull(bgImg)){
            if(ListUtils.notEmpty(activityList)) {
                rl_home_imageview.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(mContext, bgImg, rl_home_imageview);
                rl_home_activity.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            rl_home_imageview.setVisibility(View.GONE);
            String bg = adBean.BgColor;
            // A BgColor that is not a valid colour string falls back to #F5F5F5, so
            // Color.parseColor is always given a colour value.
            if (!StringUtils.isColorValue(bg)) bg = "#F5F5F5";
            if (rl_home_activity != null && ListUtils.notEmpty(activityList)) {
                rl_home_activity.setBackgroundColor(Color.parseColor(bg));
            }
        }
    }
}
