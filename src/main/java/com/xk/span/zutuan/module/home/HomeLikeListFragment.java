/*
 * Shows a lazily loaded, paged list of goods for the home page, with pull-to-refresh, load-more
 * and a back-to-top button. requestData picks one of two presenter calls from the app recommend
 * setting. The presenter answers through setGoodsListData on success or showStatusPage on failure.
 * pageNum is the shared page state: refresh and init reset it to 1, load-more raises it before the
 * request, and a failed later page rolls it back. An AppRecommendChangedEvent only raises a flag,
 * and the reload happens on the next clickTabRefresh. Scrolling also reports analytics each time
 * the last visible item enters a new block of ten.
 */
package com.xk.span.zutuan.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragmentLazy;
import com.xk.span.zutuan.bean.event.AppRecommendChangedEvent;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.module.home.adapter.HomeCategoryCardAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeLikeListPresenter;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.RecycleScrollUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页猜你喜欢
 */
public class HomeLikeListFragment extends BasePresenterFragmentLazy<HomeLikeListPresenter> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backTop;

    private VirtualLayoutManager mLayoutManager;
    private HomeCategoryCardAdapter newHomeCategoryAdapter;
    private RecommendHelp recommendHelp;//辅助类
    private HomeFragment homeFragment;

    /**
     * 1-based page of the next or current request; setGoodsListData and showStatusPage read it to
     * tell a first page from an appended one.
     */
    private int pageNum = 1;
    /**
     * Set by onAppRecommendEvent and cleared by clickTabRefresh, so each change event causes at
     * most one scroll-and-refresh.
     */
    private boolean isRefresh = false;
    /**
     * Last reported block of ten items, compared in onScrolled so an event fires only when the
     * block changes.
     */
    private int stopScrollLastIndex = 0;//分类接口滑动最后一个item

    public static HomeLikeListFragment newInstance(MgCatListBean mgCatListBean) {
        Bundle args = new Bundle();
        HomeLikeListFragment fragment = new HomeLikeListFragment();
        // The category bean travels as a parcelable argument under the key "mgCatListBean".
        args.putParcelable("mgCatListBean", mgCatListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.layout_list_fragment;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        backTop = findViewById(R.id.back_top);
        //recyclerview卡顿解决
        recyclerView.setItemViewCacheSize(20);
        // The cast requires the button's parent to be a FrameLayout; the button is lifted 65dp
        // above the bottom.
        FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams) backTop.getLayoutParams();
        imgParam.bottomMargin = DensityUtil.dip2px(65);
        backTop.setLayoutParams(imgParam);
        showLoadingView();
    }

    @Override
    protected HomeLikeListPresenter getPresenter() {
        // The helper's callback re-requests with the current pageNum. The same helper is handed to
        // the presenter here and to the adapter in initFragmentData, so both share its state.
        recommendHelp = RecommendHelp.newInstance(() -> requestData(false));
        return new HomeLikeListPresenter(this, recommendHelp);
    }

    @Subscribe
    public void onAppRecommendEvent(AppRecommendChangedEvent statusChangedEvent) {
        // No request is made here; the next clickTabRefresh consumes these flags.
        isRefresh = true;
        pageNum = 1;
    }

    /**
     * 列表跳转
     *
     * @param index 跳转位置
     */
    private void scrollToPosition(int index) {
        RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, index);
    }

    /**
     * Does nothing unless an event has set isRefresh. Near the top (first visible position 0 or 1)
     * it scrolls through the helper; further down it jumps straight to 0. autoRefresh then runs
     * onRefresh, which resets pageNum and the helper's data.
     */
    public void clickTabRefresh(boolean reCommend) {
        if (isRefresh && recyclerView != null) {
            isRefresh = false;
            if (mLayoutManager.findFirstVisibleItemPosition() <= 1) {
                scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initFragmentData() {
        // Registration is needed for onAppRecommendEvent to receive events.
        EventBus.getDefault().register(this);
        // The parent must be a HomeFragment, because the scroll listener forwards scroll states to
        // it.
        homeFragment = (HomeFragment) getParentFragment();
        //设置recycleview样式
        mLayoutManager = new VirtualLayoutManager(onAttachActivity, VirtualLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        //界面适配器列表
        newHomeCategoryAdapter = new HomeCategoryCardAdapter(getActivity(), this, recommendHelp, "猜你喜欢");
        //设置适配器
        recyclerView.setAdapter(newHomeCategoryAdapter.createDelegateAdapter(mLayoutManager));
        pageNum = 1;
        requestData(false);
    }

    @Override
    protected void initListener() {
        backTop.setOnClickListener((view) -> {
            RecycleScrollUtils.scrollToPosition(getActivity(), recyclerView, 0);
        });
        //刷新加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1 and clears the helper's accumulated data before
                // requesting.
                pageNum = 1;
                recommendHelp.resetData();
                requestData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; showStatusPage lowers it again if the
                // request fails.
                pageNum++;
                requestData(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                homeFragment.changeFloatBannerParams(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Relies on the VirtualLayoutManager set in initFragmentData being a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                //判断滑动到顶部，显示返回顶部按钮
                backTop.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
                int currentVisibleLastItem = layoutManager.findLastVisibleItemPosition();//最后一个可见Item
                // Integer division rounds down to a block of ten, e.g. 37 / 10 * 10 = 30. Moving
                // from item 29 to 30 changes the block and sends one event.
                int currentVisibleLastIndex = currentVisibleLastItem / 10 * 10;
                if (stopScrollLastIndex != currentVisibleLastIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_homeCategoryItemScrolled", GeTuiStatisticsUtils.createParams("index", currentVisibleLastIndex + ""));
                    MgMatEventUtils.createMgMatEvent("homeCategoryItemScroll", "home", MgMatDataUtils.createMgMatMap("index", currentVisibleLastIndex));

                }
                stopScrollLastIndex = currentVisibleLastIndex;
            }
        });
    }

    /**
     * 商品列表
     */
    private void requestData(boolean isNet) {
        // A value of 1 selects the recommend goods call; any other value selects the like goods
        // call. Callers here always pass isNet false.
        if (MGUserUtils.IsAppRecommendClosed()==1) {
            mPresenter.getHomeRecommendGoods(isNet, pageNum);
        } else {
            mPresenter.getHomeLikeGoods(onAttachActivity, pageNum);

        }
    }

    public void setGoodsListData(HomeRecommendGoodsBean mgDataList) {
        // The no-more-data flag is cleared first, so a later non-empty page can re-enable loading.
        refreshLayout.setNoMoreData(false);
        if (pageNum == 1) {
            showContentView();
        }
        // Empty data shows the empty view only on page 1; on a later page the existing items stay
        // and the footer is marked as exhausted.
        if (ListUtils.isEmpty(mgDataList.Data)) {
            if (pageNum == 1) {
                showEmptyView();
            }
            // Refresh is finished on this path; setNoMoreData is relied on to stop the footer.
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(true);
        } else {
            // Page 1 replaces the adapter's list and later pages append, so pageNum must still
            // match the page that was requested.
            if (pageNum == 1) {
                newHomeCategoryAdapter.setDataList(mgDataList.Data);
            } else {
                newHomeCategoryAdapter.addDataList(mgDataList.Data);
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On page 1 a network error or exception page replaces the list. On a later page the list
     * stays and pageNum is rolled back, so a failed page 3 leaves pageNum at 2 and the next
     * load-more asks for 3 again.
     */
    public void showStatusPage(boolean isNetError) {
        if (pageNum == 1) {
            if (isNetError) {
                showNetErrorView();
            } else {
                showExceptionView();
            }
        } else {
            pageNum -= 1;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void exceptionRefreshData() {
        // The status views appear only on page 1, so a retry reloads page 1.
        requestData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
