/*
 * Shows recommended goods in a two-column staggered grid nested inside a ParentRecyclerView. The
 * host list fragment calls setRecommendHelp, which stores the host and helper, sets up the
 * presenter and starts a request. initFragmentData then creates the adapter and requests again
 * with isInit true. The loading flag drops any request made while one is pending, until the
 * presenter calls finishRefreshAndLoad. Scrolling near the end prefetches the next page and
 * reports which block of ten items is visible. Welfare clicks are forwarded to the host.
 */
package com.xk.span.zutuan.module.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendGoodsCardAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeRecommendGoodsPresenter;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import java.util.List;

/**
 * 首页推荐
 */


public class HomeRecommendGoodsFragment extends BasePresenterFragment<HomeRecommendGoodsPresenter> implements ChildRecyclerViewInterface {

    private HomeRecommendGoodsCardAdapter homeRecommendGoodsCardAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ChildRecyclerView recyclerView;
    private ParentRecyclerView parentRecyclerView;
    private HomeRecommendListFragment homeRecommendListFragment;
    /**
     * Shared with the host list fragment and passed on to the presenter and the adapter.
     */
    private RecommendHelp recommendHelp;//辅助类


    /**
     * Set by requestData and cleared only by finishRefreshAndLoad.
     */
    private boolean loading = false;//加载数据
    private int pageNum;
    private int stopScrollLastIndex=0;

    public HomeRecommendGoodsFragment() {
    }

    public static HomeRecommendGoodsFragment newInstance() {
        return new HomeRecommendGoodsFragment();
    }

    @Override
    protected int initResId() {
        return R.layout.home_recommend_goods_fragment;
    }

    /**
     * The host and helper are assigned before the presenter is set up, because getPresenter passes
     * recommendHelp to a new presenter. The request here can finish before initFragmentData has
     * created the adapter.
     */
    public void setRecommendHelp(HomeRecommendListFragment homeRecommendListFragment, RecommendHelp recommendHelp) {
        this.homeRecommendListFragment = homeRecommendListFragment;
        this.recommendHelp = recommendHelp;
        initPresenter();
        requestData(true, false);
    }

    /**
     * 设置父recyclerview
     *
     * @param parentRecyclerView 父列表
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
    protected void initFragmentData() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);//设置recycleview样式
        homeRecommendGoodsCardAdapter = new HomeRecommendGoodsCardAdapter(context, this, recommendHelp);
        recyclerView.setAdapter(homeRecommendGoodsCardAdapter);
        showLoadingView();
        // If the request from setRecommendHelp is still pending, the loading flag drops this one.
        requestData(true, true);
    }

    @Override
    protected HomeRecommendGoodsPresenter getPresenter() {
        // An existing presenter is kept and only rebound to this fragment, so its state survives
        // view recreation.
        if (mPresenter == null) {
            return new HomeRecommendGoodsPresenter(this, recommendHelp);
        } else {
            mPresenter.setView(this);
            return mPresenter;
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
                int itemCount = staggeredGridLayoutManager.getItemCount();
                // Each column reports its own last visible position, so the largest of them marks
                // how far the grid has scrolled.
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] lastPositions = new int[spanCount];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                int currentVisibleLastItem = findMax(lastPositions);//最后一个Item
                // Prefetches within six items of the end, e.g. column ends {14, 15} with 20 items
                // give 15 ≥ 14.
                if (currentVisibleLastItem >= itemCount - 6) {
                    requestData(false, false);
                }
                // Rounds down to a block of ten, e.g. 23 gives 20; the analytics events fire only
                // when the block changes.
                int currentVisibleLastIndex = currentVisibleLastItem / 10 * 10;//获取当前所在集合位置
                if (stopScrollLastIndex != currentVisibleLastIndex) {
                    GeTuiStatisticsUtils.trackCustomEvent("_homeChoiceListScrolled", GeTuiStatisticsUtils.createParams("index", currentVisibleLastIndex + ""));
                    MgMatEventUtils.createMgMatEvent("homeChoiceListScroll", "home", MgMatDataUtils.createMgMatMap("index", currentVisibleLastIndex));

                }
                stopScrollLastIndex=currentVisibleLastIndex;
            }
        });

    }

    private int findMax(int[] lastPositions) {
        // Expects at least one column; the grid here always has two.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void requestData(boolean isNet, boolean isInit) {
        if (loading) {
            return;
        }
        loading = true;
        if (isNet) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        mPresenter.getHomeRecommendGoods(isInit, pageNum);
    }

    /**
     * 界面数据
     *
     * @param homeRecommendGoodsBean 数据
     */
    public void setGoodsData(HomeRecommendGoodsBean homeRecommendGoodsBean) {
        // The adapter null checks cover results that arrive before initFragmentData has built the
        // adapter.
        if (pageNum == 1) {
            if (ListUtils.notEmpty(homeRecommendGoodsBean.Data)) {
                showContentView();
                if (homeRecommendGoodsCardAdapter != null) {
                    homeRecommendGoodsCardAdapter.setDataList(homeRecommendGoodsBean.Data);
                }
            } else {
                showEmptyView();
            }
        } else {
            if (homeRecommendGoodsCardAdapter != null) {
                homeRecommendGoodsCardAdapter.addDataList(homeRecommendGoodsBean.Data);
            }
        }
    }

    @Override
    protected void exceptionRefreshData() {
        requestData(true, false);
    }

    @Override
    public void finishRefreshAndLoad(int pageStep) {
        loading = false;
        // A negative step from the presenter rolls the page back, with a floor of 1.
        pageNum = pageNum + pageStep;
        if (pageNum <= 0) {
            pageNum = 1;
        }
    }


    public void setWealGoodsData(int goodsPosition) {
        // The host list fragment must have been set through setRecommendHelp before this is
        // called.
        homeRecommendListFragment.setWealGoodsData(goodsPosition);

    }
}
