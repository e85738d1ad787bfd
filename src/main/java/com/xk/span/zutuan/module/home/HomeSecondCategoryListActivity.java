/*
 * Lists the goods of one second-level category, read from the Intent extra that goPage puts, with
 * sort filters, pull-to-refresh, load-more and a back-to-top button. Each request sends the
 * category's ParentId and Id with the current sort fields and pageNum. A filter click stores the
 * new sort, scrolls to the top and triggers a refresh that restarts at page 1. setGoodsListData
 * renders each page, and finishRefreshAndLoad adjusts pageNum and ends both the refresh and
 * load-more animations.
 */
package com.xk.span.zutuan.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.CategoryBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryCardAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeSecondCategoryListPresenter;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.main.ui.view.HomeListFilterView2;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

/**
 * @Description: 二级分类列表
 */
public class HomeSecondCategoryListActivity extends BasePresenterActivity<HomeSecondCategoryListPresenter> {
    private CommonTitle commonTitle;
    private HomeListFilterView2 listFilterView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backTop;
    private HomeCategoryCardAdapter newHomeCategoryAdapter;
    private CategoryBean categoryBean;

    /**
     * Sort fields passed unchanged to the presenter; only filter clicks replace them.
     */
    private int orderBy = 1;
    private int orderByType = 0;
    /**
     * Page to request: reset to 1 on refresh, incremented on load-more, and shifted by
     * finishRefreshAndLoad's pageSize.
     */
    private int pageNum = 1;

    private RecommendHelp recommendHelp;

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        commonTitle = findViewById(R.id.common_title);
        listFilterView = findViewById(R.id.list_filter_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        backTop = findViewById(R.id.back_top);
        initPageStatusView(refreshLayout);
        showLoadingView();
    }

    @Override
    protected void initData() {
        // Needs the categoryBean extra that goPage sets; its Name titles the page, and its
        // ParentId and Id select the list.
        categoryBean = getIntent().getParcelableExtra("categoryBean");
        commonTitle.setTitleName(categoryBean.Name);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recommendHelp = RecommendHelp.newInstance();
        newHomeCategoryAdapter = new HomeCategoryCardAdapter(this, null, recommendHelp, "");
        recyclerView.setAdapter(newHomeCategoryAdapter.createDelegateAdapter(virtualLayoutManager));
        pageNum = 1;
        requestData();

    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(view -> finish());
        backTop.setOnClickListener(view -> {
            RecycleScrollUtils.scrollToPosition(this, recyclerView, 0);
        });
        // autoRefresh leads to onRefresh, so the new sort is loaded from page 1, after the list
        // has been scrolled back to its top.
        listFilterView.setOnFilterClickListener((orderBy, orderByType) -> {
            this.orderBy = orderBy;
            this.orderByType = orderByType;
            RecycleScrollUtils.scrollToPosition(this, recyclerView, 0);
            refreshLayout.autoRefresh();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // The helper shared with the adapter is reset along with the page counter.
                recommendHelp.resetData();
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so setGoodsListData sees the page being loaded,
                // e.g. 2 after the first load-more.
                pageNum++;
                requestData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Returns early while no layout manager is attached.
                if (layoutManager == null) {
                    return;
                }
                // Back-to-top shows whenever the list can still scroll upward, that is, whenever
                // it is not at its top.
                if (recyclerView.canScrollVertically(-1)) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected HomeSecondCategoryListPresenter getPresenter() {
        return new HomeSecondCategoryListPresenter(this);
    }

    private void requestData() {
        mPresenter.getHomeSecondCategoryListData(
                categoryBean.ParentId,
                categoryBean.Id,
                orderBy, orderByType, pageNum);
    }

    @Override
    public void finishRefreshAndLoad(int pageSize) {
        // Adds pageSize without clamping; both finish calls run, so whichever animation is active
        // stops.
        pageNum += pageSize;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void setGoodsListData(HomeRecommendGoodsBean bean) {
        // Clears any earlier no-more-data state so that a refresh can load more again;
        // showContentView runs before the empty check, which may then switch to the empty view.
        refreshLayout.setNoMoreData(false);
        showContentView();
        // An empty page 1 shows the empty view; an empty later page marks the end of the data so
        // load-more stops.
        if (ListUtils.isEmpty(bean.Data)) {
            if (pageNum == 1) {
                showEmptyView();
            } else {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            if (pageNum == 1) {
                newHomeCategoryAdapter.setDataList(bean.Data);
            } else {
                newHomeCategoryAdapter.addDataList(bean.Data);
            }
        }
    }

    @Override
    protected void exceptionRefreshData() {
        // Retries with the current pageNum and sort rather than from page 1.
        requestData();
    }


    /**
     * Stores the category under the key initData reads, passes the intent through
     * ActivityUtils.intentAddNewTask with the given context, then starts it.
     */
    public static void goPage(Context context, CategoryBean categoryBean) {
        Intent intent = new Intent(context, HomeSecondCategoryListActivity.class);
        intent.putExtra("categoryBean", categoryBean);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    public int initResId() {
        return R.layout.home_second_category_activity;
    }
}
