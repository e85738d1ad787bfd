/*
 * Binds one home-page channel block made of a vertical ad banner with hot goods, a star goods
 * section or a fallback activity image, and a horizontal star module list. setItemData stores the
 * channel data and ads, marks the data fresh and triggers a rebind. onBindViewHolder reads these
 * fields and hides the block's sections when no channel data is set. The banner, hot goods and
 * star section show only while the ad list is non-empty, since each branch toggles the same
 * start_root container. The star module list depends only on the channel flags and gets a new
 * adapter on every bind.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeRecommendChannelBean;
import com.xk.span.zutuan.module.home.utils.CardJumpUtils;
import com.xk.span.zutuan.module.home.weight.HomeRecommendChannelGoodView;
import com.xk.span.zutuan.module.home.weight.RecommendChanelImageLoader;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendChannelAdapter extends BaseDelegateAdapter {
    /**
     * Live container of the last bound item; it is reassigned on every bind and is null before the
     * first one.
     */
    public FrameLayout flLiveLayout;
    private HomeRecommendChannelBean itemData;
    private List<BaseAdBean> verticalADBeans = new ArrayList<>();
    /**
     * Set by setItemData and cleared on the first bind that has ads. This way the banner image
     * list is rebuilt, and the check-module show events are logged, once per data update.
     */
    private boolean isRefreshData = true;
    /**
     * True while the user drags the banner, so only page changes caused by a drag are logged.
     */
    private boolean bannerDragging = false;
    /**
     * Banner image URLs, kept in the same order as verticalADBeans so that one banner position
     * indexes both lists.
     */
    private List<String> images = new ArrayList<>();


    public HomeRecommendChannelAdapter(Context context, BaseXswFragment fragment, int type) {
        super(context, fragment, null, R.layout.home_fragment_channel_item, 1, type);
    }

    public void setItemData(HomeRecommendChannelBean channelData, List<BaseAdBean> verticalBanners) {
        verticalADBeans.clear();
        // A null banner list becomes an empty one, which hides the banner section. A null channel
        // bean leaves itemData null, so the bind hides the banner and star module sections and
        // binds nothing more.
        verticalADBeans.addAll(verticalBanners == null ? new ArrayList<>() : verticalBanners);
        isRefreshData = true;
        this.itemData = channelData == null ? null : channelData.Data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BannerView bannerView = holder.getView(R.id.banner_view);
        LinearLayout llHotGoods = holder.getView(R.id.ll_hot_goods);
        flLiveLayout = holder.getView(R.id.fl_live_layout);
        HomeRecommendChannelGoodView hotGoodsView1 = holder.getView(R.id.cgv_hot1);
        HomeRecommendChannelGoodView hotGoodsView2 = holder.getView(R.id.cgv_hot2);
        LinearLayout starTitle = holder.getView(R.id.ll_star_title);
        LinearLayout start_root = holder.getView(R.id.ll_start_root);
        LinearLayout start_list = holder.getView(R.id.ll_star_goods_list);
        TextView starTitleView = holder.getView(R.id.tv_star_title);
        HomeRecommendChannelGoodView starView1 = holder.getView(R.id.cgv_star1);
        HomeRecommendChannelGoodView starView2 = holder.getView(R.id.cgv_star2);
        RadiusImageView ivChannelActivity = holder.getView(R.id.iv_channel_activity);
        LinearLayout start_goods = holder.getView(R.id.ll_start_goods);
        RecyclerView rl_goods = holder.getView(R.id.rl_goods);
        FrameLayout flStartModuleMore = holder.getView(R.id.fl_start_module_more);
        TextView tvStartTitle = holder.getView(R.id.tv_start_module_title);
        ImageView tvStartModuleNameTitle = holder.getView(R.id.tv_start_name_module);

        // Without channel data, both the banner section and the star module list are hidden and
        // nothing else is bound.
        if (itemData == null) {
            start_root.setVisibility(View.GONE);
            start_goods.setVisibility(View.GONE);
            return;
        }

        if (!ListUtils.isEmpty(verticalADBeans)) {
            start_root.setVisibility(View.VISIBLE);
            if (isRefreshData) {
                isRefreshData = false;
                images.clear();
                for (BaseAdBean adBean : verticalADBeans) {
                    images.add(adBean.PicUrl);
                }
                GeTuiStatisticsUtils.trackCustomEvent("_homeCheckModuleShowed");
                MgMatEventUtils.createMgMatEvent("homeCheckModuleShow","home");
            }
            bannerView.setImageLoader(new RecommendChanelImageLoader());
            // The indicator background widens past nine images: 12 images give 37dp, while 5 give
            // 30dp.
            bannerView.setBannerStyle(BannerView.STYLE_BAR_INDICATOR, true)
                    .setIndicatorBgSize(images.size(), R.id.indicatorBg, DensityUtil.dip2px(images.size() > 9 ? 37 : 30))
                    .update(images);
            // The banner position indexes verticalADBeans directly, which works because images is
            // built from that same list.
            bannerView.setOnBannerListener(position1 -> ItemClickJumpUtils.adClick(mContext, verticalADBeans.get(position1)));
            bannerView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Logs a 1-based index, so position 0 is sent as "1".
                    if (bannerDragging) {
                        GeTuiStatisticsUtils.trackCustomEvent("_homeCheckItemScrolled",
                                GeTuiStatisticsUtils.createParams("index", "" + (position + 1)));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is idle and state 1 is dragging. Settling (state 2) leaves the flag
                    // as it was, so the page selected after a drag still counts.
                    switch (state) {
                        case 0:
                            bannerDragging = false;
                            break;
                        case 1:
                            bannerDragging = true;
                            break;
                    }
                }
            });
        } else {
            start_root.setVisibility(View.GONE);
        }

        HomeRecommendChannelBean.ItemHotBean channelItemHot = itemData.ItemHot;

        if (!ListUtils.isEmpty(verticalADBeans)) {
            start_root.setVisibility(View.VISIBLE);
            // The first hot item gets rank 1. With only one item, the second slot becomes
            // INVISIBLE rather than GONE, so the row keeps its space.
            if (channelItemHot != null && ListUtils.notEmpty(channelItemHot.ItemList)) {
                hotGoodsView1.setHotGoodsData(channelItemHot.ItemList.get(0), 1);
                if (channelItemHot.ItemList.size() >= 2) {
                    hotGoodsView2.setVisibility(View.VISIBLE);
                    hotGoodsView2.setHotGoodsData(channelItemHot.ItemList.get(1), 2);
                } else {
                    hotGoodsView2.setVisibility(View.INVISIBLE);
                }
                // Tapping anywhere on the hot goods row opens the target built from the hot bean's
                // login, auth, jump type and URL fields.
                llHotGoods.setOnClickListener(view -> {
                    ItemClickJumpUtils.adClick(mContext, CardJumpUtils.createJumpBean(channelItemHot.NeedLogin,
                            channelItemHot.NeedPddAuth, channelItemHot.NeedAuth, channelItemHot.JumpType, channelItemHot.JumpUrl));
                });
            }
            if (isRefreshData) {
                GeTuiStatisticsUtils.trackCustomEvent("_homeHotSaleModuleShowed");
            }
        } else {
            start_root.setVisibility(View.GONE);
        }

        if (!ListUtils.isEmpty(verticalADBeans)) {
            start_root.setVisibility(View.VISIBLE);
            HomeRecommendChannelBean.ItemStarBean channelItemStar = itemData.ItemStar;
            // Falls back to the activity image when IsDefaultModule is 1 or there are fewer than
            // two star items. For example, a single star item shows the image instead.
            if (itemData.IsDefaultModule == 1 || channelItemStar == null || ListUtils.isEmpty(channelItemStar.ItemList) || channelItemStar.ItemList.size() < 2) {
                starTitle.setVisibility(View.GONE);
                start_list.setVisibility(View.GONE);
                ivChannelActivity.setVisibility(View.VISIBLE);
                if (itemData.DefaultModule != null) {
                    ImageLoaderUtils.loadImage(mFragment, itemData.DefaultModule.PicUrl, ivChannelActivity);
                }
                ivChannelActivity.setOnClickListener(view -> {
                    ItemClickJumpUtils.adClick(mContext, itemData.DefaultModule);
                });
            } else {
                starTitle.setVisibility(View.VISIBLE);
                start_list.setVisibility(View.VISIBLE);
                ivChannelActivity.setVisibility(View.GONE);
                starTitleView.setText(channelItemStar.StarName);
                // Exactly the first two star items are shown; the size check above ensures both
                // exist.
                starView1.setStarGoodsData(channelItemStar.ItemList.get(0));
                starView2.setStarGoodsData(channelItemStar.ItemList.get(1));

                // The star title and the star goods list open the same target.
                starTitle.setOnClickListener(view -> {
                    ItemClickJumpUtils.adClick(mContext, CardJumpUtils.createJumpBean(channelItemStar.NeedLogin,
                            channelItemStar.NeedPddAuth, channelItemStar.NeedAuth, channelItemStar.JumpType, channelItemStar.JumpUrl));
                });

                start_list.setOnClickListener(view -> {
                    ItemClickJumpUtils.adClick(mContext, CardJumpUtils.createJumpBean(channelItemStar.NeedLogin, channelItemStar.NeedPddAuth, channelItemStar.NeedAuth, channelItemStar.JumpType, channelItemStar.JumpUrl));
                });
            }
        } else {
            start_root.setVisibility(View.GONE);
        }

        // The star module list shows only when IsShowItemStarModule is 1 and the module bean is
        // present; it does not depend on the ad list.
        if (itemData.IsShowItemStarModule == 1) {
            HomeRecommendChannelBean.ItemStarModuleBean itemStarModule = itemData.ItemStarModule;
            if (itemStarModule != null) {
                start_goods.setVisibility(View.VISIBLE);
                rl_goods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // A new adapter and footer are created on every bind. The footer is added with
                // horizontal orientation and opens the same target as the "more" button.
                StartModuleAdapter adapter2 = new StartModuleAdapter(itemStarModule.ItemList);
                View footer = LayoutInflater.from(mContext).inflate(R.layout.home_fragment_brand_item_item_footer, rl_goods, false);
                adapter2.addFooterView(footer, -1, LinearLayout.HORIZONTAL);
                rl_goods.setAdapter(adapter2);
                flStartModuleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemClickJumpUtils.adClick(mContext, CardJumpUtils.createJumpBean(itemStarModule.NeedLogin, itemStarModule.NeedPddAuth, itemStarModule.NeedAuth, itemStarModule.JumpType, itemStarModule.JumpUrl));
                    }
                });
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemClickJumpUtils.adClick(mContext, CardJumpUtils.createJumpBean(itemStarModule.NeedLogin, itemStarModule.NeedPddAuth, itemStarModule.NeedAuth, itemStarModule.JumpType, itemStarModule.JumpUrl));
                    }
                });
                // When StarName is empty, the image title is shown in place of the text title.
                if (TextUtils.isEmpty(itemStarModule.StarName)) {
                    tvStartModuleNameTitle.setVisibility(View.VISIBLE);
                    tvStartTitle.setVisibility(View.GONE);
                } else {
                    tvStartModuleNameTitle.setVisibility(View.GONE);
                    tvStartTitle.setVisibility(View.VISIBLE);
                    tvStartTitle.setText(itemStarModule.StarName);
                }
            } else {
                start_goods.setVisibility(View.GONE);
            }
        } else {
            start_goods.setVisibility(View.GONE);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(ResUtils.getColor(R.color.color_main_bg2));
        return layoutHelper;
    }
}
