/*
 * Shows one limit-buy session's products in a pull-to-refresh list, taking its data from the
 * parent LimitBuyFragment instead of loading its own. initViews reads the session position, the
 * parent's last confirmed position and the scroll position from the arguments, fills a
 * ProductAdapter through loadData and scrolls to fixPos. Pulling to refresh clears the list and
 * asks the parent to reset and reload, and the parent then rebuilds all session pages. Sessions at
 * or before the last confirmed position list, after their own items, a blank separator entry and
 * then the parent's selected items not already shown.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.main.ui.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.Pid;

/**
 * @decs:每场抢购的分类界面
 */

public class LimitBuyInnerFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    protected View rootView;
    protected BGARefreshLayout refreshLayout;
    protected LinearLayout emptyView;
    protected BaseRecyclerView recyclerView;
    private View backTopView;
    /**
     * This page's session position in the parent's model list.
     */
    private int tabIndex;
    /**
     * The parent's lastConfirmPos; -1 means no page shows the extra selected items.
     */
    private int lastTabIndex;
    /**
     * List position scrolled to when the view is built; the parent passes its tabIndex or 0.
     */
    private int fixPos = 0;
    private boolean restorePending;

    private ProductAdapter adapter;

    private List<Pid.ItemModel> dataList = new ArrayList<>();
    private List<Pid.ItemModel> extraList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated when none exists or the old one is still attached to a parent,
        // because a view cannot be added to two parents. Otherwise the existing view and list are
        // returned as they are.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.frag_xsqg, container, false);
            initViews(rootView);
            initRefresh();
        } else {
            if (restorePending && recyclerView.getLayoutManager() != null) {
                restorePending = false;
                //重新配置正确的滚动位置
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(fixPos, 0);
                    }
                }, 200);

            }
            Log.d("LimitBuyInnerFragment", "--复用布局数据--tabIndex: " + tabIndex);
        }
        return rootView;
    }

    private void initRefresh() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(false);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clears the local lists and adapter, then has the parent reset and reload. The parent's
        // showData then replaces this page with a new instance.
        dataList.clear();
        extraList.clear();
        if (adapter != null) {
            adapter.clearItems();
        }
        if (getParentFragment() instanceof LimitBuyFragment) {
            ((LimitBuyFragment) getParentFragment()).reset();
            ((LimitBuyFragment) getParentFragment()).loadData();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is off, so returning false does not start a load.
        return false;
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recy_xsqg);
        refreshLayout = view.findViewById(R.id.BGA_refreshLayout);
        emptyView = view.findViewById(R.id.ll_nodata);
        backTopView = view.findViewById(R.id.back_top);
        // These are the keys written by newInstance.
        tabIndex = getArguments().getInt("tag");
        lastTabIndex = getArguments().getInt("taging");
        if (!restorePending) {
            fixPos = getArguments().getInt("fixPos");
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled by loadData before it is attached to the
        // RecyclerView.
        adapter = new ProductAdapter(getContext(), new ArrayList<Pid.ItemModel>());
        //加载数据
        loadData();
        recyclerView.setAdapter(adapter);
        // Scrolls only when fixPos is below the last index. For example, 10 items allow fixPos up
        // to 8.
        if (fixPos < adapter.getItemCount() - 1) {
            Log.d("setIntentData", "reset pos" + fixPos);
            if (restorePending) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(fixPos, 0);
                    }
                }, 200);
            } else {
                layoutManager.scrollToPositionWithOffset(fixPos, 0);
            }
        }
        restorePending = false;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button shows once the first visible position is past 4, that is
                // from the sixth item on.
                if (layoutManager.findFirstVisibleItemPosition() > 4) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backTopView.setVisibility(View.GONE);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    /**
     * Depends on the parent's showData having run: with no parent data, getItemsAt returns null
     * and the page shows the empty view.
     */
    private void loadData() {
        dataList.clear();
        extraList.clear();
        Fragment fragment = getParentFragment();
        if (fragment instanceof LimitBuyFragment) {
            LimitBuyFragment buyFragment = (LimitBuyFragment) fragment;
            String serviceTime = buyFragment.getServiceTime();
            adapter.setServiceTime(serviceTime);
            List<Pid.ItemModel> items = buyFragment.getItemsAt(tabIndex);
            if (items != null) {
                dataList.addAll(items);
            }
            List<Pid.ItemModel> selectedItems = buyFragment.getSelectedItems();
            // With lastTabIndex 2, pages 0, 1 and 2 get the extra section; with -1 none do.
            if (tabIndex <= lastTabIndex) {
                //如果是选中的item，那么底部有额外的集合显示
                List<Pid.ItemModel> tmpItems = new ArrayList<>();
                if (selectedItems != null) {
                    if (!selectedItems.isEmpty()) {
                        // The separator sits right after the session's own items. For example, 5
                        // items put it at position 5, filled by a default-built placeholder item.
                        adapter.setSeparatorPosition(dataList.size());
                        dataList.add(Pid.ItemModel.newBuilder().build());
                        for (Pid.ItemModel selectedModel : selectedItems) {
                            boolean contains = false;
                            // A selected item is skipped if any entry already in dataList, the
                            // placeholder included, has the same itemId.
                            for (Pid.ItemModel itemModel : dataList) {
                                if (itemModel.getItemId() == selectedModel.getItemId()) {
                                    contains = true;
                                }
                            }
                            //过滤掉list中已经出现的数据 然后再重新加入新数据
                            if (!contains) {
                                tmpItems.add(selectedModel);
                            }
                        }
                    }
                    extraList.addAll(tmpItems);
                }
            }
        }
        adapter.addItems(dataList);
        adapter.addItems(extraList);
        // Sorts the extra items by sealCount, highest first; the sort runs after the list was
        // passed to the adapter.
        Collections.sort(extraList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Pid.ItemModel m0 = (Pid.ItemModel) o1;
                Pid.ItemModel m1 = (Pid.ItemModel) o2;
                if (m0.getSealCount() < m1.getSealCount()) {
                    return 1;
                } else if (m0.getSealCount() == m1.getSealCount()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // Whenever the extra section is added, the placeholder makes dataList non-empty. So the
        // empty view appears only when the session has no items and no extra section was added.
        if (dataList.size() + extraList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public static LimitBuyInnerFragment newInstance(int tag, int lastTag, int fixPos) {
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putInt("taging", lastTag);
        args.putInt("fixPos", fixPos);
        LimitBuyInnerFragment fragment = new LimitBuyInnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
