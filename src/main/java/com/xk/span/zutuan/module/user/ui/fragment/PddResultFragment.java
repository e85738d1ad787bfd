/*
 * Shows the user's collected goods for one source as a pull-to-refresh, load-more list, with every
 * request made by CollectSearchListPresenter using source type 3. mKey holds the search key.
 * search() sets it and refreshes at once. updateKey() only stores it, and the fragment loads on
 * its next visibility callback when the key is non-null. autoRefresh leads to onRefresh, which
 * asks the presenter for fresh data. The presenter fills the adapter and ends each refresh or
 * load-more through the CollectSearchIView methods.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.module.user.mvp.presenter.CollectSearchListPresenter;
import com.xk.span.zutuan.module.user.mvp.view.CollectSearchIView;
import com.xk.span.zutuan.module.user.ui.adapter.CollectSearchListAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.List;

/**
 * 收藏拼多多列表
 */
public class PddResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView,OnRefreshListener, OnLoadMoreListener {

    private FrameLayout flContent;
    private RecyclerView recycle;
    private SmartRefreshLayout refreshLayout;
    private CollectSearchListAdapter mCollectSearchListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Key used for every fetch. A null key stops both visibility callbacks from refreshing.
     */
    private String mKey;

    /**
     * Presenter holds this fragment as its view so results come back through setData and the
     * finish methods.
     */
    @Override
    protected CollectSearchListPresenter getPresenter() {
        return new CollectSearchListPresenter(this);
    }


    /**
     * Nothing is loaded here; loading waits for a key and for the fragment to become visible.
     */
    @Override
    protected void initFragmentData() {

    }

    @Override
    protected int initResId() {
        return R.layout.fragment_list;
    }

    /**
     * Binds the views, makes this fragment the refresh and load-more listener, and attaches the
     * adapter to the list.
     */
    @Override
    protected void initView() {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        // Gives the RecyclerView to the base class's page-status setup, which can ask for a reload
        // through exceptionRefreshData.
        initPageStatusUtils(recycle);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // Lays out an extra 400 dp of rows, converted to pixels, outside the visible area so
            // they are ready before scrolling reaches them.
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recycle.setLayoutManager(layoutManager);
        mCollectSearchListAdapter = new CollectSearchListAdapter(getActivity());
        recycle.setAdapter(mCollectSearchListAdapter);
        // Row taps send the item's ItemId and Title to the presenter, with a leading 0.
        mCollectSearchListAdapter.setOnCustomOnclickListener(new CollectSearchListAdapter.CustomClickListener() {
            @Override
            public void onItemClick(CollectionListBean.CollectionBean bean) {
                mPresenter.itemClickNum(0, bean.ItemId,bean.Title);
            }
        });
    }


    /**
     * First display with a key already set: scroll to the top and start a refresh.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (StringUtils.isNull(mKey)) {
            return;
        }
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Every later time the fragment becomes visible, the same steps reload the list for the
     * current key.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (StringUtils.isNull(mKey)) {
            return;
        }
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void setData(List<GoodsListItem> data) {
        mCollectSearchListAdapter.setNewData(data);

    }

    /**
     * Ends the refresh animation as a success; refreshFailed below passes false to mark a failure.
     */
    @Override
    public void refreshSuccess() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void refreshFailed() {
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreFaid() {
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void loadMoreSuccess() {
        refreshLayout.finishLoadMore();
    }

    /**
     * true shows the no-more-data footer and stops further load-more requests.
     */
    @Override
    public void setNoMoreData(boolean noMore) {
        refreshLayout.setNoMoreData(noMore);
    }

    /**
     * The false flag asks for the next page of results for the same key.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getCollectList(mKey, 3, false);
    }

    /**
     * Reached from a pull-down or from autoRefresh; the true flag asks for fresh results.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getCollectList(mKey, 3, true);
    }


    /**
     * Reload asked for by the base class's page-status handling.
     */
    @Override
    protected void exceptionRefreshData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Creates the fragment with an empty Bundle; the key arrives later through search() or
     * updateKey().
     */
    public static PddResultFragment newInstance() {
        Bundle args = new Bundle();

        PddResultFragment fragment = new PddResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the key, scrolls to the top and refreshes immediately.
     */
    @Override
    public void search(String key) {
        this.mKey = key;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Stores the key only; the fetch waits for the next visibility callback.
     */
    @Override
    public void updateKey(String key) {
        this.mKey = key;
    }

    /**
     * The presenter switches load-more on and off through these two methods.
     */
    @Override
    public void enableLoadmore() {
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }
}
