/*
 * Shows a paged list of shops under a top banner inside one RecyclerView, with a horizontal
 * category strip whose tabs open a filter popup. The host first calls setItemData with itself, the
 * location and the sticky state. On first becoming visible the fragment asks its presenter for a
 * refreshed page, and each load-more asks for the next one. Results come back through setListData,
 * which holds them until initFragmentData has built the adapters, and finishRefreshAndLoad, which
 * ends the running request. Popup choices are written into the category list by the presenter,
 * after which the list jumps to the top and reloads.
 */
package com.xk.span.zutuan.module.local;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.bean.local.EleListWrapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.module.common.CommonTopBannerAdapter;
import com.xk.span.zutuan.module.local.adapter.CategoryLabeLAdapter;
import com.xk.span.zutuan.module.local.adapter.ELEListAdapter;
import com.xk.span.zutuan.module.local.presenter.LocalElePresenter;
import com.xk.span.zutuan.module.local.util.CategoryUtils;
import com.xk.span.zutuan.module.local.view.CategoryItemView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.LocationHelper;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 饿了么
 */
public class LocalEleFragment extends BasePresenterFragment<LocalElePresenter> implements ChildRecyclerViewInterface {
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter delegateAdapter;
    private RecyclerView recyclerViewCategory;
    private ELEListAdapter mELEListAdapter;
    private VirtualLayoutManager layoutManager;
    private CommonTopBannerAdapter commonTopBannerAdapter;
    /**
     * Item view type handed to the banner adapter.
     */
    private int LOCAL_ITEM_TYPE_BANNER = 400;
    LocalLifeActivity mLifeActivity;
    private Location mLocation;
    /**
     * Banner items are applied only once, in initFragmentData, and only when a location is known;
     * setBannerData after that only stores them.
     */
    private List<BaseAdBean> mSecondBottomBanner;
    /**
     * Page delivered before the adapters existed; initFragmentData replays it as a refresh.
     */
    private List<LocaLifeDataBase> mRecords;
    CategoryItemView mCategoryItemView;
    /**
     * Kept so that a setCategoryVisible call made before the views exist still takes effect in
     * initFragmentData.
     */
    private boolean mCategoryVisible;
    private boolean mIsSticky;
    CategoryLabeLAdapter mCategoryLabeLAdapter;
    private ParentRecyclerView parentRecyclerView;
    private ChildRecyclerView recyclerView;
    private List<CategoryWapperBean> mCategorys;

    /**
     * The host may link the parent list before or after initView; both this method and initView
     * pass it on, so either order works.
     */
    @Override
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
        if (recyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        mSmartRefreshLayout = findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off here, so the only gesture this layout handles is load-more, which
        // asks for the next page with requestData(false).
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        recyclerViewCategory = findViewById(R.id.recycler_category);
        mCategoryItemView = (CategoryItemView) findViewById(R.id.civ_category_view);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        initPageStatusUtils(mSmartRefreshLayout);
        if (parentRecyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    protected LocalElePresenter getPresenter() {
        // An existing presenter is reused and bound again to this fragment instead of being
        // recreated.
        if (mPresenter == null) {
            return new LocalElePresenter(this);
        } else {
            mPresenter.setView(this);
            return mPresenter;
        }
    }

    /**
     * 更新SmartRefresh刷新状态:弹窗弹起时不能刷新页面
     */
    final void updateSmartRefreshStatus() {
        // While the category popup is showing, host refresh, this list and the parent list are all
        // locked, and they are released again when it closes. If any of the three references is
        // still null, nothing changes.
        if (mLifeActivity != null && recyclerView != null && parentRecyclerView != null) {
            mLifeActivity.setRefreshEnable(!mCategoryItemView.isShowing());
            recyclerView.setCanScroll(!mCategoryItemView.isShowing());
            parentRecyclerView.setCanScroll(!mCategoryItemView.isShowing());
        }
    }

    @Override
    public void closeCategoryLayout() {
        if (mCategoryItemView != null && mCategoryItemView.isShowing()) {
            mCategoryItemView.dissmiss();
        }
    }

    /**
     * 弹窗显示时不能进行滑动操作
     */
    @Override
    public boolean canScroll() {
        // Relies on mCategoryItemView having been found in initView.
        return !mCategoryItemView.isShowing();
    }

    @Override
    protected void initListener() {

    }

    /**
     * True from requestData until finishRefreshAndLoad, so at most one request runs at a time.
     */
    private boolean loading = false;
    /**
     * A refresh asked for while a request runs; finishRefreshAndLoad sends it.
     */
    private boolean refreshPending = false;

    @Override
    protected void initFragmentData() {
        layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        commonTopBannerAdapter = new CommonTopBannerAdapter(context, this, LOCAL_ITEM_TYPE_BANNER);
        mELEListAdapter = new ELEListAdapter(context);
        commonTopBannerAdapter.setElevation(0);
        commonTopBannerAdapter.setBannerStyle(BannerView.STYLE_NOT_INDICATOR);
        // Adapters are stacked in the order they are added, so the banner sits above the shop
        // rows.
        delegateAdapter.addAdapter(commonTopBannerAdapter);
        delegateAdapter.addAdapter(mELEListAdapter);
        recyclerView.setLayoutManager(layoutManager);
        commonTopBannerAdapter.setAutoWidthAndHeight(351, 100, 1);
        recyclerView.setAdapter(delegateAdapter);
        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCategorys = CategoryUtils.getCategorys();
        mCategoryLabeLAdapter = new CategoryLabeLAdapter(mCategorys);
        mCategoryLabeLAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mLifeActivity != null) {
                    mLifeActivity.scrollShopTop();
                }
                // Tapping the selected tab while the popup is open only closes the popup. Tapping
                // a different tab closes it and falls through, so the popup reopens with that
                // tab's data.
                if (mCategoryItemView.isShowing()) {
                    mCategoryItemView.dissmiss();
                    //同一个分类item再次点击时，关闭弹窗并刷新状态
                    if (mCategoryLabeLAdapter.getData().get(position).isTagSelect) {
                        mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());
                        mCategoryLabeLAdapter.notifyDataSetChanged();
                        return;
                    }
                }

                // The dismiss listener unlocks scrolling and the tab's open state. A label pick or
                // a filter confirm first has the presenter update the selection inside the
                // category list that requestData sends, then resets the list and reloads.
                mCategoryItemView.setData(mCategoryLabeLAdapter.getData().get(position))
                        .setOnDismissListener(() -> {
                            updateSmartRefreshStatus();
                            mCategoryLabeLAdapter.setOpen(false);
                            mCategoryLabeLAdapter.notifyDataSetChanged();
                        })
                        .setOnLabelSelectListener((firstIndex, secondIndex, thirdIndex) -> {
                            mPresenter.updateSelectData(mCategoryLabeLAdapter.getData(), firstIndex, secondIndex, thirdIndex);
                            updateAndRequest();
                        })
                        .setOnFilterConfirmListener((firstIndex, openOrClose, secondIndex, thirdIndex) -> {
                            mPresenter.updateFilterData(mCategoryLabeLAdapter.getData(), firstIndex, openOrClose, secondIndex, thirdIndex);
                            updateAndRequest();
                        })
                        .show();
                // Marks the tab strip open and moves the selection to the tapped tab before
                // scrolling is locked.
                mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());

                mCategoryLabeLAdapter.setSelected(position);
                updateSmartRefreshStatus();
            }
        });
        recyclerViewCategory.setAdapter(mCategoryLabeLAdapter);
        setCategoryBg(mIsSticky);
        mELEListAdapter.setOnItemClickListener((view, position) -> {
            switch (view.getId()) {
                case R.id.rrl_root:
                    // Assumes the item at this position is an EleListWrapperBean and opens the
                    // shop through its wx_path.
                    String wx_path = ((EleListWrapperBean) mELEListAdapter.getDatas().get(position)).mEleShopItemBean.link.wx_path;
                    WxUtils.openEleMini(getActivity(), wx_path);
                    break;
                case R.id.rtv_open_setting:/*打开地理获取权限*/
                    // Missing location permission leads to the app settings screen. Only when
                    // permission is granted but the location provider is off does the location
                    // settings screen open. If both are fine, nothing happens.
                    if (!PermissionsUtils.getInstance().hasPermission(getActivity(), PermissionsUtils.TYPE_LOCATION)) {
                        PermissionsUtils.getInstance().openSettingActivity(getActivity());
                    } else if (!LocationHelper.isLocationProviderEnabled()) {
                        LocationHelper.openLocationServer(getActivity(), LocationHelper.GPS_REQUEST_CODE);
                    }
                    break;
            }
        });
        if (commonTopBannerAdapter != null && mSecondBottomBanner != null && mLocation != null) {
            commonTopBannerAdapter.setItemData(mSecondBottomBanner);
        }
        setCategoryVisible(mCategoryVisible);
        // Set before replaying mRecords so that setListData applies them instead of storing them
        // again.
        isInit = true;
        if (ListUtils.notEmpty(mRecords)) {
            setListData(true, mRecords);
        }
    }

    private void setCategoryBg(boolean isSticky) {
        // White when the strip is stuck to the top, the main background color otherwise.
        recyclerViewCategory.setBackgroundColor(ResUtils.getColor(isSticky ? R.color.color_white : R.color.color_main_bg2));
        mCategoryLabeLAdapter.changeStickStatus(isSticky);
        mCategoryLabeLAdapter.notifyDataSetChanged();
    }

    private boolean isInit = false;

    /**
     * 条件切换，页面数据重置并刷新
     */
    final void updateAndRequest() {
        // Jumps to the first item before the refreshed page replaces the list, so the new results
        // show from the top.
        scrollToPosition(0);//切换数据，列表需要移动到指定位置
        requestData(true);
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition(int pos) {
        RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, layoutManager.findFirstVisibleItemPosition(), pos);
    }

    @Override
    public void changeStickyStatus(boolean isSticky) {
        // The flag is stored even when the views are not built yet, and initFragmentData applies
        // it through setCategoryBg.
        this.mIsSticky = isSticky;
        if (recyclerViewCategory != null) {
            recyclerViewCategory.setBackgroundColor(ResUtils.getColor(isSticky ? R.color.color_white : R.color.color_main_bg2));
            mCategoryLabeLAdapter.changeStickStatus(isSticky);
            mCategoryLabeLAdapter.notifyDataSetChanged();
        }
    }

    public void requestData(boolean refresh) {
        // A load-more call made while a request is running is dropped; a refresh, such as one
        // from a category change, is kept and sent once that request finishes.
        if (loading) {
            refreshPending |= refresh;
            return;
        }
        // The presenter is created here if it does not exist yet, so a request can be sent even
        // when none was set up before.
        loading = true;
        if (mPresenter == null) {
            initPresenter();
        }
        mPresenter.getEleRecommendShop("alibaba.alsc.union.eleme.promotion.storepromotion.query",
                mLocation, mCategorys, refresh);

    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying from the error page always loads a fresh first page.
        requestData(true);
    }

    public void finishRefreshAndLoad() {
        // loading is cleared before the queued refresh is sent; otherwise requestData would only
        // queue it again. For example, if a category change arrives during a load-more, it is sent
        // here as requestData(true).
        loading = false;
        if (mSmartRefreshLayout != null) {
            // Only load-more can be in progress, since refresh is disabled on this layout.
            mSmartRefreshLayout.finishLoadMore();
        }
        if (refreshPending) {
            refreshPending = false;
            requestData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Needs mLifeActivity to be set through setItemData before the fragment becomes
            // visible, so the strip can match the host's sticky state.
            if (mLifeActivity.isSticky() != mIsSticky) {
                changeStickyStatus(mLifeActivity.isSticky());
            }

        }
        // The first time the fragment becomes visible it shows the loading view and requests a
        // refreshed page; later visibility changes only resync the sticky state.
        if (isVisibleToUser && !firstLoadFinish) {
            firstLoadFinish = true;
            showLoadingView();
            requestData(true);
        }
    }

    @Override
    protected int initResId() {
        return R.layout.local_recommend_goods_fragment;
    }

    public static LocalEleFragment newInstance() {
        LocalEleFragment fragment = new LocalEleFragment();
        return fragment;
    }

    /**
     * Only stores the values and draws nothing; the location is sent with each request and decides
     * whether the banner is shown.
     */
    public void setItemData(LocalLifeActivity lifeActivity, Location location, boolean isSticky) {
        this.mLifeActivity = lifeActivity;
        this.mLocation = location;
        this.mIsSticky = isSticky;
    }

    private boolean firstLoadFinish = false;

    /**
     * Before initFragmentData only the latest records are kept, and they are later applied as a
     * refresh. A non-empty page replaces or appends rows and allows more loading. An empty page
     * clears the list on refresh and turns off further load-more in both cases.
     */
    public void setListData(boolean refresh, List<LocaLifeDataBase> records) {
        if (!isInit) {
            this.mRecords = records;
            return;
        }
        if (ListUtils.notEmpty(records)) {
            if (refresh) {
                mELEListAdapter.setDataList(records);
            } else {
                mELEListAdapter.addDataList(records);
            }
            mSmartRefreshLayout.setNoMoreData(false);
        } else {
            if (refresh) {
                mELEListAdapter.setDataList(new ArrayList<>());
            }
            mSmartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Also resyncs the strip background with the host's current sticky state.
            setCategoryBg(mLifeActivity.isSticky());
        }
    }

    public void setBannerData(List<BaseAdBean> records) {
        this.mSecondBottomBanner = records;
    }

    public void setCategoryVisible(boolean visible) {
        this.mCategoryVisible = visible;
        if (recyclerViewCategory != null) {
            // GONE removes the strip from the layout rather than leaving a blank gap.
            recyclerViewCategory.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
