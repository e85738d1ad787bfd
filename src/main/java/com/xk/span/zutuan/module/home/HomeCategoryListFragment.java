/*
 * Shows one home category as a lazily loaded, paged goods list with a pull-to-refresh and
 * load-more container. The RecyclerView stacks three adapters in one DelegateAdapter: a top row of
 * up to ten sub-categories, a filter bar and the goods cards. The first request runs when the
 * fragment first becomes visible. Filter clicks, refresh and load-more all change the shared
 * pageNum, orderBy and orderByType fields before calling the presenter. The presenter reports back
 * through setCategoryData, setListGoodsData, changePageNum and finishRefresh, and each of these
 * reads or changes that shared state.
 */
package com.xk.span.zutuan.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.home.HomeCategoryInfoBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryCardAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryFilterAdapter;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryTopAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeCategoryListPresenter;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类-列表
 */
public class HomeCategoryListFragment extends BasePresenterFragment<HomeCategoryListPresenter> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    //滚动至顶部
    private ImageView backTop;

    private HomeCategoryCardAdapter newHomeCategoryAdapter;
    private MgCatListBean mgCatListBean;
    private HomeCategoryFilterAdapter homeCategoryFilterAdapter;
    private HomeCategoryTopAdapter homeCategoryTopAdapter;

    /**
     * orderBy and orderByType start at 1 and are replaced only by the filter bar's click callback;
     * every request sends both.
     */
    private int orderBy = 1;//排序方式
    private int orderByType = 1;//排序类型
    /**
     * One-based page to request next; 1 means the adapter's data is replaced rather than appended.
     */
    private int pageNum = 1;
    //加载过数据
    private boolean firstLoadFinish = false;

    /**
     * Bucket of the last visible position, rounded down to a multiple of ten, already reported to
     * the statistics calls.
     */
    private int stopScrollLastIndex = 0;
    private RecommendHelp recommendHelp;

    public static HomeCategoryListFragment newInstance(MgCatListBean mgCatListBean) {
        Bundle args = new Bundle();
        HomeCategoryListFragment fragment = new HomeCategoryListFragment();
        args.putParcelable("mgCatListBean", mgCatListBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int initResId() {
        return R.layout.layout_list_fragment;
    }

    @Override
    protected HomeCategoryListPresenter getPresenter() {
        return new HomeCategoryListPresenter(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        backTop = findViewById(R.id.back_top);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backTop.getLayoutParams();
        // Lifts the back-to-top button 65dp above the bottom edge of its FrameLayout.
        layoutParams.bottomMargin = DensityUtil.dip2px(65);
        backTop.setLayoutParams(layoutParams);

        showLoadingView();
    }

    @Override
    protected void initFragmentData() {
        // setUserVisibleHint may already have read the argument.
        if (mgCatListBean == null) {
            Bundle arguments = getArguments();
            mgCatListBean = arguments.getParcelable("mgCatListBean");
        }

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(onAttachActivity, VirtualLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recommendHelp = RecommendHelp.newInstance();
        homeCategoryTopAdapter = new HomeCategoryTopAdapter(onAttachActivity, 0);
        homeCategoryFilterAdapter = new HomeCategoryFilterAdapter(onAttachActivity, 1);
        newHomeCategoryAdapter = new HomeCategoryCardAdapter(getActivity(), this, recommendHelp, mgCatListBean.Name);
        // Adapter order fixes list positions: the top row at 0, the filter bar at 1, then the
        // goods.
        DelegateAdapter delegateAdapter = homeCategoryTopAdapter.createDelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(homeCategoryFilterAdapter);
        delegateAdapter.addAdapter(newHomeCategoryAdapter);
        recyclerView.setAdapter(delegateAdapter);
        homeCategoryFilterAdapter.setOnFilterClickListener((orderBy, orderByType) -> {
            this.orderBy = orderBy;
            this.orderByType = orderByType;

            // If the filter bar is stuck to the top, the list moves to position 1 so the bar stays
            // at the top. Otherwise it moves to 0. The page and recommendation state then reset so
            // the new sort loads from page one.
            recyclerView.scrollToPosition(homeCategoryFilterAdapter.isCurrentIsSticky() ? 1 : 0);
            pageNum = 1;
            recommendHelp.resetData();
            requestData(true);
        });

        // The view was rebuilt after the first load had already happened, so page one is requested
        // again for the new adapters.
        if (firstLoadFinish) {
            pageNum = 1;
            requestData(false);
        }
    }

    private void requestData(boolean isFilter) {
        mPresenter.getHomeCategoryListData(mgCatListBean.Id, 0, orderBy, orderByType, pageNum, getActivity(), isFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only on the first time the page becomes visible; later visibility changes do
        // nothing.
        if (isVisibleToUser && !firstLoadFinish) {
            if (mgCatListBean == null) {
                Bundle arguments = getArguments();
                mgCatListBean = arguments.getParcelable("mgCatListBean");
            }

            firstLoadFinish = true;
            pageNum = 1;
            requestData(false);
        }
    }

    @Override
    protected void initListener() {
        backTop.setOnClickListener(v -> {
            RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, 0);
            // Clears the sticky state at once, because the smooth scroll back to the top would
            // otherwise leave it set until the scroll listener catches up.
            homeCategoryFilterAdapter.setCurrentIsSticky(false);

        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                recommendHelp.resetData();
                requestData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment is kept even if the request fails; changePageNum steps it back.
                pageNum++;
                requestData(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on the VirtualLayoutManager installed in initFragmentData.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The filter bar counts as sticky once the top row at position 0 has scrolled out
                // of view.
                homeCategoryFilterAdapter.setCurrentIsSticky(firstItemPosition >= 1);
                backTop.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);

                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Rounds down to a bucket of ten; for example, last visible positions 27 and 29
                // both give 20, and reaching 30 gives 30. An event fires only when the bucket
                // changes. Because the field starts at 0, the first bucket is never reported.
                int index = (lastItemPosition / 10) * 10;
                if (stopScrollLastIndex != index) {
                    //个推
                    GeTuiStatisticsUtils.trackCustomEvent("_homeCategoryItemScrolled", GeTuiStatisticsUtils.createParams("index", index + ""));
                    //自己埋点
                    MgMatEventUtils.createMgMatEvent("homeCategoryItemScroll", "home", MgMatDataUtils.createMgMatMap("index", index));
                }
                stopScrollLastIndex = index;
            }
        });
    }

    @Override
    protected void exceptionRefreshData() {
        // Retries the current pageNum with the current sort.
        requestData(false);
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(HomeCategoryInfoBean data) {
        // The list keeps at most ten categories, and the whole list goes in as a single item, so
        // the top adapter draws them as one row.
        if (ListUtils.notEmpty(data.Data)) {
            List list = new ArrayList<>();
            if (data.Data.size() > 10){
                data.Data = data.Data.subList(0,10);
            }
            list.add(data.Data);
            homeCategoryTopAdapter.setDataList(list);
        }
    }

    /**
     * 设置列表数据
     */
    public void setListGoodsData(HomeRecommendGoodsBean data) {
        // Clears any earlier no-more-data state first, so a refresh after reaching the end can
        // load more again.
        refreshLayout.setNoMoreData(false);
        if (pageNum == 1) {
            showContentView();
        }

        // An empty page ends load-more and leaves the existing items in place.
        if (ListUtils.isEmpty(data.Data)) {
            refreshLayout.setNoMoreData(true);
        } else {
            if (pageNum == 1) {
                newHomeCategoryAdapter.setDataList(data.Data);
            } else {
                newHomeCategoryAdapter.addDataList(data.Data);
            }
        }
    }

    public void setFirstLoadFinish(boolean firstLoadFinish) {
        this.firstLoadFinish = firstLoadFinish;
    }

    /**
     * 页码回退一页
     */
    public void changePageNum() {
        // Steps pageNum back by one, so the next onLoadMore increments it to the same page again.
        pageNum--;
    }

    public void finishRefresh() {
        // Both indicators are stopped, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
