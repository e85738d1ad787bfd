/*
 * Shows the products of one flash-sale session, taken from the XSQGData in the arguments, in a
 * one-column list with load-more turned off. When the session is at or before the running one (tag
 * <= taging), its items are followed by every item from sessions 0 through taging-1, sorted by
 * getSealCount from high to low. The inflated view is cached and reused when it has no parent. A
 * scroll position, taken from fixPos or set through setScrollPosition, is applied after creation
 * or reuse. Pull-down clears the list and asks the parent XsqgFragment to reset and reload from
 * this session's start time.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.SealTimeUtil;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.ui.fragment.LazyFragment;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.module.product.ui.adapter.ItemAdapter;
import com.xk.span.zutuan.module.xsqg.ui.fragment.XsqgFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.Pid;
import model.XsqgData;

public class XsqgInnerFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Kept across onCreateView calls and rebuilt only when it is missing or still attached to a
     * parent.
     */
    protected View cachedView;
    protected RecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;
    protected LinearLayout emptyLayout;
    /**
     * Created along with the fragment, so the adapter and its items survive view reuse.
     */
    ItemAdapter productAdapter = new ItemAdapter();
    /**
     * Items of the session at index tag.
     */
    List<Pid.ItemModel> currentItems = new ArrayList<>();
    /**
     * Items from sessions 0 through taging-1; filled only when tag <= taging.
     */
    List<Pid.ItemModel> allItems = new ArrayList<>();
    String startTime, serviceTime;//当前场次开始时间 / 服务器时间
    int tag, taging;//当前场次在列表中的位置/正在进行的场次在列表中的位置
    /**
     * 需要恢复的 RecyclerView 滚动位置
     */
    private int scrollPos = 0;
    /**
     * Set by setScrollPosition. It makes the next view setup restore scrollPos after a delay
     * instead of taking fixPos from the arguments.
     */
    private boolean needRestorePos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view still inside a parent cannot be returned again, so a fresh one is inflated and
        // wired up.
        if (cachedView == null || cachedView.getParent() != null) {
            cachedView = inflater.inflate(R.layout.frag_xsqg, null, false);
            initViews(cachedView);
            resetState();
        } else {
            // On reuse, a pending position is applied after 200 ms, once the list has been laid
            // out; the flag is cleared so this runs only once.
            if (needRestorePos && recyclerView.getLayoutManager() != null) {
                needRestorePos = false;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPos, 0);

                    }
                }, 200);
            }
            Log.d("XsqgInnerFragment", "--复用布局数据--" + "startTime: " + startTime);
        }
        return cachedView;
    }

    private void resetState() {
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getContext(), false);
        refreshLayout.setRefreshViewHolder(viewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {//下拉刷新
        // Clears the list, then asks the parent, when it is an XsqgFragment, to reset and load
        // from this session's startTime; nothing here refills the adapter.
        productAdapter.clear();
        if (getParentFragment() instanceof XsqgFragment) {
            ((XsqgFragment) getParentFragment()).reset();
            ((XsqgFragment) getParentFragment()).loadData(startTime);
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more is always refused, because the whole session is bound at once.
        return false;
    }

    public void setScrollPosition(int pos) {
        scrollPos = pos;
        needRestorePos = true;
        // Scrolls immediately only when pos is before the last item and the fragment is not
        // detached; otherwise only the pending flag remains. Example: with 10 items, pos 8 scrolls
        // and pos 9 does not.
        if (scrollPos < productAdapter.getItemCount() - 1 && !isDetached()) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPos, 0);
        }
    }

    public static XsqgInnerFragment newInstance(XsqgData.XSQGData xsqgData, String time, int pos, int loginingTag, int fixPos) {
        Bundle bundle = new Bundle();
        // The XSQGData is stored as a Serializable and read back under the key data in initViews.
        bundle.putSerializable("data", xsqgData);
        bundle.putInt("tag", pos);//当前场次
        bundle.putInt("taging", loginingTag);//正在进行的场次在列表中的位置
        bundle.putString("startTime", time);//当前场次开始时间
        bundle.putInt("fixPos", fixPos);
        XsqgInnerFragment xsqgInnerFragment = new XsqgInnerFragment();
        xsqgInnerFragment.setArguments(bundle);
        return xsqgInnerFragment;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_xsqg);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        XsqgData.XSQGData data = (XsqgData.XSQGData) getArguments().getSerializable("data");
        serviceTime = data.getServiceTime();
        tag = getArguments().getInt("tag");
        startTime = getArguments().getString("startTime");
        taging = getArguments().getInt("taging");
        // A position already set through setScrollPosition takes priority over the fixPos
        // argument.
        if (!needRestorePos) {
            scrollPos = getArguments().getInt("fixPos");
        }
        productAdapter.setOnItemClickListener(new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Pid.ItemModel model) {
                boolean hasDiscount = model.getShowPrice() - model.getEHYPrice() > 1000;
                int sealTimeStatus = SealTimeUtil.getSealStatus(serviceTime, model.getSealStartTime(), model.getSealEndTime());
                new GoodsJumper(getActivity()).jump(getActivity(), hasDiscount, model, sealTimeStatus);
                new GoodsJumper(getActivity()).recordClick(model.getId(), model.getItemId());
            }
        });
        productAdapter.init(getActivity(), getContext());
        productAdapter.setLayoutType(2);//秒抢专用
        productAdapter.setServiceTime(serviceTime);
        productAdapter.setLoadState(1);
        final CusGridLayoutManager layoutManager = new CusGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Items are bound before the adapter is attached, so getItemCount below already includes
        // them.
        bindData(data);
        recyclerView.setAdapter(productAdapter);
        // Uses the same last-item bound as setScrollPosition. A restore that was requested earlier
        // is delayed 200 ms, while fixPos from the arguments is applied at once.
        if (scrollPos < productAdapter.getItemCount() - 1) {
            Log.d("setIntentData", "reset pos" + scrollPos);
            if (needRestorePos) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(scrollPos, 0);
                    }
                }, 200);
            } else {
                layoutManager.scrollToPositionWithOffset(scrollPos, 0);
            }

        }
        needRestorePos = false;
    }

    private void bindData(XsqgData.XSQGData data) {
        currentItems.clear();
        allItems.clear();
        List<Pid.ItemModel> currentsc = data.getModelList().get(tag).getDataList();//当前场次
        currentItems.addAll(currentsc);
        // Example: with taging 2, tags 0, 1 and 2 get sessions 0 and 1 appended and sale state 2,
        // while tag 3 gets only its own items and sale state 0.
        if (tag <= taging) {
            // 汇总正在进行的场次之前的所有场次
            for (int i = 0; i < taging; i++) {
                List<Pid.ItemModel> items = data.getModelList().get(i).getDataList();
                allItems.addAll(items);

            }
            productAdapter.setSaleState(2);
        } else {
            productAdapter.setSaleState(0);
        }
        // 按销量从高到低排序
        Collections.sort(allItems, new Comparator<Pid.ItemModel>() {
            @Override
            public int compare(Pid.ItemModel o1, Pid.ItemModel o2) {
                // Returns 1 when o1 has the smaller getSealCount, which puts larger counts first;
                // for example, counts 5, 12, 8 become 12, 8, 5, and Collections.sort is stable, so
                // equal counts keep their order.
                if (o1.getSealCount() < o2.getSealCount()) {
                    return 1;
                } else if (o1.getSealCount() == o2.getSealCount()) {
                    return 0;
                }
                return -1;
            }
        });
        // The adapter lists the current session's items first, followed by the sorted allItems.
        productAdapter.setCurrentItems(currentItems);//本场次
        productAdapter.addItems(currentItems);
        productAdapter.addItems(allItems);

        // The empty view replaces the refresh layout only when both lists are empty.
        if (currentItems.size() + allItems.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
