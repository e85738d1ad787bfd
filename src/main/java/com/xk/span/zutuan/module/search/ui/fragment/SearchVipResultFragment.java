/*
 * Shows paged Vip goods search results for one keyword in a pull-to-refresh list, with
 * special-topic entries inserted among the goods. Visibility, refresh, sort clicks and retries all
 * go through requestPageData; on page 1 it also starts a special-list request alongside the goods
 * request. The loadFinish flag settles the race between the two responses: the goods success
 * always calls formatData, and the special-list success calls it only if the goods are already in.
 * The insert position and the pending specials carry over across load-more pages until the next
 * page-1 load.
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
import com.xk.span.zutuan.bean.search.VipSearchResultBean;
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

/**
 * 唯品会商品-搜索结果
 */


public class SearchVipResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {

    private SearchFilterView searchFilterView;
    /**
     * Gap between specials; here the position grows by exactly this value, so specials land at 6,
     * 13, 20 and so on.
     */
    private final int SPECIAL_INSERT_SPEC = 7;
    private RecyclerView searchRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mBackTop;
    private SearchResultListAdapter searchResultListAdapter;
    /**
     * 1-based page number; it is raised before each load-more and restored after a failed later
     * page, so the retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for per goods request.
     */
    private final int PAGE_SIZE =20;
    private String mSearchKey;
    /**
     * Sort code sent with each goods request, after the mapping in onViewClick.
     */
    private int order = 0;
    /**
     * Tells the special-list callback whether goods are already in the adapter.
     */
    private boolean loadFinish = false;
    /**
     * Specials not yet placed; formatData drops each one it inserts.
     */
    private List<SpecialListBean> specialListBeanList;
    private int specialInsertPosition = 6;//默认插入单品第6位


    /**
     * The keyword travels in the arguments under "key"; the visibility callbacks read it from
     * there.
     */
    public static SearchVipResultFragment newInstance(String key) {
        SearchVipResultFragment searchResultFragment = new SearchVipResultFragment();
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
        mRefreshLayout = findViewById(2131298105);
        mBackTop = findViewById(R.id.back_top);
        searchFilterView = findViewById(R.id.fl_filter);
        initPageStatusUtils(mRefreshLayout);
        showLoadingView();

        searchFilterView
                .setShowFilter(false,false)
                .setForeView(mRefreshLayout)
                .setSaleStatus(false)
                .setOnFilterClickListener(this);
        searchResultListAdapter = new SearchResultListAdapter(5, new ArrayList<>());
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
                // Reduces the last visible position to its block of ten; for example, 19 gives 10.
                // The event is tracked only when the block differs from the last one reported.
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
                // The page is advanced first; the error handlers undo this.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Scrolls to the top before page 1 replaces the list.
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
        // The key is re-read from the arguments on every visibility; the first visit requests
        // directly.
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
        // Later visits use autoRefresh, which reaches onRefresh and reloads page 1.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onViewClick(SearchFilterView.CallBackData filterData) {
        //综合样式
        if (!filterData.isFilter) {
            // Maps the filter's orderBy to the request's sort code: 1 and 2 pass through, 3
            // becomes 6, and any other value is sent unchanged. For example, orderBy 3 requests
            // order 6.
            if(1==filterData.orderBy){
                order = 1;
            }else if(2==filterData.orderBy){
                order = 2;
            }else if(3==filterData.orderBy){
                order = 6;
            }else{
                order = filterData.orderBy;
            }
            // Reloads page 1 through onRefresh with the new order.
            mRefreshLayout.autoRefresh();
        }
    }

    public void vipSearch(String key) {
        // Skipped until the view exists; it only stores the key, and the next request that reads
        // mSearchKey uses it.
        if (!isAdded() || mRefreshLayout == null) {
            return;
        }
        mSearchKey = key;
    }

    private void requestPageData() {

        // Page 1 restarts splicing at position 6 and asks for a new special list for the current
        // key.
        if (pageNum == 1) {
            specialInsertPosition = 6;
            requestSpecialList();
        }
        // Without a keyword, it stops both indicators and skips the goods request.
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
        // Cleared before the special-list callback can run, since that callback is delivered on
        // the main thread after this method returns; it splices only once this is true again.
        loadFinish = false;
        Api.getGoodsJsonApi()
                .getSearchVipKeyword(mSearchKey, order,pageNum,PAGE_SIZE)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<VipSearchResultBean>() {
                    @Override
                    public void onSuccess(VipSearchResultBean bean) {
                        if(pageNum==1&&bean!=null){
                            // Recorded once per search, on the first page only.
                            SearchResultRecordUtils.uploadSearchResultRecord(6,mSearchKey,bean.TotalCount);
                        }

                        showContentView();
                        // An empty first page shows the empty view; an empty later page turns off
                        // further load-more.
                        if (ListUtils.isEmpty(bean.PData)) {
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
                        // The goods are copied into a MultiItemEntity list so that specials can
                        // later be inserted among them.
                        List<MultiItemEntity> data = new ArrayList<>(bean.PData);
                        // Page 1 replaces the adapter data; later pages append to it.
                        if (pageNum == 1) {
                            searchResultListAdapter.setNewData(data);
                        } else {
                            searchResultListAdapter.addData(data);
                        }
                        // Places any specials already received; specials that arrive after this
                        // point are placed by requestSpecialList's callback, because loadFinish is
                        // true by then.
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
                            // Rolls back the page so the next load-more asks for it again; on the
                            // first page the error view is shown instead.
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
                            // Same rollback for a lost connection; page 1 shows the network-error
                            // view.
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
        // Retry goes through autoRefresh and onRefresh, reloading from page 1.
        mRefreshLayout.autoRefresh();
    }

    private void requestSpecialList() {
        Api.getMgItemApi().getSearchSpecialList(mSearchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<SpecialListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SpecialListBean> specialListBeans) {
                        // Replaces any leftover specials; they are inserted at once only if the
                        // goods have already loaded.
                        specialListBeanList = specialListBeans;
                        if (loadFinish) {
                            formatData();
                        }
                    }
                });
    }

    /**
     * Inserts pending specials into the adapter's list while the position does not exceed its
     * size. With 20 goods, a special goes in at 6 (size 21), then at 13 (size 22), then at 20
     * (size 23); the next position, 27, is past 23, so three are placed and the rest wait for the
     * next page.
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
                    specialInsertPosition += SPECIAL_INSERT_SPEC;
                    remove++;
                }
                // Removal is kept out of the for-each loop over the same list; each removal drops
                // the head, one per special placed.
                if (remove > 0) {
                    for (int i = 0; i < remove; i++) {
                        if (ListUtils.notEmpty(specialListBeanList)) {
                            specialListBeanList.remove(0);
                        }
                    }
                }
                // The adapter's list was changed in place at several spots, so the whole list is
                // rebound.
                searchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /*=========================================数据统计传参=====================================*/

    private int stopScrollLastIndex = 0;

}
