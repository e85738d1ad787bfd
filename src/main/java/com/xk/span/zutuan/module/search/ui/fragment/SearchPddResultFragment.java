/*
 * Shows PDD goods search results for one keyword in a pull-to-refresh list and mixes "special"
 * album entries into the adapter's rows. Each load goes through requestPageData. That method
 * fetches the special list on page 1, then requests goods right away if the user is already
 * PDD-authorized; otherwise it requests them only after the authorization flow reports success.
 * The goods and special-list callbacks share specialListBeanList, loadFinish and
 * specialInsertPosition, so whichever finishes second runs formatData. The server's ListId is kept
 * in listId and sent back with each later request, and pageNum is the page cursor that refresh
 * resets, load-more raises and a failed load-more steps back.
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
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.search.PddSearchResultBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultListAdapter;
import com.xk.span.zutuan.module.search.ui.view.SearchFilterView;
import com.xk.span.zutuan.module.search.utils.SearchResultRecordUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CoustomLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPddResultFragment extends BaseFragmentLazy implements SearchFilterView.OnFilterClickListener {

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
    private int order = 0;//默认排序为0
    /**
     * Specials for the current key not yet placed. formatData removes the ones it inserts, and the
     * rest wait for later pages.
     */
    private List<SpecialListBean> specialListBeanList;
    /**
     * False while a goods request is in flight. The special-list callback places specials only
     * when this is true, and otherwise leaves them for the goods callback.
     */
    private boolean loadFinish = false;//数据是否加载完成
    private SearchResultListAdapter searchResultListAdapter;
    /**
     * Next adapter index for a special: reset to 6 on each page-1 request, then 13, 20 and so on
     * after each insert.
     */
    private int specialInsertPosition = 6;//插入专辑的位置，第7个插入
    /**
     * Holds the last non-empty ListId from any goods response. It is sent with every later
     * request, including page-1 requests.
     */
    private String listId = "";

    public static SearchPddResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        SearchPddResultFragment fragment = new SearchPddResultFragment();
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
        showLoadingView();
        searchFilterView.setShowFilter(false, true).setForeView(mRefreshLayout).setOnFilterClickListener(this);
        // Same adapter as the JD fragment, with 3 as the first argument instead of 2.
        searchResultListAdapter = new SearchResultListAdapter(3, new ArrayList<>());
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
        // The first load calls requestPageData directly, under the loading view from initView,
        // instead of autoRefresh.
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
        // Later visits re-read the argument key and reload page 1 through autoRefresh's onRefresh.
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
                // Back-to-top shows from the first visible position 7 onward.
                if (firstItem > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
                // Buckets the last visible position into tens (e.g. 34 becomes 30) and tracks an
                // event only when the bucket changes. The initial 0 means bucket 0 is never
                // tracked.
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
                // If this page fails, the error callbacks decrement pageNum so the next load-more
                // asks for it again.
                pageNum++;
                requestPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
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
        if (!callBackData.isFilter) {
            // Non-filter clicks only. orderBy 1, 2 and 3 are sent as 3, 4 and 6; here 3 maps to 6
            // where the JD fragment uses 2, and other values pass through as they are.
            hasQuan = callBackData.hasQuan ? 1 : 0;
            // 筛选栏的排序值映射为接口的排序参数
            if (1 == callBackData.orderBy) {
                order = 3;
            } else if (2 == callBackData.orderBy) {
                order = 4;
            } else if (3 == callBackData.orderBy) {
                order = 6;
            } else {
                order = callBackData.orderBy;
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Updates the key only while the fragment is added and has its views. No request is started,
     * and onUserVisible overwrites the key from the arguments.
     */
    public void pddSearch(String searchKey) {
        if (isAdded() && mRefreshLayout != null) {
            mSearchKey = searchKey;
        } else {
            return;
        }
    }

    private void requestPageData() {
        // Page 1 restarts special insertion at 6 and fetches specials before the authorization
        // check, so they are requested even when goods wait for authorization.
        if (pageNum == 1) {
            specialInsertPosition = 6;
            requestSpecialList();
        }
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.showToast("\u8bf7\u590d\u5236\u5546\u54c1\u6807\u9898\u641c\u7d22");
            // With no key, no goods request is made and the refresh layout is finished.
            if (pageNum == 1) {
                showEmptyView();
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Authorized users request goods at once. Otherwise requestData runs only from
        // onPddAuthorizationSuccess.
        if (MGUserUtils.getPddIsAuth()) {
            requestData();
        } else {
            PddProductUtils.pddAuthorizationSaveCode(getActivity(), new PddProductUtils.OnPddAuthorizationListener() {
                @Override
                public void onPddShowAuthDialog() {

                }

                @Override
                public void onPddAuthorizationSuccess() {
                    requestData();
                }
            });
        }
    }

    private void requestData() {
        //请求数据前默认数据未加载完毕
        loadFinish = false;
        //pdd参数
        Api.getGoodsJsonApi().getSearchPddKeyword(mSearchKey, MGUserUtils.getDefaultCode(),
                listId, order, hasQuan, pageNum, MGUserUtils.getAuthPddCode(), MGUserUtils.getAuthPddPid())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PddSearchResultBean>() {

                    @Override
                    public void onSuccess(PddSearchResultBean goodsHotSaleBean) {
                        // The ListId is updated only when the response carries a non-empty one. It
                        // is then passed back with the next request together with the default code
                        // and the PDD auth code and pid.
                        if (goodsHotSaleBean != null && StringUtils.isNotNull(goodsHotSaleBean.ListId)) {
                            listId = goodsHotSaleBean.ListId;
                        }
                        if (pageNum == 1 && goodsHotSaleBean != null) {
                            // Uploads the result record for page 1 only, with source value 4 and
                            // TotalCount.
                            SearchResultRecordUtils.uploadSearchResultRecord(4, mSearchKey, goodsHotSaleBean.TotalCount);
                        }
                        showContentView();
                        // A non-empty GoodsList turns load-more back on and replaces (page 1) or
                        // appends (later) the adapter data. Pending specials are placed before
                        // loadFinish is set.
                        if (goodsHotSaleBean != null && !ListUtils.isEmpty(goodsHotSaleBean.GoodsList)) {
                            //请求成功设置false 允许loadmore
                            mRefreshLayout.setNoMoreData(false);
                            List<PddSearchBean> resultList = goodsHotSaleBean.GoodsList;
                            List pddGoodsBeans = new ArrayList<>();
                            pddGoodsBeans.addAll(resultList);
                            if (pageNum == 1) {
                                searchResultListAdapter.setNewData(pddGoodsBeans);
                            } else {
                                searchResultListAdapter.addData(pddGoodsBeans);
                            }
                            formatData();
                            loadFinish = true;
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        } else {
                            // A null or empty list shows the empty view on page 1, and on later
                            // pages marks no more data.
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
                        // On page 1, PddProductUtils.isPddAuthorization runs before the error view
                        // is shown. On later pages the current items stay and pageNum steps back
                        // for a retry.
                        if (pageNum == 1) {
                            PddProductUtils.isPddAuthorization(context, null);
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
        // Retrying from the error views reloads page 1 through autoRefresh.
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
                        // Overwrites the pending specials. They are placed now only if the current
                        // goods callback has already finished.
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
        // Example: start index 6, 20 rows and 2 specials gives inserts at 6 and 13, with the
        // position left at 20. After the next page appends 20 rows (42 in all), the next special
        // goes in at 20.
        if (ListUtils.notEmpty(specialListBeanList)) {
            List<MultiItemEntity> data = searchResultListAdapter.getData();
            if (ListUtils.notEmpty(data)) {
                int specialSize = 0;
                for (SpecialListBean specialListBean : specialListBeanList) {
                    int listSize = data.size();
                    // Equal size and index means the insert appends. Anything shorter stops the
                    // loop, leaving the rest pending.
                    if (listSize < specialInsertPosition)
                        break;
                    specialSize++;
                    data.add(specialInsertPosition, specialListBean);
                    specialInsertPosition += SPECIAL_INSERT_SPEC;
                }
                //移除专辑表
                if (specialSize > 0) {
                    // Removes exactly the specials inserted above, which are the leading ones.
                    // This is done after the loop because changing the list during the for-each is
                    // not allowed.
                    for (int i = 0; i < specialSize; i++) {
                        if (ListUtils.notEmpty(specialListBeanList)) {
                            specialListBeanList.remove(0);
                        }
                    }
                }
                // The inserts changed the list returned by getData directly, so the whole adapter
                // is redrawn.
                searchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 最后滑动item的位置
     */
    private int stopScrollLastIndex = 0;
}
