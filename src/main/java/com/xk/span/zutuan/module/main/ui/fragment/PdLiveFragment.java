/*
 * Shows a paged goods list that switches between a two-column grid and a single-column list.
 * Filters come from the fragment arguments and the order/filter bar. loadData4 picks one of two
 * request builders and endpoints, depending on outId, filterType and sourceType. It decodes the
 * response with the request bytes and hands the items and their date time to GoodsAdapter on the
 * main thread. The filter bar's callbacks either change the order and restart the refresh, or
 * switch the layout manager, which is refused while loading. A pendingRefresh flag moves the
 * initial refresh from loadData to onStart.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragmentInVP;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.CommonGoodsOrderFilterLay;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsAdapter;
import com.xk.span.zutuan.module.user.manager.LoginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ShopInfor;

import okhttp3.Call;
import okhttp3.Response;

public class PdLiveFragment extends BaseFragmentInVP implements BGARefreshLayout.BGARefreshLayoutDelegate, CommonGoodsOrderFilterLay.OrderFilterListener {

    private int categoryId;
    private int filterType;
    private int orderType = 0;
    private int sourceType = 0;
    private int pageIndex = 1;

    /**
     * When nonzero, loadData4 uses the out-goods request and endpoint instead of the goods list.
     */
    private int outId;

    /**
     * Set from outside; while true, loadData skips its refresh and onStart performs it once, then
     * clears the flag.
     */
    private boolean pendingRefresh;

    /**
     * True from the start of loadData4 until its callback runs; it guards refresh, load-more and
     * layout switching.
     */
    private boolean loading;

    private BaseRecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private GoodsAdapter adapter;

    private ImageView backTopView;

    private CommonGoodsOrderFilterLay filterLayout;

    public PdLiveFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_inner, container, false);
        initViews(v);
        // Configures the refresh layout after initViews has found it.
        lazyLoad();
        return v;
    }

    private void initViews(final View v) {
        recyclerView = (BaseRecyclerView) v.findViewById(R.id.recy_Inner);
        refreshLayout = (BGARefreshLayout) v.findViewById(R.id.BGA_refreshLayout);
        backTopView = (ImageView) v.findViewById(R.id.back_top);
        filterLayout = (CommonGoodsOrderFilterLay) v.findViewById(R.id.fl_gof);
        filterLayout.setOrderFilterListener(this);
        // Starts as a two-column grid, which matches list mode 1 in switchLayoutMode.
        recyclerView.setGridLayoutManager(2, LinearLayoutManager.VERTICAL, false);
        final int space = DensityUtil.dp2px(7.5f);
        final int extraSpace = DensityUtil.dp2px(10.0f);
        // In grid mode, even positions get the wider gap on the left and odd positions the wider
        // gap on the right. For example, position 0 gets left 10dp and right 7.5dp, and position 1
        // gets left 7.5dp and right 10dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 列表模式 2 不加间距
                if (filterLayout.getListMode() != 2) {
                    // The side is chosen only by the parity of the layout position.
                    int pos = parent.getChildLayoutPosition(view);
                    if (pos % 2 == 0) {
                        outRect.right = space;
                        outRect.left = extraSpace;
                    } else {
                        outRect.left = space;
                        outRect.right = extraSpace;
                    }
                }
            }
        });
        adapter = new GoodsAdapter(mActivity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The manager is read on each scroll because switchLayoutMode can replace it; a
                // missing manager leaves the button as it is.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int firstVisibleItemPosition = 0;
                // GridLayoutManager extends LinearLayoutManager, so both branches call the same
                // method; any other manager leaves position 0 and hides the button.
                if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                // The button shows once the first visible position is 9 or more.
                if (firstVisibleItemPosition > 8) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTopView.setVisibility(View.GONE);
                // Jumps straight to the top; the scroll listener keeps the button hidden at
                // position 0.
                recyclerView.scrollToPosition(0);
            }
        });
        Bundle data = getArguments();
        // Without arguments all filters keep their defaults: order 0, source 0 and outId 0, which
        // selects the goods-list request.
        if (data == null) return;
        String orderS = data.getString("");
        // Maps the order label to the numeric order code the request uses. The label that maps to
        // 6 applies only when logged in and otherwise falls back to 0, and a label that matches
        // nothing keeps the current orderType.
        if (orderS != null) {
            if (orderS.equals("")) {
                orderType = 0;
            } else if (orderS.equals("")) {
                orderType = 4;
            } else if (orderS.equals("价格从低到高")) {
                orderType = 2;
            } else if (orderS.equals("价格从高到低")) {
                orderType = 3;
            } else if (orderS.equals("销量从多到少")) {
                orderType = 1;
            } else if (orderS.equals("佣金从高到低")) {
                if (LoginManager.isLogin()) {
                    orderType = 6;
                } else {
                    orderType = 0;
                }
            }
            // Syncs the filter bar's selection with the order taken from the arguments.
            filterLayout.setGoodsOrder(orderType);
        }
        // Bundle.getInt returns 0 for a missing key, so absent values act as the zero defaults.
        filterType = data.getInt("filter");
        categoryId = data.getInt("");
        outId = data.getInt("outId");
        sourceType = data.getInt("", 0);
    }

    @Override
    public void onOrderChanged(int orderType) {
        // Stores the new order; beginRefreshing then runs the refresh callback, which resets
        // pageIndex to 1.
        this.orderType = orderType;
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onListModeChanged(int listMode) {
        switchLayoutMode(listMode);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consumes the flag once, so later onStart calls do not refresh again until it is set
        // again.
        if (pendingRefresh) {
            refreshLayout.beginRefreshing();
            pendingRefresh = false;
        }
    }

    @Override
    protected void loadData() {
        // When a refresh is pending, onStart triggers it instead, so this does not start a second
        // one.
        if (!pendingRefresh) {
            refreshLayout.beginRefreshing();
        }
    }

    private void lazyLoad() {
        // Routes pull-to-refresh and load-more gestures to the delegate callbacks of this class.
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh requested during a load only closes the header and sends no new request.
        if (loading) {
            this.refreshLayout.endRefreshing();
            return;
        }
        pageIndex = 1;
        loadData4();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!loading) {
            // The page increment and request are posted to run later on the refresh layout's
            // thread, while true is returned at once to report that a load began.
            this.refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    pageIndex++;
                    loadData4();
                }
            });
            return true;
        }
        return false;
    }

    private void loadData4() {
        loading = true;
        byte[] data;
        String url;
        // With outId 0, the goods list is requested: filterType 0 passes sourceType, or 4 when
        // sourceType is 0, and any other filterType passes 0. For example, sourceType 0 and
        // filterType 0 give buildGoodsListRequest(page, 4, categoryId, orderType, 0). A nonzero
        // outId uses the out-goods request with a fixed 5 and categoryId last.
        if (outId == 0) {
            if (filterType == 0) {
                if (sourceType != 0)
                    data = new RequestBuilder().buildGoodsListRequest(pageIndex, sourceType, categoryId, orderType, filterType);
                else
                    data = new RequestBuilder().buildGoodsListRequest(pageIndex, 4, categoryId, orderType, filterType);
            } else {
                data = new RequestBuilder().buildGoodsListRequest(pageIndex, 0, categoryId, orderType, filterType);
            }
            url = ApiUrls.GOODS_LIST;
        } else {
            data = new RequestBuilder().buildOutGoodsListRequest(pageIndex, 5, outId, orderType, categoryId);
            url = ApiUrls.OUT_GOODS_LIST;
        }
        // The request bytes are kept so the response callback can pass them to ResponseDecoder
        // together with the response.
        final byte[] dataCopy = data;
        HttpClient.post(data, url, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // When the activity is finishing, this returns before pageIndex and loading are
                // restored.
                if (isActivityFinished()) return;
                // the next load-more asks for the failed page again
                if (pageIndex > 1) pageIndex--;
                loading = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("");
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // When the activity is finishing, loading is left set and no indicator is closed.
                if (isActivityFinished()) return;
                loading = false;
                // A null decode, a null parse result or a null item list each close the indicators
                // and leave the list unchanged; a non-null empty list still reaches the UI block.
                byte[] bytes = ResponseDecoder.decode(response, dataCopy);
                if (bytes == null) {
                    endLoading();
                    return;
                }
                final ShopInfor.ShopInfoData shopInfoData = ShopInfor.ShopInfoData.parseFrom(bytes);
                if (shopInfoData == null) {
                    endLoading();
                    return;
                }
                final List dataList = shopInfoData.getDataList();
                if (dataList == null) {
                    endLoading();
                    return;
                }
                final String dateTime = shopInfoData.getDateTime();
                //主线程更新列表
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response's date time is handed to the adapter on every page, before
                        // the items are added.
                        adapter.setDateTime(dateTime);
                        // Page 1 replaces and redraws everything; later pages notify only the new
                        // range. For example, 20 shown plus 20 new gives pos1 20 and pos2 40, so
                        // rows 20 to 39 are inserted.
                        if (pageIndex == 1) {
                            adapter.clear();
                            adapter.addData(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            int pos1 = adapter.getItemCount();
                            adapter.addData(dataList);
                            int pos2 = adapter.getItemCount();
                            if (pos2 > pos1) {
                                adapter.notifyItemRangeInserted(pos1, pos2 - pos1);
                            }
                        }
                        // The indicators are closed in the same main-thread pass as the list
                        // update.
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                });
            }
        });
    }

    /**
     * end the refresh and load-more, on the main thread
     */
    private void endLoading() {
        // Called from the response callback on each early return, so the indicator calls are moved
        // onto the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * 切换排列
     *
     * @param layoutMode 1 双列网格 2 单列列表
     */
    private void switchLayoutMode(int layoutMode) {
        // A layout switch during a load is refused with a toast, and the current mode stays.
        if (loading) {
            ToastUtil.show("");
            return;
        }
        // The adapter is told the mode before the manager changes. Mode 1 installs a two-column
        // grid, mode 2 a single-column list, and any other value only updates the adapter.
        adapter.setListMode(layoutMode);
        if (layoutMode == 1) {
            //网格
            recyclerView.setGridLayoutManager(2, LinearLayoutManager.VERTICAL, false);
        } else if (layoutMode == 2) {
            //列表
            recyclerView.setLinearLayoutManager(1, false);
        }
    }

    /**
     * Packs the values that initViews reads back from the arguments; outId and the filter type use
     * the keys "outId" and "filter".
     */
    public static PdLiveFragment newInstance(int sourceType, int typeFilter, int categoryId, String searchKey, int outId) {
        Bundle arg = new Bundle();
        arg.putInt("", sourceType);
        arg.putInt("filter", typeFilter);
        arg.putInt("", categoryId);
        arg.putString("", searchKey);
        arg.putInt("outId", outId);
        PdLiveFragment fragment = new PdLiveFragment();
        fragment.setArguments(arg);
        return fragment;
    }

}
