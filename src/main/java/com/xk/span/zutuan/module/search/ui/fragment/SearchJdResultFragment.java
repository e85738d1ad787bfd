/*
 * Shows JD goods search results for one keyword in a pull-to-refresh list, 20 items per page, and
 * mixes "special" album entries into the adapter's rows. A load starts on first visibility, a
 * refresh, a load-more or a filter change, and each one goes through requestPageData. On page 1
 * that method also resets the insert position and fetches the special list. The goods callback and
 * the special-list callback share specialListBeanList, loadFinish and specialInsertPosition, so
 * whichever finishes second runs formatData to place the specials. pageNum is the shared page
 * cursor: refresh sets it to 1, load-more raises it, and a failed load-more steps it back.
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
import com.xk.span.zutuan.bean.GoodsHotSaleBean;
import com.xk.span.zutuan.bean.JdGoodsBean;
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
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchJdResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {

    private RecyclerView searchRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mBackTop;
    private SearchFilterView searchFilterView;
    /**
     * 数据
     */
    private String mSearchKey;
    private int hasQuan;// 是否有优惠券
    private final int SPECIAL_INSERT_SPEC = 7;//广告间隔7个item
    private int pageNum = 1;//搜索页码默认第一页
    private int pageSize = 20;//默认每页的数量为20
    private int order = 0;//默认排序为0
    /**
     * Specials fetched for the current key that are still waiting to be placed. formatData removes
     * each one it inserts, so any leftovers carry over to later pages.
     */
    private List<SpecialListBean> specialListBeanList;
    /**
     * Set to false when a goods request starts and back to true when its callback ends. The
     * special-list callback runs formatData only while this is true, so specials that arrive first
     * wait for the goods callback to place them.
     */
    private boolean loadFinish = false;//数据是否加载完成
    private SearchResultListAdapter searchResultListAdapter;
    /**
     * Adapter index for the next special. It is reset to 6 on every page-1 request and moves up by
     * SPECIAL_INSERT_SPEC after each insert, e.g. 6, 13, 20.
     */
    private int specialInsertPosition = 6;//插入专辑的位置，第7个插入

    /**
     * The key travels in the fragment arguments under "key", and both visibility callbacks read it
     * back from there.
     */
    public static SearchJdResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        SearchJdResultFragment fragment = new SearchJdResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.search_resule_fragment;
    }

    @Override
    protected void initView() {
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mBackTop = (ImageView) findViewById(R.id.back_top);
        searchFilterView = (SearchFilterView) findViewById(R.id.fl_filter);
        initPageStatusUtils(mRefreshLayout);
        // The loading state stays until the first goods callback, or the empty-key path, switches
        // to the content, empty, error or network-error view.
        showLoadingView();
        searchFilterView.setShowFilter(false, true).setForeView(mRefreshLayout).setOnFilterClickListener(this);
        // The first argument is 2 here and 3 in the PDD fragment. The list starts empty and
        // requestData fills it.
        searchResultListAdapter = new SearchResultListAdapter(2, new ArrayList<>());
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
        if (arguments != null) {
            mSearchKey = arguments.getString("key");
        }
        // The first visit calls requestPageData directly instead of autoRefresh, so the first load
        // runs under the loading view set in initView.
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
        // Later visits re-read the key and go through autoRefresh, whose onRefresh resets pageNum,
        // scrolls to the top and requests page 1 again.
        pageNum = 1;
        mRefreshLayout.autoRefresh();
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
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Back-to-top appears once the first visible item is at position 7 or later.
                if (firstItem > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                // Integer division puts the last visible position into buckets of ten, e.g. 27
                // becomes 20. The event fires only when the bucket changes, and because
                // stopScrollLastIndex starts at 0, bucket 0 never fires.
                int currentItemIndex = linearLayoutManager.findLastVisibleItemPosition() / 10 * 10;
                if (stopScrollLastIndex != currentItemIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemScrolled", GeTuiStatisticsUtils.createParams("index", "" + currentItemIndex));
                }
                stopScrollLastIndex = currentItemIndex;
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page. If that request fails, the error callbacks
                // step pageNum back so the same page is asked for again.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Jumps to the top before page 1 replaces the adapter data.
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
        // Only non-filter clicks change the query. The coupon flag becomes 1 or 0, and orderBy 1,
        // 2 and 3 become order 3, 4 and 2, while any other value passes through unchanged.
        // autoRefresh then reloads from page 1.
        if (!callBackData.isFilter) {
            hasQuan = callBackData.hasQuan ? 1 : 0;
            // 筛选栏的排序值映射为接口的排序参数
            if (1 == callBackData.orderBy) {
                order = 3;
            } else if (2 == callBackData.orderBy) {
                order = 4;
            } else if (3 == callBackData.orderBy) {
                order = 2;
            } else {
                order = callBackData.orderBy;
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Stores a new key only while the fragment is added and its views exist. It starts no request,
     * so the key is used by the next refresh, load-more or filter change, and onUserVisible
     * overwrites it with the argument key.
     */
    public void jdSearch(String searchKey) {
        if (isAdded() && mRefreshLayout != null) {
            mSearchKey = searchKey;
        } else {
            return;
        }
    }

    private void requestPageData() {
        // Page 1 restarts insertion at index 6 and fetches a fresh special list alongside the
        // goods request.
        if(pageNum == 1){
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // An empty key shows a toast and sends no goods request. It still fetches the special list
        // when pageNum is 1, and the refresh layout is finished here.
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("\u8bf7\u590d\u5236\u5546\u54c1\u6807\u9898\u641c\u7d22");
            if (pageNum == 1) {
                showEmptyView();
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        } else {
            requestData();
        }
    }

    private void requestData() {
        //请求数据前默认数据未加载完毕
        loadFinish = false;
        // Sends the key, the coupon flag (0 or 1), the mapped order, the page number and a page
        // size of 20.
        Api.getGoodsJsonApi().getJdSearchResult(mSearchKey, hasQuan, order, pageNum, pageSize)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsHotSaleBean>() {

                    @Override
                    public void onSuccess(GoodsHotSaleBean goodsHotSaleBean) {
                        // The result record is uploaded only for page 1, with source value 3 and
                        // the response's TotalCount.
                        if (pageNum == 1 && goodsHotSaleBean != null) {
                            SearchResultRecordUtils.uploadSearchResultRecord(3, mSearchKey, goodsHotSaleBean.TotalCount);
                        }
                        showContentView();
                        // A non-empty page turns load-more back on, then replaces the adapter data
                        // (page 1) or appends to it (later pages). Pending specials are placed
                        // before loadFinish turns true.
                        if (goodsHotSaleBean != null && !ListUtils.isEmpty(goodsHotSaleBean.PData)) {
                            //请求成功设置false 允许loadmore
                            mRefreshLayout.setNoMoreData(false);
                            List<JdGoodsBean> resultList = goodsHotSaleBean.PData;
                            List jdGoodsBeans = new ArrayList<>();
                            jdGoodsBeans.addAll(resultList);
                            if (pageNum == 1) {
                                searchResultListAdapter.setNewData(jdGoodsBeans);
                            } else {
                                searchResultListAdapter.addData(jdGoodsBeans);
                            }
                            formatData();
                            loadFinish = true;
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        } else {
                            // A null or empty page shows the empty view on page 1. On later pages
                            // it marks no more data, so load-more stops.
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            loadFinish = true;
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        loadFinish = true;
                        // Only page 1 swaps to the error view. A failed load-more keeps the
                        // existing items and steps pageNum back so the page is retried.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException NoNetworkException) {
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

    @Override
    protected void exceptionRefreshData() {
        // A retry from the error views goes through autoRefresh, which restarts at page 1.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 搜索专辑
     */
    private void requestSpecialList() {
        Api.getMgItemApi().getSearchSpecialList(mSearchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {

                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> specialListBeans) {
                        // Replaces any leftover specials from an earlier request. If the current
                        // goods request has already finished, the specials are placed now;
                        // otherwise the goods callback places them.
                        specialListBeanList = specialListBeans;
                        if (loadFinish) {
                            formatData();
                        }
                    }
                });
    }

    /**
     * adapter添加专辑
     */
    private void formatData() {
        // Example: 20 goods, 3 specials and a start index of 6. The specials go in at 6, 13 and
        // 20, since sizes 20, 21 and 22 are each at least the index, and the position is left at
        // 27 for the next page.
        if (ListUtils.notEmpty(specialListBeanList)) {
            List<MultiItemEntity> data = searchResultListAdapter.getData();
            if (ListUtils.notEmpty(data)) {
                int specialSize = 0;
                for (SpecialListBean specialListBean : specialListBeanList) {
                    int listSize = data.size();
                    // Inserting at an index equal to the size appends. A list shorter than the
                    // index stops the loop, and the remaining specials wait for more rows.
                    if (listSize < specialInsertPosition)
                        break;
                    specialSize++;
                    data.add(specialInsertPosition, specialListBean);
                    specialInsertPosition += SPECIAL_INSERT_SPEC;
                }
                //移除专辑表
                if (specialSize > 0) {
                    // The inserted specials are the first ones in iteration order, so removing
                    // index 0 specialSize times drops exactly those. This runs after the loop
                    // because the list cannot change while a for-each is iterating it.
                    for (int i = 0; i < specialSize; i++) {
                        if (ListUtils.notEmpty(specialListBeanList)) {
                            specialListBeanList.remove(0);
                        }
                    }
                }
                // The inserts went straight into the list returned by getData, so the whole
                // adapter is redrawn.
                searchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 最后滑动item的位置
     */
    private int stopScrollLastIndex = 0;
}
