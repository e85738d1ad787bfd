/*
 * Lists search results among collected goods for a keyword in a pull-to-refresh RecyclerView fed
 * by CollectSearchListPresenter. A host passes the keyword through search, which stores it,
 * scrolls to the top and starts a refresh, or through updateKey, which only stores it until the
 * tab next becomes visible. Refresh and load more both call getCollectList with the stored key and
 * 0, differing only in the last flag. The presenter then reports back through setData, the finish
 * callbacks and setNoMoreData, and item clicks are sent to it for counting.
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

public class AllResultFragment extends CollectSearchBaseFragment<CollectSearchListPresenter> implements CollectSearchIView, OnRefreshListener, OnLoadMoreListener {
    private FrameLayout flContent;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private CollectSearchListAdapter mCollectSearchListAdapter;
    /**
     * Current search keyword; while StringUtils.isNull reports it as null, the visibility
     * callbacks load nothing.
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
        // Lays out an extra 400 dp beyond the visible area, so items just off screen are bound
        // before they scroll in.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recycle.setLayoutManager(layoutManager);
        mCollectSearchListAdapter = new CollectSearchListAdapter(getActivity());
        recycle.setAdapter(mCollectSearchListAdapter);
        mCollectSearchListAdapter.setOnCustomOnclickListener(new CollectSearchListAdapter.CustomClickListener() {
            // Only reports the click to the presenter, with 0, the item's id and its title;
            // nothing is opened from here.
            @Override
            public void onItemClick(CollectionListBean.CollectionBean collectionBean) {
                //添加数据统计
                mPresenter.itemClickNum(0,collectionBean.ItemId,collectionBean.Title);
            }
        });
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each time the tab becomes visible again with a key set, the list jumps to the top and
        // reloads, so a key stored through updateKey takes effect here.
        if (StringUtils.isNull(mKey)){
            return;
        }
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void setData(List<GoodsListItem> data) {
        // Replaces the adapter's whole list, on load more as well, so the presenter must pass
        // every item that should stay visible.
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
        // Same arguments as a refresh except false as the last flag; this fragment keeps no page
        // number, so the presenter decides which page comes next.
        mPresenter.getCollectList(mKey,0,false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getCollectList(mKey,0,true);
    }

    @Override
    protected void exceptionRefreshData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (StringUtils.isNull(mKey)){
            return;
        }
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * The arguments bundle is empty; the keyword arrives later through search or updateKey.
     */
    public static AllResultFragment newInstance(){
        Bundle bundle=new Bundle();
        AllResultFragment f=new AllResultFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void search(String mKey) {
        // The key is stored before autoRefresh because autoRefresh triggers onRefresh, which reads
        // mKey for the request.
        this.mKey=mKey;
        recycle.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void enableLoadmore() {
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void updateKey(String mKey) {
        this.mKey=mKey;
    }
}
