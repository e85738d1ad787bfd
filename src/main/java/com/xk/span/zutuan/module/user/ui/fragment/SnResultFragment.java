/*
 * Shows a pull-to-refresh, load-more list of collection search results for one search key, driven
 * by a CollectSearchListPresenter. A pull or autoRefresh calls getCollectList with the key, the
 * constant 4 and true, while load-more passes false. The presenter answers through setData, the
 * success and failure finishers and the load-more switches. The key is the shared state: search or
 * updateKey sets it, and the visibility callbacks reload only once it exists. initView must run
 * before search or any visibility reload, because those use the views it assigns.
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
 * @describe:针对结果的筛选 - 苏宁
 */

public class SnResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView, OnRefreshListener, OnLoadMoreListener {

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
        // Overriding getExtraLayoutSpace makes the manager lay out rows beyond the visible area,
        // sized by converting 400 dp through DensityUtil, so rows are ready before they scroll
        // into view.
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
                // Reports the click to the presenter with the tapped item's id and title; the
                // first argument is always 0.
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
        // With no key there is nothing to search, so becoming visible does nothing. Otherwise the
        // list returns to the top and autoRefresh shows the header and ends in onRefresh.
        if (StringUtils.isNull(mKey)) return;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Runs the same key-guarded reload as onUserVisible when the fragment is first shown.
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
        // finishRefresh(false) closes the header in its failed state rather than its success
        // state.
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
        // Asks for the next page of the current key; false marks a load-more request, against the
        // true that onRefresh sends.
        mPresenter.getCollectList(mKey, 4, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getCollectList(mKey, 4, true);
    }

    @Override
    protected void exceptionRefreshData() {
        // Retries through autoRefresh, so the usual onRefresh request and header animation are
        // reused.
        refreshLayout.autoRefresh();
    }

    public static SnResultFragment newInstance() {
        // An empty bundle is attached; the key arrives later through search or updateKey.
        Bundle args = new Bundle();
        SnResultFragment fragment = new SnResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void search(String key) {
        // Stores the key, scrolls to the first row so the new results start at the top, and
        // refreshes. Calling this before initView would hit null views.
        this.mKey = key;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void updateKey(String key) {
        // Changes the key without reloading; the next refresh, load-more or visibility reload uses
        // it.
        this.mKey = key;
    }

    @Override
    public void enableLoadmore() {
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }
}
