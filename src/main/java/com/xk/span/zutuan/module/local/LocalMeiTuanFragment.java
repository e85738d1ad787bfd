/*
 * Shows a paged list of deals for one top-level category, with a horizontal row of category labels
 * above it; tapping a label opens a dropdown (CategoryItemView) for choosing sub-categories and
 * filters. The host activity must call setItemData (location, city, category, sticky state) before
 * the fragment becomes visible, and may hand over a ParentRecyclerView that the inner list links
 * to for nested scrolling. Requests start on first visibility, on load-more and on label or filter
 * changes. They all pass through requestData to the presenter, which answers with setListData and
 * then finishRefreshAndLoad. While the dropdown is showing, the inner list, the parent list and
 * the activity's refresh are all prevented from scrolling.
 */
package com.xk.span.zutuan.module.local;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.bean.local.MTListWrapperBean;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.module.local.adapter.CategoryLabeLAdapter;
import com.xk.span.zutuan.module.local.adapter.MTListAdapter;
import com.xk.span.zutuan.module.local.presenter.LocalMeituanPresenter;
import com.xk.span.zutuan.module.local.view.CategoryItemView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a child page of LocalLifeActivity and exposes its inner list through
 * ChildRecyclerViewInterface so the parent list can coordinate scrolling.
 */
public class LocalMeiTuanFragment extends BasePresenterFragment<LocalMeituanPresenter> implements ChildRecyclerViewInterface{

    private ChildRecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    private MTListAdapter mMTListAdapter;
    private boolean loading = false;
    private boolean refreshPending = false;
    CategoryItemView mCategoryItemView;
    CategoryLabeLAdapter mCategoryLabeLAdapter;
    private ParentRecyclerView parentRecyclerView;

    private RecyclerView recyclerViewCategory;
    /**
     * Set once, on the first visible call, so the initial loading view and first-load request
     * happen only one time per fragment instance.
     */
    private boolean firstLoadFinish = false;
    /**
     * Boxed and passed to the presenter unchanged, so it may be null.
     */
    private Integer mCityId;
    private int mCategoryId0;
    private Location mLocation;
    /**
     * The sticky state last applied to the labels; setUserVisibleHint compares it with the
     * activity's state to catch changes made while this page was hidden.
     */
    private boolean mIsSticky;

    LocalLifeActivity mLifeActivity;

    /**
     * May run before or after initView; initView also links the parent when it is already set, so
     * the order of the two calls does not matter.
     */
    @Override
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
        if(recyclerView != null){
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }


    @Override
    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        recyclerView = (ChildRecyclerView) findViewById(R.id.recycler_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Only load-more is enabled here; refreshes come from first visibility, label or filter
        // changes, and exceptionRefreshData.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mCategoryItemView = (CategoryItemView) findViewById(R.id.civ_category_view);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.recycler_category);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes isRefresh false, so the presenter's result is appended rather
                // than replacing the list.
                requestData(false,false);
            }
        });

        initPageStatusUtils(mSmartRefreshLayout);
        if(parentRecyclerView != null){
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    protected LocalMeituanPresenter getPresenter() {
        // Reuses an existing presenter and rebinds it to this fragment, so state held in the
        // presenter survives a recreated view.
        if(mPresenter == null){
            return new LocalMeituanPresenter(LocalMeiTuanFragment.this);
        }
        mPresenter.setView(LocalMeiTuanFragment.this);
        return mPresenter;
    }

    /**
     * All three scroll and refresh switches follow the dropdown; nothing changes unless the
     * activity and both lists are present.
     */
    final void updateSmartRefreshStatus() {
        if(mLifeActivity != null && recyclerView != null && parentRecyclerView != null){
            mLifeActivity.setRefreshEnable(!mCategoryItemView.isShowing());
            recyclerView.setCanScroll(!mCategoryItemView.isShowing());
            parentRecyclerView.setCanScroll(!mCategoryItemView.isShowing());
        }
    }

    @Override
    public void closeCategoryLayout() {
        if(mCategoryItemView != null && mCategoryItemView.isShowing()){
            mCategoryItemView.dissmiss();
        }
    }

    @Override
    protected void initFragmentData() {
        layoutManager = new VirtualLayoutManager(context, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mMTListAdapter = new MTListAdapter(context);
        // The list adapter builds the DelegateAdapter from the same VirtualLayoutManager, so both
        // must be created in this order before setAdapter.
        delegateAdapter = mMTListAdapter.createDelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);


        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCategoryLabeLAdapter = new CategoryLabeLAdapter(null);
        mCategoryLabeLAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(mLifeActivity != null){
                    mLifeActivity.scrollShopTop();
                }
                // Acts as a toggle: tapping the selected label while its dropdown is open only
                // closes it, whereas another label closes the dropdown and reopens it with that
                // label's data. For example, with label 2 open, tapping 2 returns here, while
                // tapping 3 falls through and shows label 3.
                if(mCategoryItemView.isShowing()){
                    mCategoryItemView.dissmiss();
                    CategoryWapperBean categoryWapperBean = mCategoryLabeLAdapter.getData().get(position);
                    if(categoryWapperBean.isTagSelect){
                        mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());
                        mCategoryLabeLAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                mCategoryItemView.setData(mCategoryLabeLAdapter.getData().get(position))
                        .setOnDismissListener(()->{
                            updateSmartRefreshStatus();
                            mCategoryLabeLAdapter.setOpen(false);
                            mCategoryLabeLAdapter.notifyDataSetChanged();
                        })
                        .setOnLabelSelectListener((currentPostion,labelPosition,labelItemPosition)->{
                            // The presenter updates the selection inside the adapter's category
                            // data, and updateAndRequest then reloads the list from the top using
                            // that data.
                            mPresenter.updateSelectData(mCategoryLabeLAdapter.getData(),currentPostion,labelPosition,labelItemPosition);
                            updateAndRequest();
                        })
                        .setOnFilterConfirmListener((currentPostion,tagResult,labelPosition,labelItemPosition)->{
                            mPresenter.updateFilterData(mCategoryLabeLAdapter.getData(),currentPostion,tagResult,labelPosition,labelItemPosition);
                            updateAndRequest();
                        }).show();
                // Read after show(), so the adapter marks the label open only if the dropdown
                // actually appeared.
                mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());
                mCategoryLabeLAdapter.setSelected(position);
                updateSmartRefreshStatus();
            }
        });
        mMTListAdapter.setOnItemClickListener((view, position) -> {
            switch (view.getId()) {

                case R.id.ll_deal_root:
                case R.id.rrl_root:
                case  R.id.tv_more: {
                    // Item taps are ignored while the dropdown covers the list.
                    if(!canScroll()){
                        return;
                    }
                    // Assumes the item at a clickable position is an MTListWrapperBean; navigation
                    // happens only when its shop has a non-empty shopUuid.
                    MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfo = ((MTListWrapperBean) mMTListAdapter.getDatas().get(position)).mRecordsBean.shopInfo;
                    if (shopInfo != null && StringUtils.isNotNull(shopInfo.shopUuid)) {
                        LocallifeMTShopDetailActivity.goPage(getActivity(), (MTListWrapperBean) mMTListAdapter.getDatas().get(position));
                    }
                    break;
                }
            }
        });

        recyclerViewCategory.setAdapter(mCategoryLabeLAdapter);

        // Applies the sticky state stored earlier, because changeStickyStatus only records the
        // flag while the label list does not exist yet.
        setLabelBackground(mIsSticky);
    }

    @Override
    public boolean canScroll() {
        return !mCategoryItemView.isShowing();
    }

    private void setLabelBackground(boolean isSticky) {
        mCategoryLabeLAdapter.changeStickStatus(isSticky);
        mCategoryLabeLAdapter.notifyDataSetChanged();
        recyclerViewCategory.setBackgroundColor(ResUtils.getColor(isSticky?R.color.color_white:R.color.color_main_bg2));
    }

    /**
     * Scrolls to the top first so the refreshed list, which replaces the old one, is seen from its
     * start.
     */
    final void updateAndRequest() {
        scrollToPosition(0);
        requestData(true,false);
    }

    private void scrollToPosition(int position) {
        // Passes the current first visible position so the helper can decide how to scroll to the
        // target.
        RecycleScrollUtils.scrollToPosition(getActivity(),recyclerView,layoutManager.findFirstVisibleItemPosition(),position);
    }

    @Override
    public void changeStickyStatus(boolean isSticky) {
        mIsSticky = isSticky;
        if(recyclerViewCategory != null){
            recyclerViewCategory.setBackgroundColor(ResUtils.getColor(isSticky?R.color.color_white:R.color.color_main_bg2));
            mCategoryLabeLAdapter.changeStickStatus(isSticky);
            mCategoryLabeLAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
            // Resyncs the label background with the activity, which must already be set through
            // setItemData.
            setLabelBackground(mLifeActivity.isSticky());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mLifeActivity is used without a null check, so setItemData must have been called before
        // the page becomes visible.
        if(isVisibleToUser && (mLifeActivity.isSticky() != mIsSticky)){
            changeStickyStatus(mLifeActivity.isSticky());
        }
        // Lazy first load: runs only the first time the page is shown, with a loading view and
        // isFirstLoad true.
        if(isVisibleToUser && !firstLoadFinish){
            firstLoadFinish = true;
            showLoadingView();
            requestData(true, true);
        }

    }

        /**
         * Reentry guard: while a request is in flight, further load-more calls are dropped and a
         * refresh is kept until finishRefreshAndLoad sends it. The flag is cleared only in
         * finishRefreshAndLoad, so the presenter must call that on every success or failure path,
         * or paging stops for good.
         */
        private void requestData(boolean isRefresh, boolean isFirstLoad) {
            if (loading) {
                refreshPending |= isRefresh;
                return;
            }
            loading = true;
            if (mPresenter == null) {
                initPresenter();
            }
            // The first load, or any load before categories exist, uses getMTListInfo. Later loads
            // use getDealList with the current category selection, so filters apply only once
            // labels are present.
            if (isFirstLoad || mCategoryLabeLAdapter.getData().isEmpty()) {
                mPresenter.getMTListInfo(mCityId,mCategoryId0,mLocation,isRefresh);
            } else {
                mPresenter.getDealList(mCityId,mCategoryId0,mCategoryLabeLAdapter.getData(),mLocation,isRefresh);
            }
    }

    @Override
    protected void exceptionRefreshData() {
        requestData(true,false);
    }

    public void setListData(boolean isRefresh, List<LocaLifeDataBase> dealList, boolean hasMore) {
        if(mMTListAdapter == null){
            return;
        }
        // The incoming dealList replaces the list on refresh and is appended otherwise; hasMore
        // only decides the no-more-data footer.
        if(isRefresh){
            mMTListAdapter.setNewData(dealList);
        }else{
            mMTListAdapter.addDataList(dealList);
        }
        // Signals no more data when hasMore is false, which also stops further load-more
        // callbacks.
        mSmartRefreshLayout.setNoMoreData(!hasMore);

    }

    public List<LocaLifeDataBase> getDatas() {
        // Returns a new empty list before the adapter is created, so callers never get null.
        if(mMTListAdapter == null){
            return new ArrayList<>();
        }
        return mMTListAdapter.getDatas();
    }

    /**
     * The flag is cleared before replaying, otherwise the replayed refresh would be dropped by the
     * guard. For example, a refresh requested during a load-more sets refreshPending; when the
     * load-more finishes, the flag is reset and one refresh is sent.
     */
    public void finishRefreshAndLoad() {
        loading = false;
        if(mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishLoadMore();
        }
        if(refreshPending){
            refreshPending = false;
            requestData(true,false);
        }
    }

    /**
     * Takes no arguments; the host configures the fragment afterwards through setItemData.
     */
    public static LocalMeiTuanFragment newInstance() {
        return new LocalMeiTuanFragment();
    }

    /**
     * Only stores the values; they take effect on the next request and when initFragmentData
     * applies the sticky state.
     */
    public void setItemData(LocalLifeActivity localLifeActivity, Location location, int categoryId0, Integer cityId,boolean isSticky) {
        mLifeActivity = localLifeActivity;
        mLocation = location;
        mCategoryId0 = categoryId0;
        mCityId = cityId;
        mIsSticky = isSticky;
    }

    public void setCategory(List<CategoryWapperBean> categoryList) {
        // Ignored until initFragmentData has created the label adapter, so categories sent earlier
        // are lost.
        if(mCategoryLabeLAdapter != null){
            mCategoryLabeLAdapter.setNewData(categoryList);
        }
    }

    public void setCategoryVisible(boolean isVisible) {
        // Has no effect before initView has found the label list.
        if(recyclerViewCategory != null){
            recyclerViewCategory.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }





    @Override
    protected int initResId() {
        return R.layout.local_mt_recommend_goods_fragment;
    }

}
