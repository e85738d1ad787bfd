/*
 * Shows a pull-to-refresh, load-more list of collection search results for one search key, built
 * like SnResultFragment except that it sends the constant 1 to the presenter. A refresh calls
 * getCollectList with the key, 1 and true, load-more sends false, and the presenter reports back
 * through setData, the success and failure finishers and the load-more switches. The key, set by
 * search or updateKey, is the state everything depends on, and the visibility reloads are skipped
 * while it is null. initView must run first, because every other method uses the views it assigns.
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
 * @describe:针对结果的筛选 - 淘宝
 */

public class TbResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView, OnRefreshListener, OnLoadMoreListener {

    private FrameLayout flContent;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private CollectSearchListAdapter mCollectSearchListAdapter;
    private String mKey;

    @Override
    protected CollectSearchListPresenter getPresenter() {
        return new CollectSearchListPresenter(this);
    }

    @Override
    protected int initResId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        initPageStatusUtils(recycle);
        // The extra layout space, 400 dp converted by DensityUtil, makes the manager prepare rows
        // beyond the screen edge before they are scrolled to.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recycle.setLayoutManager(layoutManager);
        mCollectSearchListAdapter = new CollectSearchListAdapter(getActivity());
        recycle.setAdapter(mCollectSearchListAdapter);
        mCollectSearchListAdapter.setOnCustomOnclickListener(new CollectSearchListAdapter.CustomClickListener() {
            @Override
            public void onItemClick(CollectionListBean.CollectionBean bean) {
                // Forwards a tapped item's id and title to the presenter, with a fixed first
                // argument of 0.
                mPresenter.itemClickNum(0, bean.ItemId, bean.Title);
            }
        });
    }

    @Override
    protected void initFragmentData() {
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Without a key there is nothing to show, so this returns. Otherwise the list jumps to the
        // top and autoRefresh drives the header and calls onRefresh.
        if (StringUtils.isNull(mKey)) return;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void setData(List<GoodsListItem> datas) {
        mCollectSearchListAdapter.setNewData(datas);
    }

    @Override
    public void refreshSuccess() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void refreshFailed() {
        // Closes the refresh header in its failed state.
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

    @Override
    public void setNoMoreData(boolean noMoreData) {
        refreshLayout.setNoMoreData(noMoreData);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the following page for the current key; false tells the presenter this is
        // load-more, not the fresh first page that onRefresh asks for with true.
        mPresenter.getCollectList(mKey, 1, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getCollectList(mKey, 1, true);
    }

    @Override
    protected void exceptionRefreshData() {
        // Reuses autoRefresh so a retry takes the normal onRefresh path with its header state.
        refreshLayout.autoRefresh();
    }

    public static TbResultFragment newInstance() {
        // The arguments bundle stays empty; the search key comes in later through search or
        // updateKey.
        Bundle args = new Bundle();
        TbResultFragment fragment = new TbResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void search(String key) {
        // Sets the new key, moves to the first row and starts a refresh. It needs initView to have
        // run, or recycle and refreshLayout are null.
        this.mKey = key;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void updateKey(String key) {
        // Replaces the key without loading anything; the next refresh or visibility reload picks
        // it up.
        this.mKey = key;
    }

    @Override
    public void enableLoadmore() {
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void onFirstUserVisible() {
        // Runs the same key-guarded reload as onUserVisible on the first showing of the fragment.
        super.onFirstUserVisible();
        if (StringUtils.isNull(mKey)) return;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }
}
