/*
 * Shows a paged list of star-single items with pull-to-refresh, load-more and a back-to-top
 * button. initData sets the title and adapter, then calls autoRefresh, which reaches onRefresh:
 * pageNum becomes 1 and requestData runs. Each load-more increments pageNum and requests again.
 * The shared pageNum decides whether a response replaces the list or is appended to it.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.home.StarSingleBean;
import com.xk.span.zutuan.module.main.ui.adapter.StarSingleListAdapter;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StarSingleListActivity extends BaseXswActivity implements View.OnClickListener {
    private ImageView ivBack, backTop;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StarSingleListAdapter starSingleListAdapter;
    /**
     * Set to 1 on refresh and incremented on each load-more; requestData reads it both for the
     * request and for choosing between replacing and appending.
     */
    private int pageNum;
    private TextView tvTitle;

    @Override
    public int initResId() {
        return R.layout.star_single_activity;

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        backTop = findViewById(R.id.back_top);
        tvTitle = findViewById(R.id.tv_title);
        initPageStatusView(refreshLayout);
        StatusBarUtil.transparencyBar(this, R.color.color_red);

        findViewById(R.id.iv_search).setOnClickListener(view -> StarSingleSearchListActivity.goPage(StarSingleListActivity.this));
    }

    @Override
    public void initData() {
        String titleName = getIntent().getStringExtra("titleName");
        // Fallback title used when the extra is absent; a page-1 response with a Name overrides
        // it.
        tvTitle.setText(StringUtils.isNotNull(titleName) ? titleName : "明星单品");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        starSingleListAdapter = new StarSingleListAdapter();
        recyclerView.setAdapter(starSingleListAdapter);
        // Triggers the onRefresh callback set in initListener, which issues the first request with
        // pageNum 1.
        refreshLayout.autoRefresh();
    }

    private void requestData() {
        Api.getGoodsJsonApi().getStarInfo(PidDataUtils.getTkid(), pageNum, 0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<StarSingleBean>() {
                    @Override
                    public void onSuccess(StarSingleBean starSingleBeans) {
                        showContentView();
                        // Page 1 replaces the list, and an empty first page shows the empty view
                        // and blocks load-more. On later pages an empty result only marks no more
                        // data, and the loaded items stay.
                        if (pageNum == 1) {
                            if (StringUtils.isNotNull(starSingleBeans.Name)) {
                                tvTitle.setText(starSingleBeans.Name);
                            }
                            starSingleListAdapter.setNewData(starSingleBeans.Data);
                            if (ListUtils.notEmpty(starSingleBeans.Data)) {
                                refreshLayout.setNoMoreData(false);
                            } else {
                                showEmptyView();
                                refreshLayout.setNoMoreData(true);
                            }

                        } else {
                            if (ListUtils.notEmpty(starSingleBeans.Data)) {
                                starSingleListAdapter.addData(starSingleBeans.Data);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        // Both indicators are finished together so that whichever gesture started
                        // this request stops spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Errors show the exception view or, for NoNetworkException, the network
                        // error view, and leave the current adapter data as it is.
                        showExceptionView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        showNetErrorView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        requestData();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        backTop.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // The cast relies on the LinearLayoutManager installed in initData.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (layoutManager);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The button appears once the first visible position is 7 or more; at position 6
                // it is hidden again.
                if (firstVisibleItemPosition > 6) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.back_top:
                // Hidden immediately rather than waiting for the scroll listener to see the top.
                backTop.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
        }
    }

    public static void goPage(Context context, String titleName) {
        // Starts the screen only when isActivityNotFinished accepts the context; no NEW_TASK flag
        // is added.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, StarSingleListActivity.class);
            intent.putExtra("titleName", titleName);
            context.startActivity(intent);
        }

    }
}
