/*
 * Shows one category's shake items in a two-column grid, paging through server results with
 * pull-to-refresh and load-more. newInstance puts the category in the arguments, and
 * initFragmentData reads it back and starts an auto refresh. The refresh resets pageNum to 1 and
 * calls getListData, whose success callback fills or extends the adapter, toggles the empty view
 * and no-more-data flag, and advances pageNum. pageNum and hasMore are shared with the item click
 * handler, which hands them to the details page together with a copy of the loaded items.
 */
package com.xk.span.zutuan.module.shake.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.shake.ShakeCategoryBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.shake.adapter.ShakeListAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShakeListFragment extends BaseXswFragment {

    private RecyclerView recyclerView;
    private ShakeListAdapter shakeListAdapter;
    private SmartRefreshLayout refreshLayout;
    private ShakeCategoryBean shakeCategoryBean;
    private LinearLayout llShakeEmpty;
    /**
     * Number of the next page to request, not the last one loaded; it is reset to 1 on refresh and
     * incremented after every successful response.
     */
    private int pageNum = 1;
    /**
     * Set from the last response: false once a page came back empty, and handed to the details
     * page on click.
     */
    private boolean hasMore = true;


    public static ShakeListFragment newInstance(ShakeCategoryBean shakeCategoryBean) {
        ShakeListFragment fragment = new ShakeListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", shakeCategoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.shake_list_fragment;
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_shake);
        recyclerView = (RecyclerView) findViewById(R.id.rv_shake);
        llShakeEmpty = (LinearLayout) findViewById(R.id.ll_shake_empty);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        shakeListAdapter = new ShakeListAdapter(R.layout.shake_list_fragment_item);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(shakeListAdapter);
        // Even positions form the left column and odd positions the right, so each item gets 12dp
        // on its outer edge and 4dp on its inner edge, giving an 8dp gap between columns.
        final int divider = DensityUtil.dip2px(4);
        final int padding = DensityUtil.dip2px(12);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int i = parent.getChildLayoutPosition(view);
                if (i % 2 == 0) {
                    outRect.right = divider;
                    outRect.left = padding;
                } else {
                    outRect.left = divider;
                    outRect.right = padding;
                }
                // Every item, including the first row, gets the 12dp top gap.
                outRect.top = padding;
            }
        });
    }

    @Override
    protected void initFragmentData() {
        // Without a category no request is made; autoRefresh needs refreshLayout from initView and
        // fires onRefresh, which loads page 1.
        shakeCategoryBean = getArguments().getParcelable("category");
        if (shakeCategoryBean == null) return;
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        shakeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ShakeListBean> data = adapter.getData();
            // The details page gets its own list rather than the adapter's live data.
            ArrayList<ShakeListBean> shakeListBeans = new ArrayList<>();
            shakeListBeans.addAll(data);
            ShakeDetailsActivity.goPage(getActivity(), shakeCategoryBean, pageNum, hasMore, shakeListBeans, position, shakeCategoryBean.CatId, shakeCategoryBean.Type);
            // Posted to all EventBus subscribers of ShakeCloseDetailsPage right after the details
            // page is launched.
            EventBus.getDefault().post(new EventBusActions.ShakeCloseDetailsPage());
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum already points past the last loaded page, so load-more needs no
                // adjustment here.
                getListData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData();
            }
        });
    }

    private void getListData() {
        Api.getGoodsJsonApi().getShakeList(shakeCategoryBean.CatId, shakeCategoryBean.Type, pageNum)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<ShakeListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<ShakeListBean> shakeListBeans) {
                        // On page 1 an empty result shows the empty view and disables load-more,
                        // while a non-empty one replaces all adapter data.
                        if (pageNum == 1) {
                            if (ListUtils.isEmpty(shakeListBeans)) {
                                hasMore = false;
                                refreshLayout.setNoMoreData(true);
                                llShakeEmpty.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = true;
                                llShakeEmpty.setVisibility(View.GONE);
                                refreshLayout.setNoMoreData(false);
                                shakeListAdapter.replaceData(shakeListBeans);
                            }
                        } else {
                            // Later pages never show the empty view; an empty page only marks the
                            // end of the list.
                            llShakeEmpty.setVisibility(View.GONE);
                            if (ListUtils.isEmpty(shakeListBeans)) {
                                hasMore = false;
                                refreshLayout.setNoMoreData(true);
                            } else {
                                hasMore = true;
                                shakeListAdapter.addData(shakeListBeans);
                                refreshLayout.setNoMoreData(false);
                            }
                        }
                        // Incremented even for an empty page; for example, after pages 1 and 2
                        // succeed, pageNum is 3.
                        pageNum++;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                        // pageNum is left unchanged on failure, so the next refresh or load-more
                        // asks for the same page; both finish calls stop whichever indicator is
                        // running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
