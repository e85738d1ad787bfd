/*
 * Shows a search result list of local deals under a horizontal row of category labels, each of
 * which opens a selection and filter panel. A host supplies location, category, city and keyword
 * through setItemData, setCategory and search, and the first time the fragment becomes visible it
 * starts a load. Every list load goes through requestData, which allows one request at a time
 * using the loading and refreshPending flags. setListData puts results into the list, and
 * finishRefreshAndLoad closes a request and sends any refresh that waited.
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
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.bean.local.MTListWrapperBean;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.module.local.adapter.CategoryLabeLAdapter;
import com.xk.span.zutuan.module.local.adapter.MTListAdapter;
import com.xk.span.zutuan.module.local.presenter.LocalMeituanSearchResultPresenter;
import com.xk.span.zutuan.module.local.view.CategoryItemView;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMeiTuanSearchResultFragment extends BasePresenterFragment<LocalMeituanSearchResultPresenter> {

    private int mCategoryId0;
    /**
     * Kept as a nullable Integer and passed to the presenter unchanged, so a null city is
     * forwarded as null.
     */
    private Integer mCityId;
    private List<CategoryWapperBean> mCategoryWapperBeans;
    private Location mLocation;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private MTListAdapter mMTListAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean loading = false;
    /**
     * Records that at least one refresh arrived while a request was running, so several such
     * refreshes collapse into a single later reload.
     */
    private boolean refreshPending = false;
    private RecyclerView recyclerViewCategory;
    CategoryItemView mCategoryItemView;
    CategoryLabeLAdapter mCategoryLabeLAdapter;
    /**
     * Cleared by setItemData so that the next time the fragment becomes visible it loads again
     * with the new parameters.
     */
    private boolean firstLoadFinish = false;
    private VirtualLayoutManager layoutManager;
    private String mKey = "";


    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-down refresh is off. New first pages come only from search, label or filter
        // changes, or the error-page retry, while pulling up loads the next page.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mCategoryItemView = (CategoryItemView) findViewById(R.id.civ_category_view);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.recycler_category);

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false, false, mKey);
            }
        });
        initPageStatusUtils(mSmartRefreshLayout);
    }

    @Override
    protected LocalMeituanSearchResultPresenter getPresenter() {
        // Reuses the existing presenter when there is one, and only builds a new one bound to this
        // fragment when mPresenter is still null.
        return mPresenter == null ? new LocalMeituanSearchResultPresenter(this) : mPresenter;
    }

    public void closeCategoryLayout() {
        if (mCategoryItemView != null && mCategoryItemView.isShowing()) {
            mCategoryItemView.dissmiss();
        }
    }

    @Override
    protected void initFragmentData() {
        showLoadingView();
        layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mMTListAdapter = new MTListAdapter(context);
        delegateAdapter = mMTListAdapter.createDelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // The label row scrolls horizontally, and the label adapter starts with no data until
        // setCategory supplies a list.
        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCategoryLabeLAdapter = new CategoryLabeLAdapter(null);
        mCategoryLabeLAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mCategoryItemView.isShowing()) {
                    mCategoryItemView.dissmiss();
                    // tapping the already selected tag only closes the open panel
                    if (mCategoryLabeLAdapter.getData().get(position).isTagSelect) {
                        mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());
                        mCategoryLabeLAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // The panel is filled from the tapped label's data. Both a level selection and a
                // filter confirmation first write the choice into the label list through the
                // presenter and then reload from the top.
                mCategoryItemView.setData(mCategoryLabeLAdapter.getData().get(position))
                        .setOnDismissListener(() -> {
                            mCategoryLabeLAdapter.setOpen(false);
                            mCategoryLabeLAdapter.notifyDataSetChanged();
                        })
                        .setOnLabelSelectListener((level, categoryId, isChangeCity) -> {
                            mPresenter.updateSelectData(mCategoryLabeLAdapter.getData(), level, categoryId, isChangeCity);
                            updateAndRequest();
                        })
                        .setOnFilterConfirmListener((type, categoryId, filterId, filterValue) -> {
                            mPresenter.updateFilterData(mCategoryLabeLAdapter.getData(), type, categoryId, filterId, filterValue);
                            updateAndRequest();
                        }).show();
                // Mirrors the panel's actual visibility after show, so the label row draws its
                // open state only when the panel really appeared.
                mCategoryLabeLAdapter.setOpen(mCategoryItemView.isShowing());
                mCategoryLabeLAdapter.setSelected(position);
            }
        });
        mMTListAdapter.setOnItemClickListener((v, position) -> {
            switch (v.getId()) {
                case R.id.ll_deal_root:
                case R.id.rrl_root:
                case R.id.tv_more:
                    // The three view ids belong to rows whose item is cast to MTListWrapperBean.
                    // The shop page opens only when shopInfo exists and its shopUuid passes
                    // StringUtils.isNotNull.
                    MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfo = ((MTListWrapperBean) mMTListAdapter.getDatas().get(position)).mRecordsBean.shopInfo;
                    if (shopInfo != null && StringUtils.isNotNull(shopInfo.shopUuid)) {
                        LocallifeMTShopDetailActivity.goPage(getActivity(), (MTListWrapperBean) mMTListAdapter.getDatas().get(position));
                    }
                    break;
            }
        });
        // Starts the labels in their sticky style, matching the white background that setCategory
        // and changeStickyStatus(true) give the row.
        mCategoryLabeLAdapter.changeStickStatus(true);
        recyclerViewCategory.setAdapter(mCategoryLabeLAdapter);
    }


    final void updateAndRequest() {
        // Scrolls back to the top before the refresh so the new first page is seen from its start.
        scrollToPosition(0);
        requestData(true, false, mKey);
    }

    private void scrollToPosition(int toPosition) {
        // Passes the current first visible position along with the target, so the helper knows
        // where the scroll begins.
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, firstItemPosition, toPosition);
    }

    public void changeStickyStatus(boolean sticky) {
        if (recyclerViewCategory != null) {
            // Sticky uses the white background and non-sticky uses color_main_bg2. The adapter is
            // redrawn so each label picks up the matching style.
            recyclerViewCategory.setBackgroundColor(sticky ? ResUtils.getColor(R.color.color_white) : ResUtils.getColor(R.color.color_main_bg2));
            mCategoryLabeLAdapter.changeStickStatus(sticky);
            mCategoryLabeLAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !firstLoadFinish) {
            firstLoadFinish = true;
            // When no category list has been set yet (null or empty), the first load asks
            // getMTListInfo. Otherwise it goes straight to getDealList with the stored categories.
            requestData(true, ListUtils.isEmpty(mCategoryWapperBeans), mKey);
        }
    }


    /**
     * Single entry point for list loads. While a request is in flight a load-more is dropped and a
     * refresh (a new search or filter change) is kept until finishRefreshAndLoad sends it with the
     * current keyword, so "loading" must be cleared by finishRefreshAndLoad when the presenter
     * finishes, or no later request will ever run.
     */
    private void requestData(boolean isRefresh, boolean isReqCategory, String key) {
        if (loading) {
            // A load-more (false) leaves the flag as it is, while a refresh (true) sets it. For
            // example, two searches during one request cause just one reload afterwards.
            refreshPending |= isRefresh;
            return;
        }
        loading = true;
        if (mPresenter == null) {
            // Covers a request made before a presenter exists, such as a visibility change that
            // arrives early.
            initPresenter();
        }
        if (isReqCategory) {
            mPresenter.getMTListInfo(mCityId, mCategoryId0, mLocation, isRefresh, key);
        } else {
            mPresenter.getDealList(mCityId, mCategoryId0, mCategoryWapperBeans, mLocation, isRefresh, key);
        }
    }

    public List<LocaLifeDataBase> getDatas() {
        // Returns a fresh empty list before initFragmentData has run, so this path never hands
        // back null.
        return mMTListAdapter == null ? new ArrayList<>() : mMTListAdapter.getDatas();
    }


    @Override
    protected void exceptionRefreshData() {
        // The error-page retry reloads the first page with the current keyword and stored
        // categories.
        requestData(true, false, mKey);
    }

    public void setListData(boolean isRefresh, List<LocaLifeDataBase> deals, boolean hasMore) {
        if (mMTListAdapter == null) {
            return;
        }
        // The incoming deals are always shown. hasMore only switches the footer between its normal
        // and no-more-data states.
        if (isRefresh) {
            mMTListAdapter.setNewData(deals);
        } else {
            mMTListAdapter.addDataList(deals);
        }
        // setNoMoreData(!hasMore) means hasMore false puts the footer into its end state, and
        // load-more stops until a refresh page with hasMore true arrives.
        mSmartRefreshLayout.setNoMoreData(!hasMore);
    }

    public void finishRefreshAndLoad() {
        // The flag is cleared before the pending check so that the requestData call below is not
        // itself treated as in flight.
        loading = false;
        if (mSmartRefreshLayout != null) {
            // The null check allows this to run before initView has found the refresh layout.
            // finishLoadMore ends the footer's loading state.
            mSmartRefreshLayout.finishLoadMore();
        }
        if (refreshPending) {
            refreshPending = false;
            // The waiting refresh uses mKey rather than a saved key. Because search stores mKey
            // first, the latest keyword wins.
            requestData(true, false, mKey);
        }
    }

    @Override
    protected int initResId() {
        return R.layout.local_mt_search_result_fragment;
    }


    public static LocalMeiTuanSearchResultFragment newInstance() {
        return new LocalMeiTuanSearchResultFragment();
    }


    /**
     * Only stores the parameters and shows the loading view. The request itself waits for the next
     * setUserVisibleHint(true).
     */
    public void setItemData(Location location, int categoryId, Integer cityId, String key) {
        mLocation = location;
        mCategoryId0 = categoryId;
        mCityId = cityId;
        mKey = key;
        firstLoadFinish = false;
        showLoadingView();
    }

    public void setCategory(List<CategoryWapperBean> list) {
        // The list is stored even when the label adapter does not exist yet. Requests then use it,
        // but the label row is only filled when the adapter is already there.
        mCategoryWapperBeans = list;
        if (mCategoryLabeLAdapter != null) {
            mCategoryLabeLAdapter.setNewData(list);
            recyclerViewCategory.setBackgroundColor(ResUtils.getColor(R.color.color_white));
        }
    }

    public void search(String key) {
        mKey = key;
        showLoadingView();
        // Searching with a new key always loads the first page and keeps the current categories.
        // It still goes through the in-flight guard, so it waits if a load is running.
        requestData(true, false, key);
    }

    public void disableLoadmore() {
        // Turns off the pull-up load-more gesture. The footer state set by setListData is left
        // unchanged.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    public void enableLoadmore() {
        mSmartRefreshLayout.setEnableLoadMore(true);
    }
}
