/*
 * Builds the home recommendation page as one RecyclerView, using a VirtualLayoutManager and a
 * DelegateAdapter that stack six section adapters: top banner, banner activity, icons, activities,
 * channel, and the goods category section, which is added last. requestData starts a load through
 * the presenter. The public setters, such as setBannerData, setChannelData, updateNewUserFreeData,
 * initBusinessCollege and setWealGoodsData, take results and fill the section adapters, queue
 * dialogs in MainDialogManager and feed HomeBottomPopManager. finishRefreshAndLoad clears the
 * loading flag so that the next request can run. While the list scrolls, the code sums the item
 * counts of the header sections to switch the sticky state and the back-top icon, and shifts the
 * activity background image. EventBus events, registered in initView and unregistered in
 * onDestroy, trigger refreshes.
 */
package com.xk.span.zutuan.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.bean.home.HomeRecommendChannelBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.common.CommonTopBannerAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendActivityAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendBannerActivityAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendCategoryAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendChannelAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendIconAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeRecommendListPresenter;
import com.xk.span.zutuan.module.home.utils.ADUtils;
import com.xk.span.zutuan.module.home.utils.HomeActivityBgUtils;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.dialog.HomeTcDialog;
import com.xk.span.zutuan.module.main.ui.dialog.NewFreeDialog;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.ui.fragment.UserPushDialogFragment;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The OnClickListener implementation handles only the back_top button, which toggles between
 * jumping to the goods section and returning to the top.
 */
public class HomeRecommendListFragment extends BasePresenterFragment<HomeRecommendListPresenter> implements View.OnClickListener {

    ParentRecyclerView recyclerView;
    private RecommendHelp recommendHelp;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private HomeFragment homeFragment;
    /**
     * Set once in setBannerData, so later refreshes do not hand the bottom banner to
     * homeBottomPopManager again.
     */
    private boolean bottomBannerAlreadyShow;
    /**
     * Set once in setBannerData, so the interstitial ad dialog is considered at most once per
     * fragment instance.
     */
    private boolean tCBannerAlreadyShow;
    /**
     * One view type per section adapter; the values must stay distinct because the DelegateAdapter
     * is built with consistent item types, so sub-adapter types are used as they are.
     */
    private int HOME_ITEM_TYPE_BANNER = 100;
    private int HOME_ITEM_TYPE_BANNER_ACTIVITY = 101;
    private int HOME_ITEM_TYPE_ICON = 102;
    private int HOME_ITEM_TYPE_ACT = 103;
    private int HOME_ITEM_TYPE_CHANNEL = 104;
    private int HOME_ITEM_TYPE_CATEGORY = 105;
    private int HOME_ITEM_TYPE_CARD = 106;

    private SmartRefreshLayout refreshLayout;
    private CommonTopBannerAdapter commonTopBannerAdapter;
    private HomeRecommendBannerActivityAdapter homeRecommendBannerActivityAdapter;
    private HomeRecommendIconAdapter homeRecommendIconAdapter;
    private HomeRecommendActivityAdapter homeRecommendActivityAdapter;
    private HomeRecommendCategoryAdapter homeRecommendCategoryAdapter;
    private HomeRecommendChannelAdapter homeRecommendChannelAdapter;
    private HomeBottomPopManager homeBottomPopManager;
    /**
     * Passed to refreshPage on the first setBannerData call only, then set to false.
     */
    private boolean firstLoad = true;
    /**
     * Makes requestData drop calls while a request is in flight; only finishRefreshAndLoad clears
     * it, so every request must end with that call or later refreshes are ignored.
     */
    private boolean loading = false;
    /**
     * Last value sent to homeFragment.setTopBarAndActivityBg, kept so that the parent is called
     * only when it flips.
     */
    private boolean isTop = false;
    //true when the back-top button currently jumps back to the top of the page
    private boolean isJumpTop = false;
    private ImageView backTop;
    private View ivActivityImg;
    /**
     * Height of the refresh layout in pixels, used as the item height of the category section; 0
     * until the first layout.
     */
    private int height;
    /**
     * Scroll distance over which the activity background image follows the list; set from the
     * loaded image or from fallbacks in setBannerData.
     */
    private int activityBgImageHeight;


    /**
     * Stores the category bean in the arguments under "mgCatListBean".
     */
    public static com.xk.span.zutuan.module.home.HomeRecommendListFragment newInstance(MgCatListBean mgCatListBean) {
        Bundle args = new Bundle();
        com.xk.span.zutuan.module.home.HomeRecommendListFragment fragment = new com.xk.span.zutuan.module.home.HomeRecommendListFragment();
        args.putParcelable("mgCatListBean", mgCatListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; the @Subscribe methods below only receive events
        // between those two calls.
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (ParentRecyclerView) findViewById(R.id.recycler_view);
        ivActivityImg = findViewById(R.id.iv_activity_img);
        backTop = (ImageView) findViewById(R.id.back_top);
        backTop.setVisibility(View.VISIBLE);

        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled; the widget's load-more gesture is switched off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected HomeRecommendListPresenter getPresenter() {
        return new HomeRecommendListPresenter(this);
    }

    @Override
    protected void initFragmentData() {
        // The fragment must be hosted by a HomeFragment, or this cast throws; many scroll and data
        // callbacks later call homeFragment without a null check.
        homeFragment = ((HomeFragment) getParentFragment());
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setFocusableInTouchMode(false);
        // RecommendHelp's callback runs a full refresh with first set to 1, the same call as a
        // pull-to-refresh.
        recommendHelp = RecommendHelp.newInstance(() -> requestData(true, 1));
        layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        commonTopBannerAdapter = new CommonTopBannerAdapter(context, this, HOME_ITEM_TYPE_BANNER);
        homeRecommendBannerActivityAdapter = new HomeRecommendBannerActivityAdapter(context, this, HOME_ITEM_TYPE_BANNER_ACTIVITY);
        homeRecommendIconAdapter = new HomeRecommendIconAdapter(context, this, HOME_ITEM_TYPE_ICON);
        homeRecommendActivityAdapter = new HomeRecommendActivityAdapter(context, this, HOME_ITEM_TYPE_ACT);
        homeRecommendChannelAdapter = new HomeRecommendChannelAdapter(context, this, HOME_ITEM_TYPE_CHANNEL);
        // The category adapter also gets recommendHelp and the outer list, which refreshPage is
        // given again on every banner load.
        homeRecommendCategoryAdapter = new HomeRecommendCategoryAdapter(context, this, HOME_ITEM_TYPE_CATEGORY, recommendHelp, recyclerView);
        //the category list must stay the last adapter
        delegateAdapter.addAdapter(commonTopBannerAdapter);
        delegateAdapter.addAdapter(homeRecommendBannerActivityAdapter);
        delegateAdapter.addAdapter(homeRecommendIconAdapter);
        delegateAdapter.addAdapter(homeRecommendActivityAdapter);
        delegateAdapter.addAdapter(homeRecommendChannelAdapter);
        // The order here fixes the item positions; the headerCount loops sum every adapter except
        // the one at the last index, so adding a section after this one would break the sticky and
        // scroll-to-goods logic.
        delegateAdapter.addAdapter(homeRecommendCategoryAdapter);

        commonTopBannerAdapter.setBannerClickMatEventId("_homeBannerClicked");
        commonTopBannerAdapter.setBannerScrollMatEventId("_homeBannerScrolled");

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // height survives only within this instance; a view created again keeps the earlier value
        // and skips measuring.
        if (height <= 0) {
            height = refreshLayout.getHeight();
            if (height <= 0) {
                //not laid out yet, wait for the first layout pass
                refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = refreshLayout.getHeight();
                        homeRecommendCategoryAdapter.setItemViewHeight(height);
                        // Removed after the first pass so it runs once; later size changes are
                        // handled by the layout-change listener in initListener.
                        refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                homeRecommendCategoryAdapter.setItemViewHeight(height);
            }
        } else {
            homeRecommendCategoryAdapter.setItemViewHeight(height);
        }
        showLoadingView();
        // The first load uses first = 1; the business college request is separate and is not
        // guarded by the loading flag.
        requestData(true, 1);
        mPresenter.getBusinessCollege();
        homeBottomPopManager = HomeBottomPopManager.newInstance();

        // Watches the icon section so that the new-user guide can anchor to it once icons are
        // bound.
        homeRecommendIconAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            private boolean isFirst = true;

            @Override
            public void onChanged() {
                super.onChanged();
                // Posted so that the icon items are laid out before GuideUtils looks for them;
                // isFirst limits the guide to the first data change seen by this observer.
                recyclerView.post(() -> {
                    if (isFirst) {
                        GuideUtils.newUserGuide(getActivity(), recyclerView);
                        isFirst = false;
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        backTop.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true, 1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false, 0);
            }
        });
        // Runs on every layout; only a real height change, for example 1800 to 1650 px, pushes the
        // new height with the extra true flag to the category adapter.
        refreshLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height2 = refreshLayout.getHeight();
            if (height != height2) {
                height = height2;
                if (homeRecommendCategoryAdapter != null) {
                    homeRecommendCategoryAdapter.setItemViewHeight(height, true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                changeFloatBannerParams(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Absolute scrolled distance from the list start, which drives the background
                // offset and the top state.
                int currentDistance = Math.abs(layoutManager.getOffsetToStart());
                //move the top activity background together with the list
                if (currentDistance <= activityBgImageHeight) {
                    // The image moves up with the content: at distance 120 with an image height of
                    // 300 the top margin is -120. Past 300 no update happens, so the margin keeps
                    // its last set value.
                    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) ivActivityImg.getLayoutParams());
                    layoutParams.topMargin = -currentDistance;
                    ivActivityImg.setLayoutParams(layoutParams);
                }
                //only notify the parent when the top state actually changes
                if (currentDistance != 0 && (currentDistance < getIconMenuHeight() != isTop)) {
                    isTop = currentDistance < getIconMenuHeight();
                    homeFragment.setTopBarAndActivityBg(isTop);
                }
                //number of items above the category list
                int adapterCount = delegateAdapter.getAdaptersCount();
                // Example: if the five header adapters report 1, 1, 1, 2 and 1 items, headerCount
                // is 6, and position 6 is the first category item.
                int headerCount = 0;
                for (int i = 0; i < adapterCount - 1; i++) {
                    headerCount += delegateAdapter.findAdapterByIndex(i).getItemCount();
                }
                // Evaluated on every scroll event, so the icon and sticky state are set again each
                // time, not only on change.
                if (layoutManager.findFirstVisibleItemPosition() >= headerCount) {
                    isJumpTop = true;
                    backTop.setImageResource(R.mipmap.list_back_top);
                    homeFragment.setSticky(true);
                    homeRecommendCategoryAdapter.changeStickyStatus(true);
                } else {
                    isJumpTop = false;
                    backTop.setImageResource(R.mipmap.home_go_goods);
                    homeFragment.setSticky(false);
                    homeRecommendCategoryAdapter.changeStickyStatus(false);
                }
            }
        });
    }

    public void changeFloatButton(boolean show) {
        // The float button is hidden only when a logged-in user whose type is not 0 asks to show
        // it while the category section is sticky; every other case shows it.
        if (MGUserUtils.isUserLogin() && MGUserUtils.getUserType() != 0 && show && homeRecommendCategoryAdapter.isSticky()) {
            homeFragment.changeFloatButton(false);
        } else {
            homeFragment.changeFloatButton(true);
        }
    }

    public void setActivityBg(int alpha) {
        // alpha follows Drawable.setAlpha, 0 to 255; nothing happens before the view exists or
        // when it has no background.
        if (ivActivityImg != null && ivActivityImg.getBackground() != null) {
            ivActivityImg.getBackground().setAlpha(alpha);
        }
    }

    /**
     * Returns while a request is in flight. A refresh resets recommendHelp, then asks the
     * presenter for the new-user config and the new-user free goods, passing first through.
     */
    private void requestData(boolean refresh, int first) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            recommendHelp.resetData();
            mPresenter.getNewUserConfig();
            mPresenter.getHomeNewUserFreeData(first);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_top) {
            // When isJumpTop is set, the button returns to the top: the inner goods list of the
            // current category page is reset as well, so that both lists start at position 0.
            if (isJumpTop) {
                isJumpTop = false;
                backTop.setImageResource(R.mipmap.home_go_goods);
                if (homeRecommendCategoryAdapter.getCurrentFragment() != null && homeRecommendCategoryAdapter.getCurrentFragment().getRecyclerView() != null) {
                    homeRecommendCategoryAdapter.getCurrentFragment().getRecyclerView().scrollToPosition(0);
                }
                scrollToPosition(0);
                homeFragment.setAppBarExpanded(true);
                homeFragment.setSticky(false);
                GeTuiStatisticsUtils.trackCustomEvent("_homeFloatTopClicked");
            } else {
                // Otherwise it jumps down to the goods section without changing the selected tab.
                isJumpTop = true;
                backTop.setImageResource(R.mipmap.list_back_top);
                scrollGoodsTop(false);
                GeTuiStatisticsUtils.trackCustomEvent("_homeFloatChoiceClicked");
            }
        }
    }

    /**
     * Collapses the app bar, marks the page sticky and scrolls the outer list so that the category
     * section, at index headerCount, is at the top; isTab also selects the first tab.
     */
    public void scrollGoodsTop(boolean isTab) {
        homeFragment.setAppBarExpanded(false);
        homeFragment.setSticky(true);
        int adapterCount = delegateAdapter.getAdaptersCount();
        int headerCount = 0;
        for (int i = 0; i < adapterCount - 1; i++) {
            headerCount += delegateAdapter.findAdapterByIndex(i).getItemCount();
        }
        scrollToPosition(headerCount);
        if (isTab) {
            homeRecommendCategoryAdapter.selectedFirstTab();
        }
    }

    private void scrollToPosition(int position) {
        // RecycleScrollUtils gets the current first visible position as well as the target
        // position.
        RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, layoutManager.findFirstVisibleItemPosition(), position);
    }

    public void changeFloatBannerParams(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            homeFragment.changeFloatBannerParams(state);
        } else {
            homeFragment.changeFloatBannerParams(state);
        }
    }

    public void setBannerData(HomeBannersBean data) {
        // Only the first non-empty interstitial list seen by this instance is considered.
        if (!tCBannerAlreadyShow && ListUtils.notEmpty(data.Banner.TCBannerList)) {
            tCBannerAlreadyShow = true;
            //rotate through the ads, restart when the ad list changed
            int adIndex = ADUtils.getLastAdIndex();
            // Example: with last index 2 and an unchanged list of 3 ads, 3 wraps to 0; with 5 ads,
            // index 3 is used.
            if (ADUtils.isADChanged(data.Banner.TCBannerList)) {
                adIndex = 0;
            } else {
                adIndex = adIndex + 1;
                if (adIndex >= data.Banner.TCBannerList.size()) {
                    adIndex = 0;
                }
            }
            BaseAdBean adBean = data.Banner.TCBannerList.get(adIndex);
            // The dialog is queued with priority 99 only if the ad has a positive Id and the
            // stored "homeTcAdTime" string differs from today's date from DateUtils; the index is
            // saved only then, so a skipped ad does not advance the rotation.
            if (adBean != null && adBean.Id > 0 && !SpHelper.create("common").getString("homeTcAdTime", "").equals(DateUtils.getTimeTransformDate(System.currentTimeMillis()))) {
                ADUtils.saveADInfo(data.Banner.TCBannerList, adIndex);
                HomeTcDialog tcDialog = new HomeTcDialog(onAttachActivity);
                tcDialog.setOwnerActivity(onAttachActivity);
                tcDialog.setDataBean(adBean);
                MainDialogManager.addDialog("advertising", new MainDialogManager.DialogWapper(tcDialog, 99));
            }
        }
        HomeBannersBean.TopBarBean topBar = data.TopBar;
        // Without a TopBar the method stops here, so none of the section adapters, bottom pop data
        // or dialogs below are updated for this response.
        if (topBar == null) return;
        List<HomeBannersBean.TopBarBean.BarLogoBean.LogoBean> iconBeans = new ArrayList<>();
        List<String> iconNameBeans = new ArrayList<>();
        if (topBar.BarLogo != null) {
            if (ListUtils.notEmpty(topBar.BarLogo.Logos)) {
                iconBeans.addAll(topBar.BarLogo.Logos);
            }

            if (topBar.BarLogo.DefaultLogoNewUser != null) {
                //not logged in, or no first order yet
                if (!MGUserUtils.hasMGUser() || MGUserUtils.getCompleteFirstOrder() != 1) {
                    iconBeans.add(topBar.BarLogo.DefaultLogoNewUser);
                }
            }
            // The two default logos are exclusive: a logged-in user with a completed first order
            // gets DefaultLogo, and everyone else gets DefaultLogoNewUser when present.
            if (topBar.BarLogo.DefaultLogo != null) {
                //logged in and first order completed
                if (MGUserUtils.hasMGUser() && MGUserUtils.getCompleteFirstOrder() == 1) {
                    iconBeans.add(topBar.BarLogo.DefaultLogo);
                }
            }
        }
        // The name list holds each logo's PicUrl in the same order as iconBeans.
        for (HomeBannersBean.TopBarBean.BarLogoBean.LogoBean logoBean : iconBeans) {
            iconNameBeans.add(logoBean.PicUrl);
        }
        homeFragment.setTopMarqueeAd(iconBeans, iconNameBeans);
        homeFragment.handlerTopIcon(topBar.FontColor == 1);
        homeFragment.handlerActivityBg(topBar.BgImageTop, topBar.BgColor);
        // The bottom image is loaded only if BgImageBottom is set and IsOnlyTop is not 1; the
        // callback takes the loaded image height, or 280 dp converted to px if loading fails.
        if (StringUtils.isNotNull(topBar.BgImageBottom) && topBar.IsOnlyTop != 1) {
            HomeActivityBgUtils.loadBgImage(getActivity(), ivActivityImg, topBar.BgImageBottom, topBar.BgColor, true, (isSuccess, imgHeight) -> {
                if (isSuccess) {
                    activityBgImageHeight = imgHeight;
                } else {
                    activityBgImageHeight = DensityUtil.dip2px(280);
                }
            });
        } else {
            // Fallback plain background; the follow distance becomes 0 when FontColor is 1, else
            // 100 px.
            HomeActivityBgUtils.loadBgImage(getActivity(), ivActivityImg, "", "#F5F5F5", true);
            activityBgImageHeight = topBar.FontColor == 1 ? 0 : 100;
        }
        commonTopBannerAdapter.setItemData(data.Banner.SJBannerList);
        homeRecommendBannerActivityAdapter.setItemData(data.ResourceModule);
        // Stores the first new-user free item as JSON, or clears the stored value with an empty
        // string when there is none.
        if (data.ResourceModule != null && !ListUtils.isEmpty(data.ResourceModule.NewUserFreeItemList)) {
            MGUserUtils.saveNewUserGoods(JsonUtils.toJSONString(data.ResourceModule.NewUserFreeItemList.get(0)));
        } else {
            MGUserUtils.saveNewUserGoods("");
        }
        homeRecommendIconAdapter.setItemData(data.Banner.IconCatList, data.Notice.TkNoticeList);
        // The bottom banner is set once per instance, while the bottom notice below is refreshed
        // on every load.
        if (!bottomBannerAlreadyShow && ListUtils.notEmpty(data.Banner.BottomBanner)) {
            bottomBannerAlreadyShow = true;
            homeBottomPopManager.setBottomBanner(data.Banner.BottomBanner);
        }
        homeBottomPopManager.setBottomNoticeBean(data.Notice.BottomNotice);
        homeFragment.setFloatAdData(data.Banner.FloatBanner);
        homeRecommendActivityAdapter.setItemData(data.AcitivityBanner.TopBannerList, data.AcitivityBanner.BannerModuleList);
        homeRecommendCategoryAdapter.refreshPage(recommendHelp, recyclerView, firstLoad);
        firstLoad = false;
        // Marked as coming from a load, so dialogs wait while the new-user guide is running.
        showDialogList(true);
    }

    public int getIconMenuHeight() {
        return homeRecommendIconAdapter.getHeight();
    }

    private void showDialogList(boolean isFromLoad) {
        //wait for the new-user guide to finish before showing dialogs
        if (isFromLoad && MGUserUtils.getUserGuideIsShow() && !MGUserUtils.getUserGuideIsBreak()) {
            return;
        }
        // Delayed 500 ms; the activity check skips the work if the fragment has detached in the
        // meantime, and the host must be a MainActivity.
        MainThreadHolder.postDelayed(() -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setHomeLoadFinish();
                MainDialogManager.startOrderShowDialog(getActivity());
            }
        }, 500);
    }

    public void setChannelData(HomeRecommendChannelBean data, List<BaseAdBean> adBannerList) {
        homeRecommendChannelAdapter.setItemData(data, adBannerList);
    }

    public void setWealGoodsData(int dataCount) {
        // The count is stored at once, while applying the bottom pop waits 500 ms and uses
        // homeFragment's pop container.
        homeBottomPopManager.setAllPeopleFreeCount(dataCount);
        MainThreadHolder.postDelayed(() -> {
            homeBottomPopManager.applyBottomPopData(this, getActivity(), homeFragment.getFlHomePop());
        }, 500);
    }

    public void updateNewUserFreeData(HomeNewUserFreeBean data) {

        if (ListUtils.notEmpty(data.Items)) {
            // The dialog is queued only for a non-empty item list when NewFreeDialog reports it is
            // needed.
            if (NewFreeDialog.isNeedShowDialog()) {
                NewFreeDialog newFreeDialog = NewFreeDialog.newInstance();
                newFreeDialog.setCommonGoodsBeans(data.Items);
                MainDialogManager.addDialog("newFreeGoods", new MainDialogManager.DialogWapper(newFreeDialog, 99));
            }
        }
        // A null item list is passed as count 0, together with the expiry and server time.
        homeBottomPopManager.setNewFreeExpiredTime(data.Items == null ? 0 : data.Items.size(), data.ExpiredTime, data.ServerTime);
    }

    public void initBusinessCollege(UserPushBean userPushBean) {
        // Ignored for a null bean or one without a positive Id; the current Id is stored each
        // time, after the previous one has been read.
        if (userPushBean != null && userPushBean.Id > 0) {
            int infoNum = SpHelper.create("common").getInt("homeSchoolId", 0);
            SpHelper.create("common").putInt("homeSchoolId", userPushBean.Id).commit();
            if (infoNum != userPushBean.Id) {
                //a new push: remember when it was first seen
                SpHelper.create("common").putLong("homeSchoolStartTime", userPushBean.ServerTime).commit();
                UserPushDialogFragment dialogFragment = UserPushDialogFragment.newInstance(userPushBean, 1);
                MainDialogManager.addDialog("businessCollege", new MainDialogManager.DialogWapper(dialogFragment, 99));
                GeTuiStatisticsUtils.trackCustomEvent("_homeAlertCollegeShowed");
                // Choice 1 hides the dialog until another day by saving today's date; any other
                // choice saves "none", which hides it while the Id stays the same; choice 3 is
                // also tracked.
                dialogFragment.setCustomClick((view, index) -> {
                    if (index == 1) {
                        SpHelper.create("common").putString("homeSchoolDialogTime", DateUtils.getDateFormat(new Date(), "yyyy-MM-dd")).commit();
                    } else {
                        SpHelper.create("common").putString("homeSchoolDialogTime", "none").commit();
                    }
                    if (index == 3) {
                        GeTuiStatisticsUtils.trackCustomEvent("_homeAlertCollegeClicked");
                    }
                });
            } else {
                long startTime = SpHelper.create("common").getLong("homeSchoolStartTime", 0L);
                //StopTime is given in hours
                long stopTime = userPushBean.StopTime * 60L * 60L * 1000L;
                // StopTime 0 means no time limit.
                if (userPushBean.StopTime == 0 || (userPushBean.ServerTime - startTime) < stopTime) {
                    String dialogTime = SpHelper.create("common").getString("homeSchoolDialogTime", "");
                    //skip when dismissed for good or already closed today
                    if (!"none".equals(dialogTime) && !DateUtils.getDateFormat(new Date(), "yyyy-MM-dd").equals(dialogTime)) {
                        UserPushDialogFragment dialogFragment = UserPushDialogFragment.newInstance(userPushBean, 1);
                        MainDialogManager.addDialog("businessCollege", new MainDialogManager.DialogWapper(dialogFragment, 99));
                        GeTuiStatisticsUtils.trackCustomEvent("_homeAlertCollegeShowed");
                        dialogFragment.setCustomClick((view, index) -> {
                            if (index == 1) {
                                SpHelper.create("common").putString("homeSchoolDialogTime", DateUtils.getDateFormat(new Date(), "yyyy-MM-dd")).commit();
                            } else {
                                SpHelper.create("common").putString("homeSchoolDialogTime", "none").commit();
                            }
                            if (index == 3) {
                                GeTuiStatisticsUtils.trackCustomEvent("_homeAlertCollegeClicked");
                            }
                        });
                    }
                }
            }
            // The bottom pop manager gets every valid push, whether or not a dialog was queued.
            homeBottomPopManager.setUserPushBean(userPushBean);
        }
    }

    @Override
    protected void exceptionRefreshData() {
        requestData(true, 1);
    }

    @Override
    public void finishRefreshAndLoad(int size) {
        // Ends both indicators and clears loading, the only place that lets requestData run again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loading = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserStatusChange(EventBusActions.NewUserStatusChange orderStatusChange) {
        requestData(true, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserStatusChange(EventBusActions.RefreshHomeNewFree refreshHomeNewFree) {
        requestData(true, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
        public void userLoginOut(EventBusActions.AppLoginOut appLoginOut) {
        requestData(true, 1);
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void updateBottom(EventBusActions.UpdateBottom event) {
        if (homeBottomPopManager != null) {
            homeBottomPopManager.applyBottomPopData(this, getActivity(), homeFragment.getFlHomePop());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange(EventBusActions.MainTabNeedRefresh mainTabNeedRefresh) {
        // Only tab 0 triggers a refresh, and only once the view exists; it uses first = 0, unlike
        // the other refreshes.
        if (mainTabNeedRefresh.tab == 0 && refreshLayout != null) {
            requestData(true, 0);
        }
    }

    @Subscribe
    public void updateBottom(EventBusActions.NewUserGuideEnd event) {
        showDialogList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters from EventBus and stops the timer task held by recommendHelp.
        recommendHelp.removeTimeTask();
    }
}
