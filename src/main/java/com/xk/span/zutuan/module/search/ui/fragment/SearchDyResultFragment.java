/*
 * Shows paged search results for a key read from the fragment arguments, with special entries
 * spliced into the rows. The first visit, later visits, pull-to-refresh, sort clicks and error
 * retries all set pageNum to 1 and go through requestPageData, while load-more raises pageNum. On
 * page 1 two requests run side by side: the result page and the special list. loadFinish decides
 * which response runs formatData, so specials are spliced whichever one arrives last. The sort,
 * sortOrder and pageNum fields are shared, and each request reads them when it is built.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.GoodsDySearchBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultListAdapter;
import com.xk.span.zutuan.module.search.ui.view.SearchFilterView;
import com.xk.span.zutuan.module.search.utils.SearchResultRecordUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchDyResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {

    private SearchResultListAdapter searchResultListAdapter;
    private ImageView mBackTop;
    private SmartRefreshLayout mRefreshLayout;
    private SearchFilterView searchFilterView;

    private RecyclerView searchRecyclerView;
    private String mSearchKey;
    /**
     * Specials not yet placed. formatData removes each one from the front as it is inserted, so
     * leftovers wait for the rows of later pages.
     */
    private List<SpecialListBean> specialListBeanList;
    /**
     * Gap between inserted specials: with a start of 6 they land at 6, 13, 20 and so on.
     */
    private final int SPECIAL_INSERT_SPEC = 7;

    /**
     * The key stored under "key" is read back in onFirstUserVisible and onUserVisible.
     */
    public static SearchDyResultFragment newInstance(String param1) {
        Bundle bundle = new Bundle();
        bundle.putString("key", param1);
        SearchDyResultFragment fragment = new SearchDyResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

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
        searchFilterView.setShowFilter(false, false, true)
                .setForeView(mRefreshLayout)
                .setOnFilterClickListener(this);
        searchResultListAdapter = new SearchResultListAdapter(6, new ArrayList<>());
        searchRecyclerView.setLayoutManager(new CoustomLinearLayoutManger(getContext()));
        searchRecyclerView.setAdapter(searchResultListAdapter);
    }

    @Override
    protected void initFragmentData() {

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        Bundle arguments = getArguments();
        if(arguments != null) {
            mSearchKey = arguments.getString("key");
        }
        // The first visit requests directly. Later visits go through autoRefresh, whose onRefresh
        // callback also resets pageNum and scrolls to the top.
        pageNum = 1;
        requestPageData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Bundle arguments = getArguments();
        if(arguments != null) {
            mSearchKey = arguments.getString("key");
        }
        pageNum = 1;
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
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The back-to-top button shows once the first visible row index passes 6, and
                // hides again at 6 or below.
                if (firstVisibleItemPosition > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                int i = linearLayoutManager.findLastVisibleItemPosition();
                // Rounds down to a multiple of 10, so a last visible index of 37 gives 30.
                stopScrollLastIndex = i / 10 * 10;
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page, and both failure callbacks step it back if that
                // page fails.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Scrolls before requesting so the replaced page-1 rows are shown from the top.
                searchRecyclerView.scrollToPosition(0);
                requestPageData();
            }
        });

        mBackTop.setOnClickListener(view -> {
            mBackTop.setVisibility(View.GONE);
            searchRecyclerView.smoothScrollToPosition(0);
        });
    }


    @Override
    public void onViewClick(SearchFilterView.CallBackData callBackData) {
        if (!callBackData.isFilter) {//判断点击的是否是筛选
            // Only sort choices reach this point. The new sort and sortOrder are read by
            // requestData once autoRefresh reaches onRefresh.
            Pair<Integer, Integer> sort = getSort(callBackData.orderBy);
            this.sort = sort.first;
            this.sortOrder = sort.second;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Maps the filter view's orderBy to the request's (sort, sortOrder). sortOrder stays 1 unless
     * a case sets 2: orderBy 6 gives (4, 2), orderBy 2 gives (5, 1), and 4 or any unlisted value
     * falls to (0, 1).
     */
    private Pair<Integer, Integer> getSort(int orderBy) {
        int sort = 0;
        int sortOrder = 1;
        switch (orderBy) {
            case 0:
                sort = 0;
                break;
            case 1:
                sort = 5;
                sortOrder = 2;
                break;
            case 2:
                sort = 5;
                break;
            case 3:
                sort = 2;
                break;
            case 5:
                sort = 4;
                break;
            case 6:
                sort = 4;
                sortOrder = 2;
                break;
            default:
                sort = 0;
                break;
        }
       return new Pair<>(sort, sortOrder);
    }

    /**
     * Paging and sort state shared by every request. pageSize fixes each page at 20 rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int sortOrder = 1;
    private int sort = 0;


    /**
     * Only records the key, and only once the fragment is added and its views exist. No request is
     * started here.
     */
    public void dySearch(String key) {
        if(!isAdded() || mRefreshLayout == null) {
            return;
        }
        mSearchKey = key;
    }


    private void requestPageData() {
        // Page 1 restarts insertion at index 6 and refetches specials before the key check, so
        // this happens even with an empty key.
        if(pageNum == 1) {
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // An empty key ends the call with the empty view. Both spinners are closed because either
        // refresh or load-more may have led here.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("请复制商品标题搜索");
            showEmptyView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        requestData();
    }

    private void requestData() {
        // Cleared while a page is in flight, so a special list arriving meanwhile leaves splicing
        // to onSuccess.
        loadFinish = false;
        Api.getMgItemApi().getDySearchResult(mSearchKey, sort, sortOrder, pageNum, pageSize, 1)
                .compose(RxUtil.<GoodsDySearchBean>rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsDySearchBean>() {

                    @Override
                    public void onSuccess(GoodsDySearchBean result) {
                        // The search record is uploaded only for page 1, with the total count from
                        // the response.
                        if (pageNum == 1 && result != null) {
                            SearchResultRecordUtils.uploadSearchResultRecord(3, mSearchKey, result.totalCount);
                        }
                        showContentView();
                        // An empty page 1 shows the empty view, while an empty later page marks no
                        // more data instead.
                        if (result == null || ListUtils.isEmpty(result.data)) {
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            loadFinish = true;
                            return;
                        }
                        // Clears a no-more-data state left from earlier loads so load-more works
                        // again.
                        mRefreshLayout.setNoMoreData(false);

                        List<GoodsDySearchBean.DySearchBean> data = result.data;
                        List<MultiItemEntity> dataList = new ArrayList<>();
                        dataList.addAll(data);
                        // Page 1 replaces the rows and later pages append them. formatData then
                        // splices in any specials still pending.
                        if (pageNum == 1) {
                            searchResultListAdapter.setNewData(dataList);
                        } else {
                            searchResultListAdapter.addData(dataList);
                        }
                        formatData();
                        loadFinish = true;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        loadFinish = true;
                        // On failure only page 1 swaps to an error view. Later pages keep their
                        // rows, stop the spinner and step pageNum back so the page is retried.
                        if(pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    // Mirrors onException, but page 1 shows the network error view.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        loadFinish = true;
                        if(pageNum == 1) {
                            showNetErrorView();
                        } else {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * A retry from an error view goes through autoRefresh and so restarts at page 1.
     */
    @Override
    protected void exceptionRefreshData() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * 全量请求推品配置
     */
    private void requestSpecialList() {
        // The request is made on the io scheduler and observed on the main thread, so the shared
        // list and the adapter are touched only on the UI thread.
        Api.getMgItemApi().getSearchSpecialList(mSearchKey).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> specialList) {
                       specialListBeanList = specialList;
                       // If the result page has already settled, splices now; otherwise the page's
                       // onSuccess will call formatData.
                       if(loadFinish) {
                           formatData();
                       }
                    }
                });
    }
    /**
     * Next index for a special. Each insert advances it by 7, and page 1 resets it to 6.
     */
    private int specialInsertPosition = 6;
    private boolean loadFinish = false;
    /**
     * Splices pending specials into the adapter's own list in order, stopping at the first target
     * beyond the list end. Example: 20 rows and 5 specials insert at 6, 13 and 20 (sizes 21, 22,
     * 23), then stop at 27 with 2 left. Page 2 brings 43 rows, and those 2 go in at 27 and 34.
     */
    private void formatData() {
        if(!ListUtils.notEmpty(specialListBeanList)) {
            return;
        }
        List<MultiItemEntity> data = searchResultListAdapter.getData();
        if(!ListUtils.notEmpty(data)) {
            return;
        }
        int hasUseCount = 0;

        for (SpecialListBean listBean : specialListBeanList) {
            // A target equal to the size is allowed and appends at the end.
            if(data.size() < specialInsertPosition) {
                break;
            }
            data.add(specialInsertPosition, listBean);
            specialInsertPosition += SPECIAL_INSERT_SPEC;
            hasUseCount++;
        }

        // Drops the placed specials from the front so no special is inserted twice.
        if(hasUseCount > 0) {
            for (int i=0;i<hasUseCount;i++) {
                if(ListUtils.notEmpty(specialListBeanList)) {
                    specialListBeanList.remove(0);
                }
            }
        }
        searchResultListAdapter.notifyDataSetChanged();
    }

    private int stopScrollLastIndex = 0;
}
