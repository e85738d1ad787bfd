/*
 * Shows an income detail screen for one platform value passed in the launching intent, with a
 * summary header stacked above a list in a single RecyclerView. initView must run before initData,
 * because initData uses the title, list and refresh views found there. initData builds the stacked
 * adapters and asks the presenter for data. The presenter then answers through the
 * MyIncomeDetailView callbacks, which fill the two adapters and end the pull-to-refresh.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.module.user.mvp.presenter.MyIncomeDetailPresenter;
import com.xk.span.zutuan.module.user.mvp.view.MyIncomeDetailView;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitDetailHeadAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitDetailListItemAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.List;

public class MyIncomeDetailActivity extends BasePresenterActivity<MyIncomeDetailPresenter> implements MyIncomeDetailView {
    private RecyclerView rcList;
    private SmartRefreshLayout refreshLayout;
    private DelegateAdapter mDelegateAdapter;
    private OtherProfitDetailHeadAdapter mOtherProfitDetailHeadAdapter;
    private OtherProfitDetailListItemAdapter mOtherProfitDetailListItemAdapter;
    private TextView tvTitle;
    /**
     * Platform value read from the "platForm" extra, 0 when absent; every getListData call (first
     * load, pull-to-refresh, retry from the error page) sends this same value.
     */
    private int mPlatForm;

    @Override
    public void loadMoreSuccess() {

    }

    @Override
    public void loadMoreFaid() {

    }

    @Override
    public void refreshSuccess() {
        // Ends the pull-to-refresh animation once the presenter reports that fresh data arrived.
        refreshLayout.finishRefresh();
    }

    @Override
    public void disableLoadMore() {
        // Turns off the load-more gesture, so only pull-to-refresh can request data again.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void setNoMoreData(boolean b) {

    }

    @Override
    protected MyIncomeDetailPresenter getPresenter() {
        return new MyIncomeDetailPresenter(this);
    }

    @Override
    protected void exceptionRefreshData() {
        // The retry from the error page repeats the same request for the same platform.
        mPresenter.getListData(mPlatForm);
    }

    @Override
    public int initResId() {
        return R.layout.activity_other_my_income_detail;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rcList = (RecyclerView) findViewById(R.id.rc_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Page status views are attached to the refresh layout, and the loading state is shown
        // before initData issues the first request.
        initPageStatusView(refreshLayout);
        showLoadingView();
    }

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        mPlatForm = getIntent().getIntExtra("platForm", 0);
        String title = getIntent().getStringExtra("pageTitle");
        // Falls back to "收益" when StringUtils.isNotNull rejects the passed title, for example when
        // no title extra was given.
        tvTitle.setText(StringUtils.isNotNull(title) ? title : "收益");
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
        rcList.setLayoutManager(layoutManager);
        // The DelegateAdapter has to share the same VirtualLayoutManager set on the list; the
        // order of addAdapter calls puts the summary header above the list items.
        mDelegateAdapter = new DelegateAdapter(layoutManager);
        mOtherProfitDetailHeadAdapter = new OtherProfitDetailHeadAdapter(this);
        mOtherProfitDetailListItemAdapter = new OtherProfitDetailListItemAdapter(this);
        mDelegateAdapter.addAdapter(mOtherProfitDetailHeadAdapter);
        mDelegateAdapter.addAdapter(mOtherProfitDetailListItemAdapter);
        rcList.setAdapter(mDelegateAdapter);
        // Pull-to-refresh reruns the same platform request; the presenter's callbacks hand the
        // results to both adapters.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> mPresenter.getListData(mPlatForm));
        mPresenter.getListData(mPlatForm);
    }

    @Override
    public void setOtherDetailHead(List<OtherProfitSummary> datas) {
        // Presenter callback that hands the summary rows to the header adapter.
        mOtherProfitDetailHeadAdapter.setDataList(datas);
    }

    @Override
    public void setOtherDetailList(List<OtherProfitList> datas) {
        // Presenter callback that hands the detail rows to the list item adapter.
        mOtherProfitDetailListItemAdapter.setDataList(datas);
    }

    public static void goToPage(Context context, int platForm, String title) {
        // Nothing is launched when MGUserUtils reports that a login is needed.
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        // An activity context that has not finished starts the page normally; otherwise a
        // non-activity context starts it in a new task, and a finished activity starts nothing.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, MyIncomeDetailActivity.class);
            intent.putExtra("platForm", platForm);
            intent.putExtra("pageTitle", title);
            context.startActivity(intent);
        } else {
            if (!isActivityContext(context)) {
                Intent intent = new Intent(context, MyIncomeDetailActivity.class);
                intent.putExtra("platForm", platForm);
                intent.putExtra("pageTitle", title);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
