/*
 * Shows a paged list of app versions with pull-to-refresh and load-more, and opens a detail page
 * when an entry is tapped. initData shows the loading view and asks for page 1. requestData reads
 * the shared pageNum field when it is called, so every caller sets pageNum first. Refresh and
 * retry reset pageNum to 1, load-more increments it before the request, and a failed later page
 * rolls it back. The response replaces the adapter's data on page 1 and appends to it otherwise.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.update.AppVersionListBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.main.ui.adapter.MGVersionListAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class MGVersionListActivity extends BaseXswActivity {
    private CommonTitle versionListTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 1-based page being requested; load-more increments it before the call, and it is decremented
     * again if that call fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private MGVersionListAdapter mgVersionListAdapter;

    @Override
    protected void initView() {
        versionListTitle = findViewById(R.id.version_list_title);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        initPageStatusView(refreshLayout);
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        mgVersionListAdapter = new MGVersionListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mgVersionListAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();
        pageNum = 1;
        requestData();
    }

    private void requestData() {
        // The first argument is always 2 here; pageNum and pageSize are read when the call is
        // built, so changing them afterwards does not affect a request already in flight.
        Api.getUserApi().getAppVersionList(2, pageNum, pageSize)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<AppVersionListBean>() {
                    @Override
                    public void onSuccess(AppVersionListBean appVersionListBean) {
                        // Example: with TotalPage 3, pages 1 and 2 leave load-more enabled and
                        // page 3 disables it. This runs for every response, so a refresh back to
                        // page 1 turns load-more on again.
                        if (pageNum >= appVersionListBean.TotalPage) {
                            refreshLayout.setNoMoreData(true);
                        }else {
                            refreshLayout.setNoMoreData(false);
                        }
                        // Page 1 replaces the whole list, or shows the empty view when it has no
                        // items, so a refresh drops the pages loaded before; later pages are
                        // appended.
                        if (pageNum == 1) {
                            if (ListUtils.isEmpty(appVersionListBean.PData)) {
                                showEmptyView();
                            } else {
                                mgVersionListAdapter.setNewData(appVersionListBean.PData);
                                showContentView();
                            }
                        } else {
                            mgVersionListAdapter.addData(appVersionListBean.PData);
                        }
                        // Both are finished on every outcome, because the same callback serves
                        // both the refresh gesture and the load-more gesture.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again; rows already shown stay in place.
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onException(Throwable e, int type) {
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying from an error view always restarts at page 1.
        pageNum = 1;
        requestData();
    }

    @Override
    protected void initListener() {
        versionListTitle.setOnBackClickListener(view -> finish());

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData();
            }
        });

        mgVersionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            // The instanceof check skips any item that is not a version entry, including a null
            // item.
            if (item instanceof AppVersionListBean.PDataBean) {
                AppVersionListBean.PDataBean bean = (AppVersionListBean.PDataBean) item;
                VersionDetailsActivity.goToPage(MGVersionListActivity.this, bean.Id, bean.Title);
            }
        });
    }

    public static void goPage(Context context) {
        context.startActivity(new Intent(context, MGVersionListActivity.class));
    }

    @Override
    public int initResId() {
        return R.layout.about_mg_list_activity;
    }
}
