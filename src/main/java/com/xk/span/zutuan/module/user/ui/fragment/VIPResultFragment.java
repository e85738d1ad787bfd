/*
 * Shows a refreshable, pageable list of collection search results for a keyword. The keyword
 * arrives through search or updateKey. search also scrolls to the top and starts a refresh, and
 * becoming visible does the same once a keyword exists. Pull-to-refresh and load-more both ask
 * CollectSearchListPresenter for the list. The presenter reports back through setData, the refresh
 * and load-more finish callbacks, setNoMoreData, and the enable and disable load-more calls.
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

public class VIPResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView, OnRefreshListener, OnLoadMoreListener {

  private SmartRefreshLayout refreshLayout;
  private RecyclerView recycle;
  private FrameLayout flContent;
  private CollectSearchListAdapter mCollectSearchListAdapter;
  private LinearLayoutManager layoutManager;
  private String mKey;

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
    // Lays out an extra 400dp beyond the visible area, so rows below the screen are built ahead of
    // scrolling.
    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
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
      public void onItemClick(CollectionListBean.CollectionBean item) {
        // Each tapped item is reported to the presenter with its ItemId and Title, and 0 as the
        // first argument.
        mPresenter.itemClickNum(0, item.ItemId, item.Title);
      }
    });
  }

  @Override
  protected CollectSearchListPresenter getPresenter() {
    return new CollectSearchListPresenter(this);
  }

  @Override
  protected void onUserVisible() {
    super.onUserVisible();
    // When StringUtils.isNull reports the keyword missing there is nothing to query, so no refresh
    // starts; otherwise the list jumps to the top before autoRefresh.
    if (StringUtils.isNull(mKey)) {
      return;
    }
    recycle.scrollToPosition(0);
    refreshLayout.autoRefresh();
  }

  @Override
  protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    // Same rule as onUserVisible, applied the first time the page becomes visible.
    if (StringUtils.isNull(mKey)) {
      return;
    }
    recycle.scrollToPosition(0);
    refreshLayout.autoRefresh();
  }

  @Override
  protected void initFragmentData() {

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
  public void setNoMoreData(boolean isNoMoreData) {
    refreshLayout.setNoMoreData(isNoMoreData);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    // Load-more and refresh send the same keyword and the same 5; only the final flag differs, and
    // it is true on refresh.
    mPresenter.getCollectList(mKey, 5, false);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshlayout) {
    mPresenter.getCollectList(mKey, 5, true);
  }

  @Override
  protected void exceptionRefreshData() {
    // Retrying after an error reruns the pull-to-refresh path.
    refreshLayout.autoRefresh();
  }

  public static VIPResultFragment newInstance() {
    Bundle bundle = new Bundle();
    VIPResultFragment vipResultFragment = new VIPResultFragment();
    vipResultFragment.setArguments(bundle);
    return vipResultFragment;
  }

  @Override
  public void search(String key) {
    // Unlike updateKey, a new search also resets the scroll position and triggers a refresh.
    mKey = key;
    recycle.scrollToPosition(0);
    refreshLayout.autoRefresh();
  }

  @Override
  public void updateKey(String key) {
    // Stores the keyword only; the next visibility change or pull refreshes with it.
    mKey = key;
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
