/*
 * Lists activities page by page, with pull-to-refresh and load-more, in either the current or the
 * history mode chosen by an intent extra. Taps are routed through login and platform authorization
 * checks before the event URL is opened. pageNum is shared state: refresh resets it to 1,
 * load-more increments it, and a failed later page decrements it. initListener attaches to the
 * adapter and layout manager created in initData, so it relies on initData having run first.
 */
package com.xk.span.zutuan.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.message.ActivityCenterBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.message.adapter.ActivityCenterAdapter;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.refresh.MGClassicsFooter;

import java.util.List;

/**
 * 活动中心列表
 */
public class ActivityCenterActivity extends BaseXswActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonTitle commonTitle;
    private ImageView ivBackTop;

    /**
     * A 1-based page index sent with each request; page 1 replaces the list, and higher pages
     * append to it.
     */
    private int pageNum = 1;
    private ActivityCenterAdapter activityCenterAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * These values are sent as the list type in the request: 0 selects current activities and 1
     * selects past ones.
     */
    public final int TYPE_ACTIVITY_CENTER = 0;
    public final int TYPE_ACTIVITY_HISTORY = 1;

    private int currentPageType = TYPE_ACTIVITY_CENTER;

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        commonTitle = findViewById(R.id.common_title);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        ivBackTop = findViewById(R.id.iv_back_top);
        initPageStatusView(refreshLayout);
        MGClassicsFooter classicsFooter = new MGClassicsFooter(this);
        // This footer text is shown once setNoMoreData(true) is called.
        classicsFooter.setTextNothing("没有更多活动了");
        refreshLayout.setRefreshFooter(classicsFooter);
        // The loading view stays up until the first response switches to content, empty or error.
        showLoadingView();
    }

    @Override
    protected void initData() {
        // goPage writes this extra, and a missing extra defaults to false, which selects the
        // current list.
        currentPageType = getIntent().getBooleanExtra("historyActivity", false) ?
                TYPE_ACTIVITY_HISTORY
                : TYPE_ACTIVITY_CENTER;

        if (currentPageType == TYPE_ACTIVITY_CENTER) {
            commonTitle.setTitleName("活动中心");
            // In current mode the right title item opens the history page (see initListener), so
            // history mode hides it and offers no further link.
            commonTitle.showRightTitleName();
        } else {
            commonTitle.setTitleName("往期活动");
            commonTitle.hideRightTitleName();
        }

        linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        activityCenterAdapter = new ActivityCenterAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(activityCenterAdapter);

        pageNum = 1;
        requestList();
    }

    private void requestList() {
        // Keeps the request from ever asking for page 0 or a negative page.
        if (pageNum < 1) {
            pageNum = 1;
        }
        Api.getJsonApi()
                .getActivityCenterList(
                        MGUserUtils.getUserToken(),
                        AndroidUtils.getAppVersion(),
                        currentPageType,
                        pageNum)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<ActivityCenterBean>>() {
                    @Override
                    public void onSuccess(List<ActivityCenterBean> activityCenterList) {
                        // An empty page 1 shows the empty view. An empty later page only marks no
                        // more data and keeps the loaded items; for example, if page 3 returns
                        // nothing, the footer text appears.
                        if (pageNum == 1) {
                            if (ListUtils.notEmpty(activityCenterList)) {
                                activityCenterAdapter.setNewData(activityCenterList);
                                refreshLayout.setNoMoreData(false);
                                showContentView();
                            } else {
                                refreshLayout.setNoMoreData(true);
                                showEmptyView();
                            }
                        } else {
                            if (ListUtils.notEmpty(activityCenterList)) {
                                activityCenterAdapter.addData(activityCenterList);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        // Both are finished because the same request serves refresh and load-more,
                        // and this callback does not know which one started it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // A failed first page shows the full-page error. A failed later page rolls
                        // pageNum back, so the next load-more asks for the same page again; for
                        // example, if the load of page 3 fails, pageNum returns to 2.
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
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
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        ActivityCenterActivity activity = ActivityCenterActivity.this;
        commonTitle.setOnBackClickListener(v -> activity.finish());
        commonTitle.setOnTitleItemClickListener(v -> {
            if (v.getId() == R.id.tv_right) {
                goPage(activity, true);
            }
        });
        ivBackTop.setOnClickListener(v -> {
            recyclerView.smoothScrollToPosition(0);
            // The button is faded out right away, not left to the scroll listener.
            AnimationUtils.animAlphaChange(ivBackTop, 0.0F);
        });
        activityCenterAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityCenterBean bean = activityCenterAdapter.getItem(position);
            handlerActivityClick(bean);
            // Records the click, with the bean's Id converted to a string.
            GeTuiStatisticsUtils.trackCustomEvent(
                    "_mineActivityAdClicked",
                    GeTuiStatisticsUtils.createParams("id", bean.Id + ""));
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                requestList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event. The back-to-top button fades in once the first
                // visible index is above 4; for example, index 5 gives alpha 1 and index 4 gives
                // alpha 0.
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition > 4) {
                    AnimationUtils.animAlphaChange(ivBackTop, 1.0F);
                } else {
                    AnimationUtils.animAlphaChange(ivBackTop, 0.0F);
                }
            }
        });


    }

    /**
     * Runs the checks in this order: a jump flag and a URL are required, then login, then Taobao,
     * then PDD, then JD. When IsNeedLogin is not 1, the URL opens directly and all auth flags are
     * ignored. PDD is tested before JD, so if both flags are 1, only PDD authorization runs.
     */
    private void handlerActivityClick(ActivityCenterBean activityCenterBean) {
        if (activityCenterBean.IsNeedJump == 0 || StringUtils.isNull(activityCenterBean.EventUrl)) {
            // Only an ItemEventStatus of 3 gets a toast; any other non-jumping entry does nothing
            // when tapped.
            if (activityCenterBean.ItemEventStatus == 3) {
                ToastUtils.showToast("活动已下线");
            }
            return;
        }
        //是否需要登录
        if (activityCenterBean.IsNeedLogin == 1) {
            //需要登录，是否登录
            if (MGUserUtils.needMGUserLogin(ActivityCenterActivity.this)) {
                return;
            }

            //是否需要授权淘宝
            if (activityCenterBean.IsNeedTaoBaoAuth == 1) {
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
            }

            //是否需要拼多多授权
            if (activityCenterBean.IsNeedPDDAuth == 1) {
                // The jump happens only in the success callback, and the dialog callback takes no
                // action here.
                PddProductUtils.isPddAuthorization(this, new PddProductUtils.OnPddAuthorizationListener() {
                    @Override
                    public void onPddAuthorizationSuccess() {
                        realJump(activityCenterBean.EventUrl);
                    }

                    @Override
                    public void onPddShowAuthDialog() {
                    }
                });
                // Returning here stops the direct jump below from also running; the callback is
                // left to open the URL.
                return;
            }
            //是否需要授权京东
            if (activityCenterBean.IsNeedJDAuth == 1) {
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }

                //京东授权
                JdAuthUtils.authorization(this, new JdAuthUtils.OnJdAuthorizationListener() {
                    @Override
                    public void onJdAuthorizationSuccess() {
                        realJump(activityCenterBean.EventUrl);
                    }
                });
                return;
            }
            realJump(activityCenterBean.EventUrl);

        } else {
            //不需要登录，直接跳转
            realJump(activityCenterBean.EventUrl);
        }


    }

    private void realJump(String eventUrl) {
        if (eventUrl.startsWith("mg://")) {
            MGRouter.route(ActivityCenterActivity.this, eventUrl);
        } else {
            String url = UrlReplace.urlReplace(context, eventUrl);
            MGWebActivity.goToPage(context, url);
        }
    }


    @Override
    public int initResId() {
        return R.layout.activity_center_activity;
    }

    /**
     * The one-argument overload opens the current list.
     */
    public static void goPage(Context context) {
        goPage(context, false);
    }

    /**
     * A null context is ignored. The boolean is stored under the extra that initData reads back.
     */
    public static void goPage(Context context, boolean isHistoryActivity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ActivityCenterActivity.class);
        intent.putExtra("historyActivity", isHistoryActivity);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
