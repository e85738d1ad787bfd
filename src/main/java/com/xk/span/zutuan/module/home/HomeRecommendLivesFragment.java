/*
 * Shows a paged goods list in a child RecyclerView nested inside a ParentRecyclerView. It loads
 * page 1 the first time the fragment becomes visible, and loads later pages as scrolling nears the
 * end. requestData picks the page and calls the presenter, setGoodsData renders a page, and
 * finishRefreshAndLoad clears the shared loading flag, so only one request is outstanding at a
 * time. Scroll-state changes are forwarded to the owning list fragment.
 */
package com.xk.span.zutuan.module.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendLivesAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeRecommendLivesPresenter;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.ListUtils;

/**
 * @Description:直播好物
 */
public class HomeRecommendLivesFragment extends BasePresenterFragment<HomeRecommendLivesPresenter>
        implements ChildRecyclerViewInterface {
    private ChildRecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private HomeRecommendLivesAdapter homeRecommendLivesAdapter;
    /**
     * Page last requested: requestData sets it to 1 or increments it, and finishRefreshAndLoad
     * shifts it by the given pageSize, never below 1.
     */
    private int pageNum;
    /**
     * True from a request until finishRefreshAndLoad; while it is set, requestData returns at
     * once, so repeated scroll callbacks near the end do not stack requests.
     */
    private boolean loading = false;
    /**
     * Set the first time the fragment becomes visible; if that happens before initFragmentData,
     * initFragmentData requests page 1 again once the adapter exists.
     */
    private boolean firstLoadFinish = false;
    private int stopScrollLastIndex = 0;

    /**
     * Receives scroll-state changes; it must be set before the list is scrolled, because the
     * scroll listener calls it without a null check.
     */
    private HomeRecommendListFragment homeRecommendListFragment;

    public void setHomeRecommendListFragment(HomeRecommendListFragment homeRecommendListFragment) {
        this.homeRecommendListFragment = homeRecommendListFragment;
    }

    private ParentRecyclerView parentRecyclerView;


    /**
     * Either this setter or initView may run first, so both link the child list to the parent once
     * both exist.
     */
    @Override
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
        if (recyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        initPageStatusUtils(recyclerView);
        if (parentRecyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    protected HomeRecommendLivesPresenter getPresenter() {
        return new HomeRecommendLivesPresenter(this);
    }

    @Override
    protected void initFragmentData() {
        layoutManager = new VirtualLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        homeRecommendLivesAdapter = new HomeRecommendLivesAdapter(context);
        delegateAdapter = homeRecommendLivesAdapter.createDelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        showLoadingView();
        // Covers the case where setUserVisibleHint already ran; if that first request is still
        // outstanding, the loading flag turns this call into a no-op.
        if (firstLoadFinish) {
            pageNum = 1;
            requestData(true);
        }
    }

    @Override
    protected void initListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                homeRecommendListFragment.changeFloatBannerParams(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int itemCount = layoutManager.getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Prefetches when the last visible item is among the final six: with 20 items,
                // last visible position 14 triggers because 14 >= 14. With fewer than six items
                // the check is always true.
                if (lastPosition >= itemCount - 6) {
                    requestData(false);
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first change to visible loads; later visibility changes keep the existing data.
        if (isVisibleToUser && !firstLoadFinish) {
            firstLoadFinish = true;
            //首次加载数据
            pageNum = 1;
            requestData(true);
        }
    }

    /**
     * changeLoadType true restarts at page 1 and false moves to the next page, e.g. pageNum 2
     * becomes 3 before the presenter call.
     */
    private void requestData(boolean changeLoadType) {
        if (loading) {
            return;
        }
        loading = true;
        if (changeLoadType) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        mPresenter.getHomeRecommendGoods(pageNum);
    }

    public void setGoodsData(HomeRecommendGoodsBean bean) {
        // Page 1 either replaces the list or shows the empty view; any other page is appended with
        // no empty-state check.
        if (pageNum == 1) {
            if (ListUtils.notEmpty(bean.Data)) {
                showContentView();
                homeRecommendLivesAdapter.setDataList(bean.Data);
            } else {
                showEmptyView();
            }
        } else {
            homeRecommendLivesAdapter.addDataList(bean.Data);
        }
    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying after an error restarts from page 1.
        requestData(true);
    }

    @Override
    public void finishRefreshAndLoad(int pageSize) {
        loading = false;
        // Adds pageSize and clamps the result to at least 1: pageNum 3 with pageSize -1 gives 2,
        // and pageNum 1 with -1 gives 0 and then 1.
        pageNum += pageSize;
        if (pageNum <= 0) {
            pageNum = 1;
        }
    }

    public static HomeRecommendLivesFragment newInstance() {
        return new HomeRecommendLivesFragment();
    }

    @Override
    protected int initResId() {
        return R.layout.home_recommend_goods_fragment;
    }
}
