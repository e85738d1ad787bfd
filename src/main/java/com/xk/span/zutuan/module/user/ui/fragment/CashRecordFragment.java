/*
 * Shows a user's withdrawal records for one platform type as a paged list grouped under date
 * headers. Loading starts the first time the page becomes visible, and again on pull-to-refresh or
 * when an EventBus feedback update for the same platform type arrives; both reset the page number
 * and the accumulated records. requestData fetches one page, merges it into loadDataMap by date
 * title and rebuilds the whole header-and-record list, which replaces the adapter data. The page
 * number only advances after a non-empty result, so a failed or empty load more asks for the same
 * page again.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.income.CashRecordBean;
import com.xk.span.zutuan.bean.income.CashRecordDateBean;
import com.xk.span.zutuan.bean.income.CashRecordListBean;
import com.xk.span.zutuan.module.user.ui.adapter.CashRecordAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashRecordFragment extends BaseXswFragment {


    private SmartRefreshLayout refreshLayout;
    private TextView tvCashNotice;
    private RecyclerView recyclerView;
    private ImageView backTop;
    private String noticeContent;
    /**
     * Next page to request, starting at 1; a value of 1 also marks a first-page load, which
     * decides whether the empty, error or network view is shown.
     */
    private int pageNum = 1;
    /**
     * Records loaded so far, keyed by date title; LinkedHashMap keeps titles in the order they
     * first arrived, which is the order of the rebuilt list.
     */
    private Map<String, List<CashRecordBean>> loadDataMap = new LinkedHashMap<>();

    private CashRecordAdapter cashRecordAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Lets setUserVisibleHint trigger a load only the first time the page is shown.
     */
    private boolean isFirstInit = true;
    private int currentPlatformType = 1;

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvCashNotice = (TextView) findViewById(R.id.tv_cash_notice);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backTop = (ImageView) findViewById(R.id.back_top);
        initPageStatusUtils(recyclerView);
        showLoadingView();
        // Registered here and unregistered in onDestroyView, so feedback events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initFragmentData() {
        // Defaults to 1 when the argument is missing; newInstance always sets it.
        this.currentPlatformType = getArguments().getInt("currentPlatformType", 1);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        cashRecordAdapter = new CashRecordAdapter(currentPlatformType, new ArrayList<>());
        recyclerView.setAdapter(cashRecordAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returning to the page does not reload; later reloads come from pull-to-refresh or the
        // feedback event.
        if (isVisibleToUser && isFirstInit) {
            this.currentPlatformType = getArguments().getInt("currentPlatformType", 1);
            isFirstInit = false;
            pageNum = 1;
            loadDataMap.clear();
            requestData();
        }
    }

    @Subscribe
    public void onCashFeedBackSuccess(EventBusActions.CashRecordFeedbackUpdate update) {

        // Only the list for the platform type named in the event refreshes; autoRefresh runs
        // onRefresh, which restarts from page 1.
        if (update.mCashPlatFormType == this.currentPlatformType) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    protected void initListener() {
        backTop.setOnClickListener((v) -> {
            AnimationUtils.animAlphaChange(backTop, 0);
            recyclerView.smoothScrollToPosition(0);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Clearing the map before page 1 keeps records from the previous load from being
                // merged into the fresh result.
                pageNum = 1;
                loadDataMap.clear();
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Keeps pageNum and the map, so the new page is merged into what is already
                // loaded.
                requestData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // The back-to-top button fades in once the first visible item index is 5 or more
                // and fades out otherwise.
                if (position > 4) {
                    AnimationUtils.animAlphaChange(backTop, 1f);
                } else {
                    AnimationUtils.animAlphaChange(backTop, 0f);
                }
            }
        });


    }


    /**
     * Loads one page of records and regroups all loaded records by date title.
     */
    private void requestData() {
        // Example: page 1 has date A with 2 records and B with 1, page 2 has B with 3 and C with
        // 1; after page 2 the map holds A 2, B 4, C 1 and the list has 10 entries: header A, 2
        // records, header B, 4 records, header C, 1 record.
        Api.getUserApi().getCashRecordInfo(currentPlatformType, pageNum)
                .map(cashRecordListBean -> {
                    // A null response gives an empty list, which on page 1 shows the empty view
                    // and on later pages marks no more data.
                    if (cashRecordListBean == null) {
                        return new ArrayList<MultiItemEntity>();
                    }
                    noticeContent = cashRecordListBean.extend;
                    List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
                    if (ListUtils.notEmpty(cashRecordListBean.data)) {
                        for (int i = 0; i < cashRecordListBean.data.size(); i++) {
                            CashRecordListBean.DataBean bean = cashRecordListBean.data.get(i);

                            if (ListUtils.notEmpty(bean.result_list)) {
                                // Existing date groups get the new records appended; for a new
                                // title the response's own list is stored, so later pages append
                                // to that same list.
                                List<CashRecordBean> resultList = loadDataMap.get(bean.date_title);
                                if (resultList == null) {
                                    loadDataMap.put(bean.date_title, bean.result_list);
                                } else {
                                    resultList.addAll(bean.result_list);
                                }
                            }
                        }
                        // The rebuild sits inside the non-empty check, so a page without data
                        // yields an empty list even when earlier pages are loaded.
                        for (String key : loadDataMap.keySet()) {
                            multiItemEntityList.add(new CashRecordDateBean(key));
                            multiItemEntityList.addAll(loadDataMap.get(key));
                        }
                    }
                    return multiItemEntityList;
                }).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onSuccess(List<MultiItemEntity> multiItemEntities) {
                        // If a response arrives before initFragmentData set up the list, the
                        // layout manager and adapter are created here so the adapter is not null.
                        if (linearLayoutManager == null) {
                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            cashRecordAdapter = new CashRecordAdapter(currentPlatformType, new ArrayList<>());
                            recyclerView.setAdapter(cashRecordAdapter);
                        }
                        if (StringUtils.isNotNull(noticeContent)) {
                            tvCashNotice.setVisibility(View.VISIBLE);
                            tvCashNotice.setText(noticeContent);
                        } else {
                            tvCashNotice.setVisibility(View.GONE);
                        }
                        if (pageNum == 1) {
                            if (ListUtils.notEmpty(multiItemEntities)) {
                                cashRecordAdapter.setNewData(multiItemEntities);
                                refreshLayout.setNoMoreData(false);
                                showContentView();
                                pageNum += 1;
                            } else {
                                refreshLayout.setNoMoreData(true);
                                showEmptyView();
                            }
                        } else {
                            if (ListUtils.notEmpty(multiItemEntities)) {
                                // setNewData rather than appending, because the rebuilt list
                                // already holds every page loaded so far.
                                cashRecordAdapter.setNewData(multiItemEntities);
                                refreshLayout.setNoMoreData(false);
                                pageNum += 1;
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Errors on later pages keep the current list and only stop the
                        // indicators; pageNum is unchanged, so the next load more retries the same
                        // page.
                        if (pageNum == 1) {
                            showExceptionView();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (pageNum == 1) {
                            showNetErrorView();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected int initResId() {
        return R.layout.cash_record_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public static CashRecordFragment newInstance(int currentPlatformType) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPlatformType", currentPlatformType);
        CashRecordFragment cashRecordFragment = new CashRecordFragment();
        cashRecordFragment.setArguments(bundle);
        return cashRecordFragment;
    }
}
