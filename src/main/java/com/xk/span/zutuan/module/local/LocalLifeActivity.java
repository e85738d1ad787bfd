/*
 * Shows a local-life recommendation page: one vertical RecyclerView, driven by a
 * VirtualLayoutManager and DelegateAdapter, stacks four sections (icons, top banner, activity
 * banners, category pager) inside a pull-to-refresh layout. initView binds the views and click
 * handlers. initData builds the adapter chain, shows the loading view, starts location and asks
 * the presenter for banners, and the public set* methods fill each section. Location results are
 * stored in mLocation, mProvice and mCity, which decide what refresh retries, whether search can
 * open and when the ad dialog may appear. The category section's item height is kept equal to the
 * refresh layout's height, and its top offset drives stickiness and the back-to-top button.
 */
package com.xk.span.zutuan.module.local;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.base.mvp.IListView;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.common.CommonTopBannerAdapter;
import com.xk.span.zutuan.module.local.adapter.LocalRecommendActivityAdapter;
import com.xk.span.zutuan.module.local.adapter.LocalRecommendCategoryAdapter;
import com.xk.span.zutuan.module.local.adapter.LocalRecommendIconAdapter;
import com.xk.span.zutuan.module.local.dialog.ADDialog;
import com.xk.span.zutuan.module.local.presenter.LocalRecommendGoodsPresenter;
import com.xk.span.zutuan.module.local.util.LocalADUtils;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.LocationHelper;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.List;

/**
 * 本地生活推荐
 */
public class LocalLifeActivity extends BasePresenterActivity<LocalRecommendGoodsPresenter> implements IListView {

    private SmartRefreshLayout refreshLayout;


    private ParentRecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;

    /**
     * Distinct numbers handed to the matching section adapter's constructor in initData.
     */
    private int LOCAL_ITEM_TYPE_ICON = 302;
    private int LOCAL_ITEM_TYPE_CATEGORY = 303;
    private int LOCAL_ITEM_TYPE_BANNER = 304;
    private int LOCAL_ITEM_TYPE_ACT = 301;
    private DelegateAdapter delegateAdapter;

    private LinearLayout mLlTitleRoot;
    private LocalRecommendIconAdapter mLocalRecommendIconAdapter;
    private CommonTopBannerAdapter commonTopBannerAdapter;
    private LocalRecommendActivityAdapter mLocalRecommendActivityAdapter;
    private LocalRecommendCategoryAdapter mRecommendCategoryAdapter;
    private ImageView ivBackTop;
    /**
     * Last measured height of the refresh layout in pixels, used as the category section's item
     * height; it is 0 until layout has happened.
     */
    private int height;

    @Override
    public int initResId() {
        return R.layout.fragment_local_life;
    }

    private TextView mTvSearchTip;
    TextView mTvAddress;
    private RadiusLinearLayout mSearch;
    /**
     * Ad list kept from setADDialog so the location callbacks can show the dialog once location
     * finishes.
     */
    List<BaseAdBean> mTcBannerADs;
    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        mLlTitleRoot = findViewById(R.id.ll_title_view);
        mSearch = findViewById(R.id.ll_home_pager_search);
        ivBackTop = findViewById(R.id.back_top);
        mTvAddress = findViewById(R.id.tv_address);
        // Closes any open category layout in the current category fragment before finishing, so it
        // is not left expanded.
        findViewById(R.id.local_titleback).setOnClickListener(v->{
            if(mRecommendCategoryAdapter!=null){
                if (null != mRecommendCategoryAdapter.getCurrentFragment()) {
                    mRecommendCategoryAdapter.getCurrentFragment().closeCategoryLayout();
                }
            }
            finish();
        });
        // Scrolls to position 0 only when a current fragment exists and reports that it can
        // scroll.
        ivBackTop.setOnClickListener(v->{
            if(mRecommendCategoryAdapter!=null){
                if(mRecommendCategoryAdapter.getCurrentFragment()!=null&&mRecommendCategoryAdapter.getCurrentFragment().canScroll()){
                    scrollToPosition(0);
                }
            }
        });
        // Sends the user to app settings when location permission is missing, otherwise to
        // location settings when the provider is off; onActivityResult then decides whether to
        // restart location. With both available, a tap does nothing.
        mTvAddress.setOnClickListener(v->{
            if (!PermissionsUtils.getInstance().hasPermission(this, PermissionsUtils.TYPE_LOCATION)) {
                PermissionsUtils.getInstance().openSettingActivity(this);
                return;
            } else if (!LocationHelper.isLocationProviderEnabled()) {
                LocationHelper.openLocationServer(this, LocationHelper.GPS_REQUEST_CODE);
                return;
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        initPageStatusView(recyclerView);
    }

    /**
     * Guarded because refreshLayout is only assigned in initView.
     */
    public void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
    }

    @Override
    protected void initData() {
        StatusBarUtil.transparencyBar(this, R.color.color_white);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setFocusableInTouchMode(false);
        layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        mLocalRecommendIconAdapter = new LocalRecommendIconAdapter(context, LOCAL_ITEM_TYPE_ICON);
        commonTopBannerAdapter = new CommonTopBannerAdapter(context, null, LOCAL_ITEM_TYPE_BANNER);
        mLocalRecommendActivityAdapter = new LocalRecommendActivityAdapter(context, null, LOCAL_ITEM_TYPE_ACT);
        mRecommendCategoryAdapter = new LocalRecommendCategoryAdapter(context, this, LOCAL_ITEM_TYPE_CATEGORY,recyclerView);
        commonTopBannerAdapter.setElevation(0);
        commonTopBannerAdapter.setBannerStyle(BannerView.STYLE_NOT_INDICATOR);

        // Adding order is the on-screen order; the category adapter must stay last because
        // scrollShopTop sums every adapter before the last one.
        delegateAdapter.addAdapter(mLocalRecommendIconAdapter);
        delegateAdapter.addAdapter(commonTopBannerAdapter);
        delegateAdapter.addAdapter(mLocalRecommendActivityAdapter);
        delegateAdapter.addAdapter(mRecommendCategoryAdapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        commonTopBannerAdapter.setAutoWidthAndHeight(351, 100, 1);
        // The refresh layout is often not measured yet at this point, so a 0 height falls back to
        // a global-layout listener that reads the height after layout and removes itself so it
        // runs once.
        if (height <= 0) {
            height = refreshLayout.getHeight();
            if (height <= 0) {
                refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = refreshLayout.getHeight();
                        mRecommendCategoryAdapter.setItemViewHeight(height);
                        refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                mRecommendCategoryAdapter.setItemViewHeight(height);
            }
        } else {
            mRecommendCategoryAdapter.setItemViewHeight(height);
        }
        showLoadingView();
        // Location starts in parallel with the banner request below; the two results meet in
        // setBannerDialog and the category data.
        initLocationHelper();
        ivBackTop.setVisibility(View.GONE);
        mPresenter.setLocallifeBurried();
        mPresenter.getLocalLifeRecommendBanners();
    }

    private LocationHelper mLocationHelper;

    private void initLocationHelper() {
        // mLocationHelper is only created inside this callback, so it stays null until the
        // callback runs; refresh checks for that null to request again.
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_LOCATION, "搜索附近商家功能", () ->
                mLocationHelper = new LocationHelper(this, new LocationHelper.CustomLocationListener() {
                    @Override
                    public void onLocationStart() {
                        mTvAddress.setText("定位中...");
                    }

                    @Override
                    public void onLocationUpdate(Location location) {
                        // Only keeps the fix; address, province and city arrive through the
                        // geocoding callback.
                        mLocation = location;
                    }

                    @Override
                    public void onLocationFailed(String error) {
                        // Both the failure path and the geocode path try the pending ad dialog;
                        // tCBannerAlreadyShow stops it from being shown twice.
                        if (mTcBannerADs != null) {
                            setBannerDialog(mTcBannerADs);
                        }
                        mTvAddress.setText(error);
                        // Asks the presenter for province data with empty province and city when
                        // no location is available.
                        mPresenter.getProvince("", "");
                    }

                    @Override
                    public void onLocationGeocodered(String address, String province, String city) {
                        if (mTcBannerADs != null) {
                            setBannerDialog(mTcBannerADs);
                        }
                        mProvice = province;
                        mCity = city;
                        // An empty geocoded address is shown as "定位失败" rather than a blank label.
                        mTvAddress.setText(TextUtils.isEmpty(address) ? "定位失败" : address);
                        mPresenter.getProvince(province, city);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays true for any other request code, so location restarts. For 111 or the GPS code it
        // restarts only if permission is granted and the provider is on; for example, returning
        // from GPS settings with GPS still off leaves location stopped.
        boolean isOpenService = true;
        //权限检测
        if (requestCode == 111 || requestCode == LocationHelper.GPS_REQUEST_CODE) {
            if (!PermissionsUtils.getInstance().hasPermission(this, PermissionsUtils.TYPE_LOCATION)
                    || !LocationHelper.isLocationProviderEnabled()) {
                isOpenService = false;
            }
        }
        if (isOpenService) {
            if (mLocationHelper != null) {
                // Releases the old helper before initLocationHelper builds a new one, so two
                // helpers never report at once.
                mLocationHelper.release();
            }
            initLocationHelper();
        }
    }

    public View getTitleView() {
        return mLlTitleRoot;
    }

    /**
     * Returns whatever view getCategoryHeight gives, or null before initData has created the
     * adapter.
     */
    public View getCategoryView() {
        if (mRecommendCategoryAdapter != null) {
            return mRecommendCategoryAdapter.getCategoryHeight();
        }
        return null;
    }

    String mCity;
    String mProvice;

    @Override
    protected void exceptionRefreshData() {
        mPresenter.getLocalLifeRecommendBanners();
        // Geocodes again only when the city/province pair is reported missing and a fix already
        // exists; without a fix only the banners are requested again.
        if (StringUtils.isNull(mCity, mProvice)) {
            if (mLocationHelper != null && null != mLocation) {
                mLocationHelper.getAddress(mLocation);
            }
        }
    }

    @Override
    protected void initListener() {
        mTvSearchTip = findViewById(R.id.tv_home_search_text);
        mTvSearchTip.setText(StringSpannableUtils.getColorSpannableString(getApplicationContext(), 7, 12, "搜索周边美食  领券省钱", "#D12001", false));
        mTvSearchTip.setOnClickListener(v->{
            if (null != mRecommendCategoryAdapter) {
                if (null != mRecommendCategoryAdapter.getCurrentFragment()) {
                    mRecommendCategoryAdapter.getCurrentFragment().closeCategoryLayout();
                }
            }
            // Search opens only with a city id, a location fix and more than one category. This
            // matches setCategoryData hiding the search bar when there is exactly one category.
            if(mCityId!=null&&mLocation!=null&&ListUtils.notEmpty(mResolveData)&&mResolveData.size()>1){
                LocalLifeSearchActivity.goPage(this,mResolveData,mCityId,mLocation);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Keeps the category item height equal to the refresh layout's height whenever a layout
        // pass changes it; the true flag is passed only on this path, not on the first
        // measurement.
        refreshLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int controlHeight = refreshLayout.getHeight();
            if (height != controlHeight) {
                height = controlHeight;
                if (mRecommendCategoryAdapter != null) {
                    mRecommendCategoryAdapter.setItemViewHeight(height, true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A top offset of 1 px or less means the category section has reached the top of
                // the list, so it becomes sticky and back-to-top appears; otherwise both revert.
                int top = mRecommendCategoryAdapter.getTop();
                if (top <= 1) {
                    mRecommendCategoryAdapter.changeStickyStatus(true);
                    ivBackTop.setVisibility(View.VISIBLE);

                } else {
                    mRecommendCategoryAdapter.changeStickyStatus(false);
                    ivBackTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * Banners are always requested again. Location is retried at the first missing step: no helper
     * means request permission and create one, no fix means start locating, and a fix without city
     * or province means geocode again.
     */
    private void refresh() {
        mPresenter.getLocalLifeRecommendBanners();
        if (mLocationHelper == null) {
            initLocationHelper();
        } else if (null == mLocation) {
            mLocationHelper.startLocation(this);
        } else if (StringUtils.isNull(mCity, mProvice)) {
            if (mLocationHelper != null) {
                mLocationHelper.getAddress(mLocation);
            }
        }
    }

    public boolean isSticky() {
        if (mRecommendCategoryAdapter != null) {
            return mRecommendCategoryAdapter.isSticky();
        }
        return false;
    }

    /**
     * Set before the remaining checks in setBannerDialog, so the dialog is attempted at most once
     * per activity, even when the chosen ad is invalid or one was already shown today.
     */
    private boolean tCBannerAlreadyShow = false;

    final void setBannerDialog(List<BaseAdBean> ads) {
        if (tCBannerAlreadyShow || !ListUtils.notEmpty(ads)) {
            return;
        }
        tCBannerAlreadyShow = true;
        int lastIndex = LocalADUtils.getLastAdIndex();
        // 如果广告没换，index+1，否则取0
        boolean adChanged = LocalADUtils.isADChanged(ads);
        // The ads rotate when the list is unchanged. With 3 ads and lastIndex 0 the next is 1;
        // with lastIndex 2, 3 is not below 3, so it wraps to 0. A changed list always starts at 0.
        int index = adChanged ? 0 : lastIndex + 1 < ads.size() ? lastIndex + 1 : 0;
        BaseAdBean dataBean = ads.get(index);
        // Invalid entries stop here without calling saveADInfo, so the stored index does not
        // advance.
        if (dataBean == null || dataBean.Id <= 0) {
            return;
        }
        String lastAdTime = SpHelper.create("common").getString("LocalTcAdTime", "");
        // The dialog is skipped when the stored "LocalTcAdTime" value equals today's date string
        // from DateUtils.
        if (lastAdTime.equals(DateUtils.getTimeTransformDate(System.currentTimeMillis()))) {
            return;
        }
        LocalADUtils.saveADInfo(ads, index);
        ADDialog dialog = new ADDialog(this);
        dialog.setOwnerActivity(this);
        dialog.setDataBean(dataBean);
        // Shown on the main thread after a 300 ms delay instead of immediately.
        MainThreadHolder.postDelayed(() -> dialog.show(), 300);
    }


    public void setIconList(List<HomeBannersBean.IconCatBean> iconCat) {
        if (mLocalRecommendIconAdapter != null) {
            // An empty list keeps the icons already shown.
            if (!iconCat.isEmpty()) {
                mLocalRecommendIconAdapter.setItemData(iconCat);
            }
        }
    }

    public void setFirstBottomBanner(List<BaseAdBean> ads) {
        if (commonTopBannerAdapter != null) {
            commonTopBannerAdapter.setItemData(ads);
        }
    }


    /**
     * 滚动置顶
     */
    public void scrollShopTop() {
        // Adds up the item counts of every adapter except the last (the category section), giving
        // the first category position. For example, icons 1, banner 1 and activity 2 give a target
        // of 4.
        int adaptersCount = delegateAdapter.getAdaptersCount();
        int itemCount = 0;
        for (int i = 0; i < adaptersCount - 1; i++) {
            DelegateAdapter.Adapter itemLiftList = delegateAdapter.findAdapterByIndex(i);
            itemCount += itemLiftList.getItemCount();
        }
        scrollToPosition(itemCount);
    }

    private void scrollToPosition(int n) {
        // Passes the current first visible position along with the target to the scroll helper.
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        RecycleScrollUtils.scrollToPosition(this, recyclerView, firstPos, n);
    }

    public static void goPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LocalLifeActivity.class);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected LocalRecommendGoodsPresenter getPresenter() {
        return new LocalRecommendGoodsPresenter(this);
    }

    public void setActivityBanner(List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> banners) {
        if (mLocalRecommendActivityAdapter != null) {
            mLocalRecommendActivityAdapter.setItemData(banners);
        }
    }

    public void setSecondBottomBanner(List<BaseAdBean> ads) {
        if (mRecommendCategoryAdapter != null) {
            mRecommendCategoryAdapter.setBannerData(ads);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location helper so it stops reporting after the activity is gone.
        super.onDestroy();
        if (mLocationHelper != null) {
            mLocationHelper.release();
        }
    }

    /**
     * The IListView callbacks end the refresh layout's refresh and load-more states; false marks
     * the attempt as failed.
     */
    @Override
    public void refreshSuccess() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void refreshFailed() {
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreFaid() {
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void loadMoreSuccess() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setNoMoreData(boolean data) {
        refreshLayout.setNoMoreData(data);
    }

    Location mLocation;
    private Integer mCityId;
    private List<MgCatListBean> mResolveData;
    /**
     * A single category hides the search bar. The data and city id are kept for the search click,
     * and mLocation is passed as it is now, which is null if no fix has arrived yet.
     */
    public void setCategoryData(List<MgCatListBean> resolveData, Integer cityId) {
        if (resolveData.size() == 1) {
            mSearch.setVisibility(View.GONE);
        } else {
            mSearch.setVisibility(View.VISIBLE);
        }
        mResolveData = resolveData;
        mCityId = cityId;
        if (mRecommendCategoryAdapter != null) {
            mRecommendCategoryAdapter.setItemData(mLocation , resolveData,cityId);
        }
    }

    public void setADDialog(List<BaseAdBean> ads) {
        mTcBannerADs = ads;
        // Without location permission the list is only stored. With permission the dialog is tried
        // now, and the shown flag keeps the later location callbacks from repeating it.
        if (!PermissionsUtils.getInstance().hasPermission(getApplicationContext(), PermissionsUtils.TYPE_LOCATION)) {
            return;
        }
        if (mTcBannerADs != null) {
            setBannerDialog(mTcBannerADs);
        }
    }

    public void GeocodeCategoryFaild() {}
}
