/*
 * Shows a paged list of coupon or brand recommendations inside a child RecyclerView nested in a
 * ParentRecyclerView. The first request waits until the fragment becomes visible, and
 * initFragmentData requests again only after that first load has started. Scrolling near the end
 * asks for the next page. The loading flag lets only one request run at a time, and the presenter
 * must call finishRefreshAndLoad to clear it and adjust pageNum. Results arrive through
 * setGoodsData.
 */
package com.xk.span.zutuan.module.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterFragment;
import com.xk.span.zutuan.bean.home.HomeRecommendBrandListBean;
import com.xk.span.zutuan.module.home.adapter.HomeRecommendBrandAdapter;
import com.xk.span.zutuan.module.home.presenter.HomeRecommendBrandPresenter;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.List;

/**
 * 好券推荐
 */


public class HomeRecommendBrandFragment extends BasePresenterFragment<HomeRecommendBrandPresenter> implements ChildRecyclerViewInterface {

    private HomeRecommendBrandAdapter homeRecommendBrandAdapter;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private ChildRecyclerView recyclerView;
    /**
     * May arrive before or after initView; setParentRecyclerView and initView each wire it to the
     * child list when the other has already run.
     */
    private ParentRecyclerView parentRecyclerView;
    private HomeRecommendListFragment homeRecommendListFragment;

    /**
     * Set by requestData and cleared only by finishRefreshAndLoad; while set, further requests are
     * dropped.
     */
    private boolean loading = false;//加载数据
    /**
     * Becomes true the first time the fragment is visible, so the visibility-triggered first load
     * runs once.
     */
    private boolean firstLoadFinish = false;
    private int pageNum;
    private int stopScrollLastIndex=0;

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public HomeRecommendBrandFragment() {
    }

    public static HomeRecommendBrandFragment newInstance() {
        return new HomeRecommendBrandFragment();
    }

    public void setHomeRecommendListFragment(HomeRecommendListFragment homeRecommendListFragment) {
        this.homeRecommendListFragment = homeRecommendListFragment;
    }

    @Override
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
        if (recyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);//设置父recyclerview
        }
    }

    @Override
    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int initResId() {
        return R.layout.home_recommend_goods_fragment;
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
    protected HomeRecommendBrandPresenter getPresenter() {
        return new HomeRecommendBrandPresenter(this);
    }

    @Override
    protected void initFragmentData() {
        layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);//设置recycleview样式
        homeRecommendBrandAdapter = new HomeRecommendBrandAdapter(context);
        delegateAdapter = homeRecommendBrandAdapter.createDelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        showLoadingView();
        // Before the first visible moment, setUserVisibleHint makes the first request instead.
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
                int currentVisibleLastItem = layoutManager.findLastVisibleItemPosition();//最后一个可见Item
                // Prefetches when the last visible item is within three of the end, e.g. 17 of 20
                // items. This runs on every scroll callback, and the loading flag keeps the
                // repeats from stacking requests.
                if (currentVisibleLastItem >= itemCount - 3) {
                    requestData(false);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !firstLoadFinish) {
            firstLoadFinish = true;
            pageNum = 1;
            requestData(true);
        }
    }

    private void requestData(boolean isNet) {
        if (loading) {
            return;
        }
        loading = true;
        // isNet true restarts at page 1; otherwise the page is raised before the call, and
        // finishRefreshAndLoad can take it back.
        if (isNet) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        mPresenter.getHomeRecommendGoods(pageNum);
    }

    /**
     * 界面数据
     *
     * @param homeRecommendBrandListBeans 数据
     */
    public void setGoodsData(List<HomeRecommendBrandListBean> homeRecommendBrandListBeans) {
        // Page 1 replaces the list or shows the empty view; later pages append whatever arrives.
        if (pageNum == 1) {
            if (ListUtils.notEmpty(homeRecommendBrandListBeans)) {
                showContentView();
                homeRecommendBrandAdapter.setDataList(homeRecommendBrandListBeans);
            } else {
                showEmptyView();
            }
        } else {
            homeRecommendBrandAdapter.addDataList(homeRecommendBrandListBeans);
        }
    }

    @Override
    protected void exceptionRefreshData() {
        requestData(true);
    }

    @Override
    public void finishRefreshAndLoad(int pageStep) {
        loading = false;
        pageNum = pageNum + pageStep;
        if (pageNum <= 0) {
            pageNum = 1;
        }
    }
}
