/*
 * Shows paged search results for one keyword in a pull-to-refresh list and splices topic entries
 * from a second request into that list. Each load goes through requestPageData, which on the first
 * page also restarts the topic request, and then searchGoodsALL, whose callbacks replace or append
 * adapter data and close the refresh and load-more states. The goods and topic requests run at the
 * same time and share specialListBeanList, specialInsertPosition and loadFinish, so formatData
 * runs from whichever of the two callbacks finishes second. Sort and coupon choices from
 * SearchFilterView are stored in order and hasQuan and take effect by starting a refresh.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.event.AllEmptyEvent;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultListAdapter;
import com.xk.span.zutuan.module.search.ui.view.SearchFilterView;
import com.xk.span.zutuan.module.search.utils.SearchResultRecordUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllSearchResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {
    /**
     * 商品详情间隔插入的专题
     */
    private final int SPECIAL_INSERT_SPEC = 7;
    /**
     * Topics still waiting to be inserted; formatData removes each one it places, so the topics
     * left over carry into later pages.
     */
    private List<SpecialListBean> specialListBeanList;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Sent to the search API as 1 or 0, taken from the filter view's hasQuan flag.
     */
    private int hasQuan = 0;
    /**
     * Sort code from the filter view; the comprehensive options built in initView use 0 and 5.
     */
    private int order = 0;
    private String mSearchKey;
    private RecyclerView searchRecyclerView;
    private SearchResultListAdapter searchResultListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private SearchFilterView searchFilterView;
    private ImageView mBackTop;
    /**
     * Set to true once a goods request has ended, so a topic response that arrives later still
     * calls formatData itself.
     */
    private boolean loadFinish = false;
    /**
     * Adapter index for the next topic. It is reset to 6 for every first-page load and moves
     * forward by SPECIAL_INSERT_SPEC after each insertion.
     */
    private int specialInsertPosition = 6;
    /**
     * Last tens bucket of the last visible position that was reported, so the statistics event
     * fires only when the bucket changes.
     */
    private int stopScrollLastIndex = 0;

    @Override
    protected int initResId() {
        return R.layout.search_resule_fragment;
    }

    @Override
    protected void initView() {
        searchRecyclerView = findViewById(R.id.search_recycler);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mBackTop = findViewById(R.id.back_top);
        searchFilterView = findViewById(R.id.fl_filter);
        initPageStatusUtils(mRefreshLayout);
        showLoadingView();
        List<SearchFilterView.ComprehensiveData> comprehensiveDataList = new ArrayList<>();
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(0, "综合", "综合"));
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(5, "佣金从高到低", "佣金"));
        // Builds the filter bar with the two comprehensive sort options; their first numbers
        // become order in onViewClick.
        searchFilterView.setShowFilter(false, true).setForeView(mRefreshLayout).setComprehensiveDataList(comprehensiveDataList).setOnFilterClickListener(this);
        searchResultListAdapter = new SearchResultListAdapter(0, new ArrayList<>());
        searchRecyclerView.setLayoutManager(new CoustomLinearLayoutManger(getContext()));
        searchRecyclerView.setAdapter(searchResultListAdapter);
    }

    @Override
    protected void initFragmentData() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Reads the keyword from the arguments set by newInstance and loads page 1 directly,
        // without the pull-down animation.
        super.onFirstUserVisible();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchKey = arguments.getString("key");
        }
        pageNum = 1;
        requestPageData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchKey = arguments.getString("key");
        }
        pageNum = 1;
        // A later return to visibility re-reads the keyword and reloads through the refresh
        // layout, which calls onRefresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Integer division rounds down to a multiple of ten. For example, last visible
                // position 37 gives index 30, and 30 to 39 share one bucket. Because the field
                // starts at 0, the first bucket is never reported.
                int index = lastVisibleItemPosition / 10 * 10;
                if (stopScrollLastIndex != index) {
                    GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemScrolled", GeTuiStatisticsUtils.createParams("index", index + ""));
                }
                stopScrollLastIndex = index;
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request. The failure callbacks step it back so that
                // the next load-more asks for the same page again.
                ++pageNum;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Jumps to the top before reloading, because page 1 replaces all adapter data.
                searchRecyclerView.scrollToPosition(0);
                requestPageData();
            }
        });
        mBackTop.setOnClickListener(v -> {
            mBackTop.setVisibility(View.GONE);
            searchRecyclerView.smoothScrollToPosition(0);
        });
    }

    @Override
    public void onViewClick(SearchFilterView.CallBackData callBackData) {
        // Only sort or coupon clicks are handled here; callbacks with isFilter set are ignored.
        if (!callBackData.isFilter) {
            hasQuan = callBackData.hasQuan ? 1 : 0;
            order = callBackData.orderBy;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Only stores the new keyword, and only once the fragment is added and its views exist. The
     * next visible or refresh load reads it.
     */
    public void allSearch(String key) {
        if (!isAdded() || mRefreshLayout == null) {
            return;
        }
        mSearchKey = key;
    }

    private void requestPageData() {
        // The topic request starts on every first-page load, even when the keyword is empty and
        // the goods request is skipped.
        if (pageNum == 1) {
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // Without a keyword no request is sent. The empty view is shown and both refresh states
        // are closed so the spinner stops.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("请复制商品标题搜索");
            showEmptyView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        searchGoodsALL();
    }

    private void searchGoodsALL() {
        loadFinish = false;
        Api.getGoodsJsonApi()
                .getAllSeashResult(mSearchKey, order, hasQuan, pageNum, pageSize, AndroidUtils.getAppVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AllSeachResultNewBean>() {
                    @Override
                    public void onSuccess(AllSeachResultNewBean bean) {
                        // The result total is recorded only for page 1, when the server answered
                        // with a bean.
                        if (pageNum == 1 && bean != null) {
                            SearchResultRecordUtils.uploadSearchResultRecord(2, mSearchKey, bean.TotalCount);
                        }
                        showContentView();
                        if (bean == null || ListUtils.isEmpty(bean.PData)) {
                            // When page 1 is empty and the host is SearchFindResultActivity, the
                            // filters are reset and AllEmptyEvent is posted. When a later page is
                            // empty, the list is marked as having no more data.
                            if (pageNum == 1) {
                                if (onAttachActivity instanceof SearchFindResultActivity) {
                                    order = 0;
                                    hasQuan = 0;
                                    pageNum = 1;
                                    EventBus.getDefault().post(new AllEmptyEvent());
                                }
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            loadFinish = true;
                            return;
                        }
                        // No more data is flagged only when page 1 reports one total page. Later
                        // pages stop only through an empty response.
                        mRefreshLayout.setNoMoreData(pageNum == 1 && bean.TotalPage == 1);
                        // Copied into a new list so that the adapter gets its own list and not the
                        // bean's PData.
                        List<AllSeachResultNewBean.PDataBean> pDataBeans = copySpecialValue(bean);
                        List<AllSeachResultNewBean.PDataBean> newData = new ArrayList<>();
                        newData.addAll(pDataBeans);
                        if (pageNum == 1) {
                            searchResultListAdapter.setNewData(newData);
                        } else {
                            searchResultListAdapter.addData(newData);
                        }
                        // Places topics into the data just shown. On page 1 this is needed because
                        // setNewData dropped any earlier insertions.
                        formatData();
                        loadFinish = true;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                        loadFinish = true;
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            --pageNum;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException noNetworkException) {
                        loadFinish = true;
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            --pageNum;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Stamps the response-level BizSceneId onto every item, changing PData in place, and returns
     * that same list. It returns a new empty list when there is nothing to stamp.
     */
    private List<AllSeachResultNewBean.PDataBean> copySpecialValue(AllSeachResultNewBean bean) {
        if (bean == null || ListUtils.isEmpty(bean.PData)) {
            return new ArrayList<>();
        }
        for (AllSeachResultNewBean.PDataBean datum : bean.PData) {
            datum.BizSceneId = bean.BizSceneId;
        }
        return bean.PData;
    }

    @Override
    protected void exceptionRefreshData() {
        mRefreshLayout.autoRefresh();
    }

    private void requestSpecialList() {
        Api.getMgItemApi().getSearchSpecialList(mSearchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> bean) {
                        // When the goods request has not finished yet, the list is only stored,
                        // and the goods callback inserts it later through formatData.
                        specialListBeanList = bean;
                        if (loadFinish) {
                            formatData();
                        }
                    }
                });
    }

    private void formatData() {
        if (ListUtils.notEmpty(specialListBeanList)) {
            List<MultiItemEntity> resGoodsList = searchResultListAdapter.getData();
            if (ListUtils.notEmpty(resGoodsList)) {
                int inxe = 0;
                /**
                 * 添加专题到原数据中 从第7个位置开始 之后每隔7个位置添加一个
                 */
                for (SpecialListBean specialListBean : specialListBeanList) {
                    // Inserts topics while the adapter holds at least specialInsertPosition items;
                    // inserting at position equal to size appends. Example with 20 goods and 3
                    // topics: the topics go to 6, 13 and 20, and the next position becomes 27. The
                    // step of 7 leaves 6 goods between topics once each insertion has shifted the
                    // list. Topics that don't fit wait for later pages.
                    if (resGoodsList.size() >= specialInsertPosition) {
                        resGoodsList.add(specialInsertPosition, specialListBean);
                        specialInsertPosition += SPECIAL_INSERT_SPEC;
                        inxe++;
                    } else {
                        break;
                    }
                }
                if (inxe > 0) {
                    // Removes from the front as many topics as were inserted, since the loop above
                    // uses them in list order.
                    for (int i = 0; i < inxe; i++) {
                        if (ListUtils.notEmpty(specialListBeanList)) {
                            specialListBeanList.remove(0);
                        }
                    }
                }
                // Refreshes the whole list because the insertions changed the adapter's data list
                // directly.
                searchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The only place the "key" argument is set, which is read again each time the fragment becomes
     * visible.
     */
    public static AllSearchResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        AllSearchResultFragment fragment = new AllSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
