/*
 * Lists collected-goods search results for a keyword in a pull-to-refresh RecyclerView, following
 * the same flow as the other result tabs but passing 7 instead of 0 to getCollectList. search
 * stores the keyword, jumps to the top and triggers a refresh; updateKey only stores it, and the
 * reload happens on the next visibility callback. The presenter answers through setData, the
 * refresh and load-more finish callbacks, setNoMoreData and the load-more enable switches.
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

public class DyResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView, OnRefreshListener, OnLoadMoreListener {
    private FrameLayout flContent;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private CollectSearchListAdapter mCollectSearchListAdapter;
    /**
     * Keyword used for every request; while StringUtils.isNull reports it as null, the visibility
     * callbacks skip loading.
     */
    private String mKey;

    @Override
    protected CollectSearchListPresenter getPresenter() {
        return new CollectSearchListPresenter(this);
    }

    @Override
    protected void initFragmentData() {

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
        // 400 dp of extra layout space keeps items just outside the viewport laid out ahead of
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
            // Click statistics pass 0 as the first argument here, while the list requests in this
            // class pass 7.
            @Override
            public void onItemClick(CollectionListBean.CollectionBean collectionBean) {
                //添加数据统计
                mPresenter.itemClickNum(0,collectionBean.ItemId,collectionBean.Title);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // First visibility loads only when a keyword was set before the tab was shown, for example
        // through updateKey.
        if (StringUtils.isNull(mKey)) {
            return;
        }
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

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
        // setNewData swaps the entire list, so each presenter call must carry all rows to show,
        // including after a load more.
        mCollectSearchListAdapter.setNewData(data);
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
    public void setNoMoreData(boolean b) {
        refreshLayout.setNoMoreData(b);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // False as the last flag marks a load more; the fragment holds no page index of its own.
        mPresenter.getCollectList(mKey, 7, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reached from autoRefresh in search and in the visibility callbacks, as well as from a
        // user pull.
        mPresenter.getCollectList(mKey, 7, true);
    }

    @Override
    protected void exceptionRefreshData() {
        refreshLayout.autoRefresh();
    }

    public static DyResultFragment newInstance() {
        Bundle bundle = new Bundle();
        DyResultFragment f = new DyResultFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void search(String mKey) {
        // The key must be stored before autoRefresh, whose onRefresh reads it for the request.
        this.mKey = mKey;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void updateKey(String mKey) {
        this.mKey = mKey;
    }

    @Override
    public void enableLoadmore() {
        // Toggles whether pulling up at the end of the list triggers onLoadMore.
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }
}
