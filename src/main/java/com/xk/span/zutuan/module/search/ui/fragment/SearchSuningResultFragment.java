/*
 * Shows paged Suning goods search results for one keyword in a pull-to-refresh list, with
 * special-topic entries spliced in among the goods. Becoming visible, a refresh gesture, a sort
 * choice in the filter bar and a retry all lead to requestPageData; on page 1 it also fetches the
 * special list at the same time as the goods. The two responses can arrive in either order, so
 * loadFinish records whether the goods have landed, and whichever callback runs second calls
 * formatData. pageNum, specialInsertPosition and the pending specialListBeanList carry over from
 * page to page until the next page-1 load.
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
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.search.SuningSearchResultBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultListAdapter;
import com.xk.span.zutuan.module.search.ui.view.SearchFilterView;
import com.xk.span.zutuan.module.search.utils.SearchResultRecordUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 苏宁易购商品-搜索结果
 */


public class SearchSuningResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {

    private SearchFilterView searchFilterView;
    /**
     * Gap between inserted specials; formatData moves the insert position on by this value plus
     * one, so specials land at 6, 14, 22 and so on in the combined list.
     */
    private final int SPECIAL_INSERT_SPEC = 7;
    private RecyclerView searchRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mBackTop;
    private SearchResultListAdapter searchResultListAdapter;
    /**
     * 1-based page number; it is raised before each load-more and lowered again when that later
     * page fails, so the next load-more asks for the same page.
     */
    private int pageNum = 1;
    private String mSearchKey;
    /**
     * Sort code sent with every goods request; onViewClick copies it from the filter bar's
     * orderBy, and initView offers 0 and 5.
     */
    private int order = 0;
    /**
     * False while a goods request is in flight; the special-list callback checks it to decide
     * whether the adapter data is ready to splice into.
     */
    private boolean loadFinish = false;
    /**
     * Specials still waiting to be placed; formatData removes each one it inserts, so later pages
     * go on with the rest.
     */
    private List<SpecialListBean> specialListBeanList;
    private int specialInsertPosition = 6;//默认插入单品第6位


    /**
     * Stores the keyword under "key" in the arguments bundle, which both visibility callbacks read
     * back before loading.
     */
    public static SearchSuningResultFragment newInstance(String key) {
        SearchSuningResultFragment searchResultFragment = new SearchSuningResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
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
        // The first value of each entry (0 or 5) comes back as orderBy in onViewClick and goes
        // straight into order.
        List<SearchFilterView.ComprehensiveData> comprehensiveDataList = new ArrayList<>();
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(0, "综合", "综合"));
        comprehensiveDataList.add(new SearchFilterView.ComprehensiveData(5, "佣金从高到低", "佣金"));

        searchFilterView
                .setShowFilter(false,false)
                .setForeView(mRefreshLayout)
                .setComprehensiveDataList(comprehensiveDataList)
                .setOnFilterClickListener(this);
        searchResultListAdapter = new SearchResultListAdapter(4, new ArrayList<>());
        searchRecyclerView.setLayoutManager(new CoustomLinearLayoutManger(getContext()));
        searchRecyclerView.setAdapter(searchResultListAdapter);
    }

    @Override
    protected void initListener() {
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstPosition > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }

                int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Rounds down to a block of ten; for example, last visible 37 gives 30. The
                // statistics event fires only when the block changes, not on every scroll step.
                int index = lastPosition / 10 * 10;
                if (stopScrollLastIndex != index) {
                    GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemScrolled",
                            GeTuiStatisticsUtils.createParams("index", index + ""));
                }
                stopScrollLastIndex = index;
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure handlers undo this.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Jumps to the top first, so the page-1 data that replaces the list is shown from
                // its start.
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
    protected void initFragmentData() {
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The key is read from the arguments again each time the fragment becomes visible; the
        // first time, the request starts directly.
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
        // Later visits go through autoRefresh, which shows the refresh header and reaches
        // onRefresh, which resets to page 1 again.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onViewClick(SearchFilterView.CallBackData filterData) {
        //综合样式
        if (!filterData.isFilter) {
            // Only sort clicks are handled. autoRefresh leads to onRefresh, which reloads page 1
            // with the new order.
            order = filterData.orderBy;
            mRefreshLayout.autoRefresh();
        }
    }

    public void suningSearch(String key) {
        // Does nothing before the view exists. Otherwise it only stores the key without
        // requesting, so the next request that reads mSearchKey uses it.
        if (!isAdded() || mRefreshLayout == null) {
            return;
        }
        mSearchKey = key;
    }

    private void requestPageData() {

        // Each page-1 load restarts splicing at position 6 and fetches a fresh special list for
        // the current key.
        if (pageNum == 1) {
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // With no keyword, no goods request is made, and both the refresh and load-more indicators
        // are stopped so the layout does not keep spinning.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("请复制商品标题搜索");
            showContentView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        requestData();
    }


    private void requestData() {
        // Cleared before either response can be handled. Both callbacks are observed on the main
        // thread, so they run only after this method returns.
        loadFinish = false;
        Api.getGoodsJsonApi()
                .getSuningSearchResult(mSearchKey, order, pageNum, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SuningSearchResultBean>() {
                    @Override
                    public void onSuccess(SuningSearchResultBean bean) {
                        // The search record is uploaded once per search, on page 1, and even when
                        // the result list is empty.
                        if(pageNum==1&&bean!=null){
                            SearchResultRecordUtils.uploadSearchResultRecord(5,mSearchKey,bean.TotalCount);
                        }

                        showContentView();
                        // An empty page 1 shows the empty view; an empty later page marks the end
                        // of the data, so load-more stops offering more.
                        if (bean == null || ListUtils.isEmpty(bean.PData)) {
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
                        mRefreshLayout.setNoMoreData(false);
                        List<SuningGoodsBean> data = bean.PData;
                        List<MultiItemEntity> list = new ArrayList<>();
                        // The goods are copied into a MultiItemEntity list so that the adapter can
                        // hold goods and specials in one list.
                        list.addAll(data);
                        if (pageNum == 1) {
                            searchResultListAdapter.setNewData(list);
                        } else {
                            searchResultListAdapter.addData(list);
                        }
                        // Splicing runs before loadFinish is set, so a special list that arrived
                        // earlier is inserted here; one that arrives later is handled by
                        // requestSpecialList's callback.
                        formatData();
                        loadFinish = true;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        loadFinish = true;
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            // A failed later page rolls pageNum back; a failed page 1 shows the
                            // error view instead.
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        loadFinish = true;
                        if (pageNum == 1) {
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
     * 重新加载
     */
    @Override
    protected void exceptionRefreshData() {
        // A retry from the error view goes through autoRefresh and so through onRefresh, which
        // reloads page 1.
        mRefreshLayout.autoRefresh();
    }

    private void requestSpecialList() {
        Api.getMgItemApi().getSearchSpecialList(mSearchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> specialListBeans) {
                        // The new list replaces any specials left from the previous search. If the
                        // goods are already shown, it is spliced in now; otherwise the success of
                        // requestData does it.
                        specialListBeanList = specialListBeans;
                        if (loadFinish) {
                            formatData();
                        }
                    }
                });
    }

    /**
     * Inserts pending specials straight into the adapter's own list while the insert position is
     * no larger than its size; an index equal to the size appends. With 20 goods, a special goes
     * in at 6 (size 21), then at 14 (size 22), then at 22, which appends (size 23); the next
     * position, 30, exceeds 23, so the loop stops after three.
     */
    private void formatData() {
        if (ListUtils.notEmpty(specialListBeanList)) {
            List<MultiItemEntity> multiItemEntityList = searchResultListAdapter.getData();
            if (ListUtils.notEmpty(multiItemEntityList)) {
                int remove = 0;
                for (SpecialListBean specialList : specialListBeanList) {
                    if (multiItemEntityList.size() < specialInsertPosition) {
                        break;
                    }
                    //需要插入了
                    multiItemEntityList.add(specialInsertPosition, specialList);
                    specialInsertPosition += SPECIAL_INSERT_SPEC + 1;//6 +7+1
                    remove++;
                }
                // The placed specials are removed after the for-each loop, because removing them
                // inside it would break the iteration over the same list. Each removal takes the
                // head, which matches the order in which they were placed.
                if (remove > 0) {
                    for (int i = 0; i < remove; i++) {
                        if (ListUtils.notEmpty(specialListBeanList)) {
                            specialListBeanList.remove(0);
                        }
                    }
                }
                // A full refresh is needed because items were inserted at several positions
                // directly in the adapter's list.
                searchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /*=========================================数据统计传参=====================================*/

    private int stopScrollLastIndex = 0;

}
