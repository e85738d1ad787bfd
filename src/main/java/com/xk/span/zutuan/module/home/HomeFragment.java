/*
 * Builds the home screen: a collapsing app bar holding a marquee, a search box, service and
 * message icons, and a tab strip bound to a ViewPager of category pages. initView binds the views
 * and sizes the top area, and initListener wires the clicks and page changes. initFragmentData
 * adds the local tabs, then fetches server categories and builds the pager whether or not that
 * request succeeds. While the first tab is shown, the app bar offset listener shrinks the search
 * box and fades the marquee and button as the bar collapses. Page selection and the dark/light
 * flags (isDarkStyle, preDarkStyle) drive the status bar, icon and tab title colors. A floating ad
 * is shown unless its Id matches the last dismissed Id stored in the "common" preferences.
 */
package com.xk.span.zutuan.module.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.event.AppRecommendChangedEvent;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.constant.MgDataManager;
import com.xk.span.zutuan.module.home.utils.HomeActivityBgUtils;
import com.xk.span.zutuan.module.home.weight.CustomBehavior;
import com.xk.span.zutuan.module.message.activity.MessageTypeActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiEventParamsConfig;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.marqueeView.ImageMarqueeAdapter;
import com.xk.span.zutuan.widget.marqueeView.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseXswFragment implements View.OnClickListener {
    /**
     * Set by the image-load callback in handlerActivityBg; setHomeTopAlpha changes the background
     * alpha only when this is true, so a plain color background is never faded.
     */
    private boolean isTopBgImageSetting = false;


    private FrameLayout flHome;

    private AppBarLayout abHomeTop;

    private RelativeLayout flHomeTop;

    private MarqueeView marqueeHomeTop;

    private LinearLayout llTopIcon;
    /**
     * Assigned only in newInstance and notified when the switch icon is clicked; a null listener
     * makes that click do nothing.
     */
    private HomeSwithVersionListener listener;

    private ImageView ivSwithVersion;

    private RelativeLayout rlHomeService;

    private ImageView ivHomeService;

    private TextView tvHomeService;

    private RelativeLayout rlHomeMessage;

    private ImageView ivHomeMessage;

    private TextView tvHomeMessage;

    private ImageView ivHomeMessageNew;

    private LinearLayout llHomePagerSearch;

    private TextView tvHomeSearchText;

    private TextView tvHomeSearch;

    private MagicIndicator miViewPager;

    ViewPager vpHomePager;

    //状态栏高度
    private int statusBarHeight;


    /**
     * The two values of currentStatus: offset 0 sets OPEN and a full collapse sets CLOSE, while
     * mid-scroll offsets leave the last value in place.
     */
    private int APP_BAR_STATUS_OPEN = 0;
    private int APP_BAR_STATUS_CLOSE = 1;

    /**
     * Read by onPageSelected, so returning to the first tab restores the opaque top only if the
     * bar was last seen fully expanded.
     */
    private int currentStatus = APP_BAR_STATUS_OPEN;

    /**
     * Id of the selected tab. Its start value matches the Id of the first local tab added in
     * initTitleData. The offset listener and setSticky act only while it equals -100.
     */
    private int currentShowTabId = -100;

    /**
     * Updated when a tab title is clicked, not on swipes. initViewPager restores it, and
     * clickTabOperator resets it when it is out of range.
     */
    int currentViewPagerPosition = 0;


    /**
     * Tab order: index 0 is always the local -100 tab, index 1 is the -101 tab when the config
     * flag is on, and server categories follow.
     */
    List<MgCatListBean> mgCatListBeans = new ArrayList<>();

    /**
     * Pages cached by category Id, so getItem builds each page once; two categories with the same
     * Id would share one page.
     */
    private SparseArray<BaseXswFragment> homeFragments = new SparseArray<>();

    private FrameLayout flHomePop;

    private RelativeLayout rlFloatBanner;

    private ImageView ivFloatBanner;

    private ImageView ivFloatClose;

    /**
     * Null means no ad to show: ad clicks are ignored and changeFloatButton hides the banner.
     */
    private BaseAdBean floatAdBean;

    /**
     * Style last requested through handlerTopIcon, reapplied whenever the first tab is shown
     * expanded or the list is back at its top; other states force the dark style.
     */
    private boolean serviceIsDarkStyle;

    /**
     * Changed only through setSticky; while the first tab is shown, a sticky state removes the app
     * bar elevation.
     */
    private boolean isSticky;

    /**
     * True from a drag start until the pager goes idle, so only swipe-driven page changes are
     * tracked as scroll events; tab clicks are tracked separately.
     */
    private boolean bannerDragging = false;

    /**
     * Float banner visibility saved when dragging is turned off after leaving the first tab, and
     * restored when dragging is turned back on.
     */
    private int floatButtonShowStatus = View.GONE;

    /**
     * Previous selected page. onPageSelected calls setAppBarDragging before updating this, so that
     * call still sees the page being left.
     */
    private int prePageIndex = 0;

    /**
     * Last offset handled, used to drop repeated callbacks with the same offset.
     */
    private int preOffset = 0;

    /**
     * Total scroll range of the app bar, refreshed on each new offset; the collapse ratio is
     * divided by it.
     */
    private int maxScrollHeight = 0;

    @Override
    protected int initResId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView() {
        //注册订阅者
        EventBus.getDefault().register(this);

        //设置状态栏黑色
        setStatusBarStyle(true, ResUtils.getColor(R.color.color_black));

        flHome = findViewById(R.id.fl_home);
        abHomeTop = findViewById(R.id.ab_home_top);
        flHomeTop = findViewById(R.id.fl_home_top);
        marqueeHomeTop = findViewById(R.id.marquee_home_top);
        llTopIcon = findViewById(R.id.ll_top_icon);
        ivSwithVersion = findViewById(R.id.iv_home_switch);
        rlHomeService = findViewById(R.id.rl_home_service);
        ivHomeService = findViewById(R.id.iv_home_service);
        tvHomeService = findViewById(R.id.tv_home_service);
        rlHomeMessage = findViewById(R.id.rl_home_message);
        ivHomeMessage = findViewById(R.id.iv_home_message);
        tvHomeMessage = findViewById(R.id.tv_home_message);
        ivHomeMessageNew = findViewById(R.id.iv_home_message_new);
        llHomePagerSearch = findViewById(R.id.ll_home_pager_search);
        tvHomeSearchText = findViewById(R.id.tv_home_search_text);
        tvHomeSearch = findViewById(R.id.tv_top_search);
        miViewPager = findViewById(R.id.mi_view_pager);
        vpHomePager = findViewById(R.id.vp_home_pager);
        flHomePop = findViewById(R.id.fl_home_pop);
        rlFloatBanner = findViewById(R.id.rl_float_banner);
        ivFloatBanner = findViewById(R.id.iv_float_banner);
        ivFloatClose = findViewById(R.id.iv_float_close);


        initTopView();
    }

    @Override
    protected void initListener() {
        llHomePagerSearch.setOnClickListener(this);
        ivSwithVersion.setOnClickListener(this);
        rlHomeService.setOnClickListener(this);
        rlHomeMessage.setOnClickListener(this);

        ivFloatBanner.setOnClickListener(this);
        ivFloatClose.setOnClickListener(this);

        initViewpagerListener();
    }

    /**
     * Widths measured lazily on the first setSearchLayoutParams call, because views report 0
     * before layout; a value of 0 or less makes the next call measure again.
     */
    private int llSearchViewWidth;

    private int llSearchMinWidth;

    private int tvSearchButtonWidth;

    @Override
    protected void initFragmentData() {
        // The hint is twelve characters plus two spaces, so index 14 starts the last four
        // characters and 18 is the string length; that range is what gets the main color.
        SpannableString colorSpannableString = StringSpannableUtils.getColorSpannableString(context, 14, 18, "搜索关键词或粘贴淘宝标题  " + "领券省钱", R.color.color_main);
        tvHomeSearchText.setText(colorSpannableString);

        //初始化title和viewpager
        initTitleData();
    }

    /**
     * Ignored unless isClick is true. When the -101 page has been created, it is told to refresh,
     * and an out-of-range saved position is reset first.
     */
    public void clickTabOperator(boolean isClick) {
        if (!isClick) {
            return;
        }
        if (!ListUtils.isEmpty(mgCatListBeans) || homeFragments != null) {
            // For example, with 5 tabs a saved position of 5 is reset to 0.
            if (currentViewPagerPosition >= mgCatListBeans.size()) {
                currentViewPagerPosition = 0;
            }
            // Looked up by Id rather than by position; if the config hides the tab or the page was
            // never built, nothing refreshes.
            BaseXswFragment fragment = homeFragments.get(-101);
            if (fragment != null && fragment instanceof HomeLikeListFragment) {
                ((HomeLikeListFragment) fragment).clickTabRefresh(true);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册订阅者
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_float_banner:
                //点击类型：悬浮banner
                if (floatAdBean != null) {
                    ItemClickJumpUtils.adClick(getActivity(), floatAdBean);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeFloatAdClicked", GeTuiStatisticsUtils.createParams("id", floatAdBean.Id + ""));
                }
                break;
            case R.id.iv_float_close:
                //点击类型：悬浮banner关闭
                rlFloatBanner.setVisibility(View.GONE);
                // Saving the Id makes setFloatAdData hide this same ad later; an ad with a
                // different Id shows again.
                if (floatAdBean != null) {
                    //存储关闭的广告编号
                    SpHelper.create("common").putLong("homeAdId", floatAdBean.Id).commit();
                }

                break;
            case R.id.iv_home_switch:
                //切换版本
                if (listener != null) {
                    listener.change();
                }
                break;
            case R.id.ll_home_pager_search:
                //点击类型：搜索
                SearchFindActivity.goToPageApp(getActivity());
                GeTuiStatisticsUtils.trackCustomEvent("_homeNavAdClicked");
                MgMatEventUtils.createMgMatEvent("homeNavSearchClick", "home");
                break;
            case R.id.rl_home_message:
                //点击类型：消息
                if (MGUserUtils.needMGUserLogin(getActivity())) {
                    return;
                }
                MessageTypeActivity.goToPage(getActivity());
                GeTuiStatisticsUtils.trackCustomEvent("_homeNavMessageClicked");
                break;
            case R.id.rl_home_service:
                //点击类型：客服
                String url = "mg://activity?action=toService";
                MGRouter.route(getActivity(), url);
                GeTuiStatisticsUtils.trackCustomEvent("_homeNavServiceClicked");
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the top area from the status bar height so content sits below it. For example, if
     * dip2px(118) returns 354 and the status bar is 72 px, the app bar is 426 px tall. Then it
     * attaches the offset listener and applies the initial drag and icon state.
     */
    private void initTopView() {
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());

        //设置顶部的layout的整体高度
        flHomeTop.setMinimumHeight(DensityUtil.dip2px(38) + statusBarHeight);

        ViewGroup.LayoutParams abTopLayoutParams = abHomeTop.getLayoutParams();
        abTopLayoutParams.height = DensityUtil.dip2px(118) + statusBarHeight;
        abHomeTop.setLayoutParams(abTopLayoutParams);

        ViewGroup.LayoutParams flHomeTopLayoutParams = flHomeTop.getLayoutParams();
        flHomeTopLayoutParams.height = DensityUtil.dip2px(80) + statusBarHeight;
        flHomeTop.setLayoutParams(flHomeTopLayoutParams);

        // The top padding pushes the icons below the status bar, with another 6 dp gap.
        flHomeTop.setPadding(0, statusBarHeight + DensityUtil.dip2px(6), 0, 0);

        RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) llHomePagerSearch.getLayoutParams();
        searchLayoutParams.topMargin = DensityUtil.dip2px(42);
        llHomePagerSearch.setLayoutParams(searchLayoutParams);


        offsetChangedListener = new MyOnOffsetChangedListener();
        abHomeTop.addOnOffsetChangedListener(offsetChangedListener);
        // Turns dragging on while the float banner is still GONE, then applies the dark style.
        // preDarkStyle starts false, so changeTopStyle(true) is not skipped.
        setAppBarDragging(true);
        handlerTopIcon(true);
    }

    /**
     * Adds the local tabs before any request, then builds the pager in all three callbacks, so at
     * least the -100 tab exists even when the request fails or there is no network.
     */
    private void initTitleData() {
        MgCatListBean homeMgCatListBean = new MgCatListBean();
        homeMgCatListBean.Name = "趣逛逛";
        homeMgCatListBean.Id = -100;
        mgCatListBeans.add(homeMgCatListBean);

        // The -101 tab appears only when this config flag is true (default false); its title
        // follows the recommendation setting through likeName.
        if (AppConfigUtils.getBoolean("is_show_guess_like", false)) {
            homeMgCatListBean = new MgCatListBean();
            homeMgCatListBean.Name = likeName();
            homeMgCatListBean.Id = -101;
            mgCatListBeans.add(homeMgCatListBean);
        }

        //获取分类列表后初始化viewpager
        Api.getMgItemApi().getHomeCatList(0)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean<List<MgCatListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<List<MgCatListBean>> baseResponseBean) {
                        if (ListUtils.notEmpty(baseResponseBean.Data)) {
                            // Server categories are appended after the local tabs, so local tabs
                            // keep indexes 0 and 1.
                            mgCatListBeans.addAll(baseResponseBean.Data);
                        }
                        initViewPager();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        initViewPager();
                    }

                    @Override
                    protected void onException(Throwable error, int code) {
                        initViewPager();
                    }
                });
    }


    @Subscribe
    public void onAppRecommendEvent(AppRecommendChangedEvent event) {
        if (mgCatListBeans.size() < 2) {
            return;
        }
        MgCatListBean mgCatListBean = mgCatListBeans.get(1);
        if (mgCatListBean.Id == -101) {
            mgCatListBean.Name = likeName();
            if (commonNavigator != null) {
                commonNavigator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the "hot list" title when IsAppRecommendClosed reports 1, otherwise the "guess you
     * like" title.
     */
    private String likeName() {
        if (MGUserUtils.IsAppRecommendClosed() == 1) {
            return "热销榜单";
        } else {
            return "猜你喜欢";
        }
    }

    private CommonNavigator commonNavigator;

    private CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * Builds the page adapter and tab strip from mgCatListBeans and binds them. The isAdded guard
     * matters because the network callback can arrive after the fragment left its activity, and
     * getChildFragmentManager needs an attached fragment.
     */
    public void initViewPager() {

        if (!isAdded()) {
            return;
        }
        /**
         * 导航栏联动列表
         */
        FragmentStatePagerAdapter fastShopAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }

            @Override
            public Fragment getItem(int position) {
                MgCatListBean cat = mgCatListBeans.get(position);
                BaseXswFragment fragment = homeFragments.get(cat.Id);
                if (fragment != null) return fragment;
                if (cat.Id == -100) {
                    fragment = HomeRecommendListFragment.newInstance(cat);
                    homeFragments.put(cat.Id, fragment);
                } else if (cat.Id == -101) {
                    fragment = HomeLikeListFragment.newInstance(cat);
                    homeFragments.put(cat.Id, fragment);
                } else {
                    fragment = HomeCategoryListFragment.newInstance(cat);
                    homeFragments.put(cat.Id, fragment);
                }
                return fragment;
            }
        };

        commonNavigator = new CommonNavigator(context);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mgCatListBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 14, 16);
                if (isDarkStyle) {
                    simplePagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                    simplePagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                } else {
                    simplePagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_white));
                    simplePagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_white));
                }
                simplePagerTitleView.setText(mgCatListBeans.get(index).Name);
                simplePagerTitleView.setBoldText(false, true);
                // Saves the clicked index so a rebuilt pager returns to it. The tracked index is
                // 1-based, so the first tab reports "1".
                simplePagerTitleView.setOnClickListener(v -> {
                    if (vpHomePager != null) {
                        currentViewPagerPosition = index;
                        vpHomePager.setCurrentItem(index);
                        GeTuiEventParamsConfig geTuiEventParamsConfig = GeTuiStatisticsUtils.createParams();
                        geTuiEventParamsConfig.put("index", (index + 1) + "");
                        geTuiEventParamsConfig.put("title", mgCatListBeans.get(index).Name + "");
                        GeTuiStatisticsUtils.trackCustomEvent("_homeCategoryClicked", geTuiEventParamsConfig.getParamsValue());

                        MgMatDataUtils.MgMatMap mgMatDataUtils = MgMatDataUtils.createMgMatMap("index", (index + 1));
                        mgMatDataUtils.put("title", mgCatListBeans.get(index).Name + "");
                        MgMatEventUtils.createMgMatEvent("homeCategoryClick", "home", mgMatDataUtils);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                // The indicator follows the same style: main color on dark style and white on
                // light style.
                indicator.setColors(ResUtils.getColor(isDarkStyle ? R.color.color_main : R.color.color_white));
                return indicator;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);

        // A limit equal to the tab count keeps every created page alive instead of letting the
        // pager destroy distant ones.
        vpHomePager.setOffscreenPageLimit(mgCatListBeans.size());
        vpHomePager.setAdapter(fastShopAdapter);

        miViewPager.setNavigator(commonNavigator);

        ViewPagerHelper.bind(miViewPager, vpHomePager);
        // Jumps without animation to the saved position and records it as the current home tab
        // index.
        vpHomePager.setCurrentItem(currentViewPagerPosition, false);
        MgDataManager.put("homeTabIndex", String.valueOf(currentViewPagerPosition));
    }

    /**
     * Keeps the top bar, pop layer, elevation, dragging and tracking in step with the selected
     * page.
     */
    private void initViewpagerListener() {
        vpHomePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentShowTabId = mgCatListBeans.get(position).Id;

                //首页动态设置顶部透明状态,并设置状态栏的文字颜色
                if (position == 0 && currentStatus == APP_BAR_STATUS_OPEN) {
                    setHomeTopAlpha(255);
                    changeTopStyle(serviceIsDarkStyle);
                } else {
                    setHomeTopAlpha(0);
                    changeTopStyle(true);
                }
                // The pop layer shows only on the first tab. Elevation there follows the sticky
                // state; the second tab always has elevation and later tabs have none.
                if (position == 0) {
                    flHomePop.setVisibility(View.VISIBLE);
                    setAppBarElevation(!isSticky);
                } else {
                    flHomePop.setVisibility(View.GONE);
                    if (position == 1) {
                        setAppBarElevation(true);
                    } else {
                        setAppBarElevation(false);
                    }
                }
                // Dragging is allowed only on the first tab. This runs before prePageIndex is
                // updated, so setAppBarDragging can tell whether the first tab is being left.
                setAppBarDragging(position == 0);

                prePageIndex = position;

                if (bannerDragging) {
                    GeTuiStatisticsUtils.trackCustomEvent("_homeCategoryScrolled", GeTuiStatisticsUtils.createParams("index", (position + 1) + ""));

                    MgMatDataUtils.MgMatMap mgMatDataUtils = MgMatDataUtils.createMgMatMap("index", (position + 1));
                    MgMatEventUtils.createMgMatEvent("homeCategoryScroll", "home", mgMatDataUtils);
                }
                // Records the tab index on every selection, including swipes that do not change
                // currentViewPagerPosition.
                MgDataManager.put("homeTabIndex", String.valueOf(position));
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
    }

    private MyOnOffsetChangedListener offsetChangedListener;

    /**
     * 动态拖拽的顶部
     *
     * @param newValue
     */
    private void setAppBarDragging(final boolean newValue) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) abHomeTop.getLayoutParams();
        // Casts assume the app bar sits in a CoordinatorLayout and any behavior set on it is a
        // CustomBehavior.
        CustomBehavior behavior = (CustomBehavior) params.getBehavior();
        if (behavior == null) {
            behavior = new CustomBehavior();
        }
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return newValue;
            }
        });
        params.setBehavior(behavior);
        behavior.setCanDrag(newValue);
        abHomeTop.setLayoutParams(params);
        if (newValue) {
            rlFloatBanner.setVisibility(floatButtonShowStatus);
        } else {
            // Saving only when the previous page is 0 stops a move between two other tabs from
            // overwriting the first tab's state with the one changeFloatButton just set.
            if (prePageIndex == 0) {
                floatButtonShowStatus = rlFloatBanner.getVisibility();
            }
            changeFloatButton(true);
        }
    }

    /**
     * The two lists are parallel: list supplies the marquee items, and a click at index reads
     * logoBeanList at the same index, so it must be at least as long as list.
     */
    public void setTopMarqueeAd(final List<HomeBannersBean.TopBarBean.BarLogoBean.LogoBean> logoBeanList, final List<String> list) {
        ImageMarqueeAdapter imageMarqueeAdapter = new ImageMarqueeAdapter();
        imageMarqueeAdapter.setItemDataList(list);
        marqueeHomeTop.setMarqueeViewAdapter(imageMarqueeAdapter);
        imageMarqueeAdapter.setOnItemClickListener((index, mAdapter, view) -> {
            HomeBannersBean.TopBarBean.BarLogoBean.LogoBean logoBean = logoBeanList.get(index);
            ItemClickJumpUtils.noticeClick(getActivity(), logoBean.JumpType, logoBean.JumpUrl);
            GeTuiStatisticsUtils.trackCustomEvent("_homeNavSearchClicked");
        });
    }

    /**
     * Only the first ad is used. It starts from GONE and marks the banner VISIBLE only when that
     * ad differs from the stored dismissed Id (default 0), and the banner image is loaded only in
     * that case.
     */
    public void setFloatAdData(List<BaseAdBean> list) {
        long localAdId = SpHelper.create("common").getLong("homeAdId", 0);
        floatButtonShowStatus = View.GONE;
        if (ListUtils.notEmpty(list)) {
            floatAdBean = list.get(0);
            // For example, with stored Id 42 an ad with Id 42 stays hidden and floatAdBean is
            // cleared, while an ad with Id 43 is shown.
            if (localAdId != floatAdBean.Id) {
                //没有存储该广告的关闭操作
                //显示该广告
                ImageLoaderUtils.loadImage(getActivity(), floatAdBean.PicUrl, ivFloatBanner);
                rlFloatBanner.setVisibility(View.VISIBLE);
                floatButtonShowStatus = View.VISIBLE;
            } else {
                //存储了该广告的关闭操作,不显示该广告
                floatAdBean = null;
                rlFloatBanner.setVisibility(View.GONE);
            }
        } else {
            floatAdBean = null;
            rlFloatBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Showing needs a held ad and resets rotation and the X translation (with a 0 duration);
     * without an ad, or when showStatus is false, the banner is hidden.
     */
    public void changeFloatButton(boolean showStatus) {
        if (showStatus) {
            if (floatAdBean != null) {
                rlFloatBanner.setVisibility(View.VISIBLE);
                rlFloatBanner.setRotation(0);
                AnimationUtils.animTranslationX(rlFloatBanner, DensityUtil.dip2px(0), 0L);
            } else {
                rlFloatBanner.setVisibility(View.GONE);
            }
        } else {
            rlFloatBanner.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 animates the banner back to translation 0 and upright; any other state shifts it by
     * dip2px(45) and tilts it -12 degrees. A banner that is not visible is left untouched.
     */
    public void changeFloatBannerParams(int state) {
        if (state == 0) {
            if (rlFloatBanner.getVisibility() == View.VISIBLE) {
                AnimationUtils.animTranslationX(rlFloatBanner, DensityUtil.dip2px(0));
                rlFloatBanner.setRotation(0);
            }
        } else {
            if (rlFloatBanner.getVisibility() == View.VISIBLE) {
                AnimationUtils.animTranslationX(rlFloatBanner, DensityUtil.dip2px(45));
                rlFloatBanner.setRotation(-12);
            }
        }
    }

    /**
     * Exposes the pop container that onPageSelected shows only on the first tab.
     */
    public FrameLayout getFlHomePop() {
        return flHomePop;
    }


    /**
     * A missing color falls back to white and is passed to the image loader. The callback records
     * whether the image loaded, which gates later alpha changes. Without an image the background
     * is plain white and activeBgColor is not used.
     */
    public void handlerActivityBg(String activeTopImg, String activeBgColor) {
        //如果背景色为空，设置背景默认为白色
        if (StringUtils.isNull(activeBgColor)) {
            activeBgColor = "#FFFFFF";
        }
        //图片不为空时
        if (StringUtils.isNotNull(activeTopImg)) {
            //设置出来背景色，如果加载失败的话就用背景色
            //加载成功后，背景色也会生效
            HomeActivityBgUtils.loadBgImage(getActivity(), abHomeTop, activeTopImg, activeBgColor, false, (isSuccess, resource) -> isTopBgImageSetting = isSuccess);
        } else {
            //图片为空的情况
            abHomeTop.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Stores the requested style so later returns to the top can reapply it, then applies it now.
     */
    public void handlerTopIcon(boolean darkStyle) {

        serviceIsDarkStyle = darkStyle;
        changeTopStyle(darkStyle);
    }

    /**
     * Boolean.valueOf returns shared instances, so this compares the two values. An unchanged
     * style returns early; because preDarkStyle starts false, a first request for the light style
     * is also skipped.
     */
    public void changeTopStyle(boolean darkStyle) {
        if (Boolean.valueOf(preDarkStyle) == Boolean.valueOf(darkStyle)) {
            //没有变化，不进行处理
            return;
        }
        preDarkStyle = darkStyle;
        isDarkStyle = darkStyle;
        //动态设置状态栏的颜色
        setStatusBarStyle(darkStyle, darkStyle ? ResUtils.getColor(R.color.color_black) : ResUtils.getColor(R.color.color_white));
        //动态设置viewpager字体的颜色
        if (commonNavigatorAdapter != null) {
            // Both calls are needed: the adapter is invalidated and the navigator rebuilds its
            // title views, picking up the new colors from getTitleView.
            commonNavigatorAdapter.notifyDataSetInvalidated();
            commonNavigator.notifyDataSetChanged();
        }

        if (darkStyle) {
            tvHomeMessage.setTextColor(ResUtils.getColor(R.color.color_main_text2));
            tvHomeService.setTextColor(ResUtils.getColor(R.color.color_main_text2));
            ivHomeMessage.setImageResource(R.mipmap.home_message_black);
            ivHomeService.setImageResource(R.mipmap.home_service_black);
        } else {
            tvHomeMessage.setTextColor(ResUtils.getColor(R.color.color_white));
            tvHomeService.setTextColor(ResUtils.getColor(R.color.color_white));
            ivHomeMessage.setImageResource(R.mipmap.home_message_white);
            ivHomeService.setImageResource(R.mipmap.home_service_white);
        }
    }


    public void setAppBarExpanded(boolean newValue) {
        // Expands or collapses the app bar; the offset listener then updates the layout and status
        // to match.
        abHomeTop.setExpanded(newValue);
    }

    /**
     * The value isTop selects between the opaque background with the requested style and a
     * transparent one with the dark style. The recommend page, if built, gets the matching
     * background alpha of 255 or 0.
     */
    public void setTopBarAndActivityBg(boolean isTop) {
        if (isTop) {
            setHomeTopAlpha(255);
            changeTopStyle(serviceIsDarkStyle);
            HomeRecommendListFragment recommendListFragment = (HomeRecommendListFragment) this.homeFragments.get(-100);
            if (recommendListFragment != null) {
                recommendListFragment.setActivityBg(255);
            }
        } else {
            setHomeTopAlpha(0);
            changeTopStyle(true);
            HomeRecommendListFragment recommendListFragment = (HomeRecommendListFragment) this.homeFragments.get(-100);
            if (recommendListFragment != null) {
                recommendListFragment.setActivityBg(0);
            }
        }
    }

    /**
     * Animates the top area from the app bar offset, which is 0 when expanded and down to minus
     * the total scroll range when collapsed.
     */
    class MyOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // A repeated offset returns at once, so layout params are not reapplied for the same
            // value.
            if (preOffset == verticalOffset) {
                preOffset = verticalOffset;
                return;
            }

            preOffset = verticalOffset;

            maxScrollHeight = appBarLayout.getTotalScrollRange();

            // Only the first tab animates the top area; other tabs keep whatever layout was last
            // applied.
            if (currentShowTabId != -100) {
                return;
            }

            // For example, with a range of 200 and offset -50 the ratio is 0.25: the icons get a
            // top margin of 50, the marquee moves up by the smaller of 50 and the status bar
            // height, and the search layout receives 0.5.
            if (Math.abs(verticalOffset) > 0 && Math.abs(verticalOffset) < maxScrollHeight) {
                //滚动中，按滚动比例调整顶部布局
                float alphaOffset = Math.abs(verticalOffset) * 1.0f / maxScrollHeight;
                setLayoutParams(llTopIcon, (int) (maxScrollHeight * alphaOffset));
                setLayoutParams(marqueeHomeTop, -Math.min(Math.abs(verticalOffset), statusBarHeight));
                setSearchLayoutParams(alphaOffset * 2);
            } else if (Math.abs(verticalOffset) == 0) {
                currentStatus = APP_BAR_STATUS_OPEN;
                setLayoutParams(llTopIcon, 0);
                setLayoutParams(marqueeHomeTop, 0);
                setSearchLayoutParams(0);
                setAppBarElevation(false);
                //展开状态
            } else if (Math.abs(verticalOffset) >= maxScrollHeight) {
                //关闭状态
                currentStatus = APP_BAR_STATUS_CLOSE;
                setLayoutParams(llTopIcon, maxScrollHeight);
                setLayoutParams(marqueeHomeTop, -statusBarHeight);
                setSearchLayoutParams(1);
                setAppBarElevation(true);
            }
        }


    }

    /**
     * 设置具体控件的top值
     */
    private void setLayoutParams(View view, int marginTop) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = marginTop;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Changes the background's alpha only after a top image has loaded, and skips the change when
     * the bar or its background is missing.
     */
    private void setHomeTopAlpha(int alpha) {
        if (isTopBgImageSetting && abHomeTop != null && abHomeTop.getBackground() != null) {
            abHomeTop.getBackground().setAlpha(alpha);
        }
    }

    //动态设置搜索布局
    private void setSearchLayoutParams(float alphaOffset) {
        // Measured once the view has a width; the minimum is derived from it, so both use the
        // first non-zero layout.
        if (llSearchViewWidth <= 0) {
            llSearchViewWidth = llHomePagerSearch.getWidth();
        }

        if (llSearchMinWidth <= 0) {
            llSearchMinWidth = llSearchViewWidth - llTopIcon.getWidth() - DensityUtil.dip2px(16);
        }

        //调整搜索区域宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHomePagerSearch.getLayoutParams();
        int searchWidth = (int) (llSearchViewWidth - (llSearchViewWidth - llSearchMinWidth) * alphaOffset * 1.2f);
        layoutParams.width = searchWidth <= llSearchMinWidth ? llSearchMinWidth : searchWidth;
        llHomePagerSearch.setLayoutParams(layoutParams);

        //设置搜索button的位移宽度
        if (tvSearchButtonWidth <= 0) {
            tvSearchButtonWidth = tvHomeSearch.getWidth();
        }

        ViewGroup.LayoutParams buttonLayoutParams = tvHomeSearch.getLayoutParams();

        int tvSearchWidth = (int) (tvSearchButtonWidth * (1 - alphaOffset));

        // The button never goes below its width divided by 1.8, and the next line never lets it
        // exceed its measured width.
        tvSearchWidth = tvSearchWidth < tvSearchButtonWidth / 1.8 ? (int) (tvSearchButtonWidth / 1.8) : tvSearchWidth;
        buttonLayoutParams.width = tvSearchWidth > tvSearchButtonWidth ? tvSearchButtonWidth : tvSearchWidth;
        tvHomeSearch.setLayoutParams(buttonLayoutParams);
        tvHomeSearch.setAlpha(1 - alphaOffset);

        if (marqueeHomeTop != null) {
            marqueeHomeTop.setAlpha(1 - alphaOffset);
        }

    }

    /**
     * Ignores repeated values. The elevation changes only while the first tab is shown, where
     * sticky means no elevation.
     */
    public void setSticky(boolean newValue) {
        if (isSticky == newValue) {
            return;
        }
        isSticky = newValue;
        if (currentShowTabId == -100) {
            setAppBarElevation(!newValue);
        }
    }

    /**
     * translationZ exists only from API 21, so older devices keep no elevation.
     */
    private void setAppBarElevation(boolean isElevation) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isElevation) {
                abHomeTop.setTranslationZ(DensityUtil.dip2px(1));
            } else {
                abHomeTop.setTranslationZ(0);
            }
        }
    }

    /**
     * Set from outside when the switch guide should appear; onResume consumes it once.
     */
    private boolean pendingHomeSwitchMask;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingHomeSwitchMask) {
            pendingHomeSwitchMask = false;
            showHomeSwitchMask();
        }
    }

    public void setPendingHomeSwitchMask(boolean pending) {
        pendingHomeSwitchMask = pending;
    }

    /**
     * Posts to the switch icon so the guide runs after layout, and skips it if the fragment lost
     * its activity or its view is no longer shown.
     */
    public void showHomeSwitchMask() {
        if (ivSwithVersion == null) {
            return;
        }
        ivSwithVersion.post(() -> {
            if (getActivity() == null || getView() == null || !getView().isShown()) {
                return;
            }
            GuideUtils.homeSwitchGuide(getActivity(), ivSwithVersion);
        });
    }


    /**
     * Last style applied by changeTopStyle, used to skip repeats; it starts false.
     */
    private boolean preDarkStyle;

    // 是否是暗色风格
    boolean isDarkStyle;

    /**
     * Reapplies the current dark flag, always with a black status bar color.
     */
    public void modifyStatusBarStyle() {
        setStatusBarStyle(isDarkStyle, ResUtils.getColor(R.color.color_black));
    }

    private void setStatusBarStyle(boolean isDarkStyle, int statusBarBgColor) {
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), isDarkStyle, statusBarBgColor);
    }

    public void setHiddenMessageNew(boolean hiddenMessageNew) {
        // Passing true hides the new-message dot, and false shows it.
        ivHomeMessageNew.setVisibility(hiddenMessageNew ? View.GONE : View.VISIBLE);
    }

    /**
     * The listener is held only in a field, not in the arguments Bundle, so a fragment re-created
     * by the framework from saved state has no listener, and clicking the switch icon does
     * nothing.
     */
    public static HomeFragment newInstance(HomeSwithVersionListener listener) {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

}
