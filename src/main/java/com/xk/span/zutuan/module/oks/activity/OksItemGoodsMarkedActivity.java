/*
 * Lists the goods the user has marked, page by page, with pull-to-refresh and load-more. initData
 * sets up the footer, the page-status views and the adapter, then requests the first page.
 * onRefresh resets pageNum to 1 and onLoadMore advances it, and both call getListData. Every
 * response branch reads the shared pageNum to choose between full-page status views for the first
 * page and the footer's no-more-data state for later pages.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.oks.adapter.OKSChoiceRecyclerAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class OksItemGoodsMarkedActivity extends BaseXswActivity implements OnRefreshLoadMoreListener {
    private CommonTitle ctMsgTitle;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mFlConent;
    private OKSChoiceRecyclerAdapter mShareAdapter;

    /**
     * 1-based page to request; getListData and its callbacks read it, so it must be set before
     * each request.
     */
    private int pageNum = 1;

    @Override
    protected void initView() {
        ctMsgTitle = findViewById(R.id.ct_msg_title);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycle);
        mFlConent = findViewById(R.id.fl_content);
    }

    public static void goToPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OksItemGoodsMarkedActivity.class);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        ctMsgTitle.setTitleName("我的标记");
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setTextSizeTitle(12);
        // A finish duration of 0 closes the footer without pausing on its finished state.
        classicsFooter.setFinishDuration(0);
        mRefreshLayout.setRefreshFooter(classicsFooter);
        // The status views are attached to mFlConent, and the loading view covers it until the
        // first response arrives.
        initPageStatusView(mFlConent);
        showLoadingView();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out an extra 400 dp, converted to pixels, beyond the visible area, so rows
                // just off screen are built before the user scrolls to them.
                return DensityUtil.dip2px(400);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        mShareAdapter = new OKSChoiceRecyclerAdapter(this, new ArrayList<>(0));
        recyclerView.setAdapter(mShareAdapter);
        getListData(this);
    }

    @Override
    protected void exceptionRefreshData() {
        getListData(this);
    }

    /**
     * 把列表中的商品都设为已标记
     */
    private void updateMarkedId(List<DailyShareBean.Data> mTableList) {
        if (ListUtils.isEmpty(mTableList)) {
            return;
        }
        for (DailyShareBean.Data data : mTableList) {
            data.marked = 1;
        }
    }


    private void getListData(Context context) {
        // Requests 10 items for the current pageNum, sending the user token and the app version.
        Api.getMgItemApi().getMarkedItemGoods(MGUserUtils.getUserToken(), pageNum, 10, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<DailyShareBean>(context) {
                    @Override
                    public void onSuccess(DailyShareBean dailyShareBean) {
                        List<DailyShareBean.Data> mTableList = dailyShareBean.Data;
                        updateMarkedId(mTableList);
                        // An empty first page means there is nothing marked, so the empty view
                        // replaces the list; an empty later page only tells the footer there is no
                        // more.
                        if (ListUtils.isEmpty(mTableList)) {
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                        } else {
                            showContentView();
                            mRefreshLayout.setNoMoreData(false);
                            // Page 1 clears the adapter first, so a refresh does not append to old
                            // rows; later pages are appended, e.g. refresh then two load-mores
                            // shows pages 1, 2, 3 in order.
                            if (pageNum == 1) {
                                mShareAdapter.clearData();
                            }
                            mShareAdapter.addAll(mTableList);
                            mShareAdapter.notifyDataSetChanged();
                        }
                        // Both finish calls run because either a refresh or a load-more may be the
                        // one in progress.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // A failure on page 1 shows the exception view over the whole page; a
                        // failure while loading more only stops further loading.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException ne) {
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment followed by the assignment raises pageNum by exactly one, e.g. 1
        // becomes 2.
        pageNum = ++pageNum;
        // Passes null as the subscriber's context, unlike the first load in initData, which passes
        // the activity.
        getListData(null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        getListData(null);
    }


    @Override
    public int initResId() {
        return R.layout.activity_oks_single_wxgroup;
    }
}
