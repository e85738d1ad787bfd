/*
 * Shows a paged product list for one partition and category, read from the fragment arguments,
 * inside a pull-to-refresh RecyclerView. The first load runs from onLazyLoad. After that,
 * pull-down resets pageNumber to 1 and load-more increments it, and both go through requestItems,
 * which posts a request built from pageNumber, partitionId, category and sortType. The response is
 * parsed on the callback thread and applied on the UI thread, where hasMore, the adapter contents
 * and the refresh indicators are updated. Sort choices from a popup or the time button set
 * sortType and trigger a refresh, while the grid/list toggle swaps layout managers and stores the
 * choice per partition and category in preferences.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.LayoutSwitcher;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.NetUtil.HttpHelper;
import com.xk.span.zutuan.common.util.NetUtil.NetworkUtil;
import com.xk.span.zutuan.common.util.NetUtil.ResponseHandler;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.RecyclerHelper;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.SealTimeUtil;
import com.xk.span.zutuan.common.util.SpaceItemDecoration;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.ui.fragment.LazyFragment;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.module.product.ui.adapter.ItemAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.List;

import model.Pid;
import model.ShopInfor;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 按综合、销量、价格排序的商品列表 Fragment
 */
public class InnerFragment extends LazyFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    protected View rootView2;
    protected RecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;
    /**
     * Two-column manager used in grid mode; it is also the one handed to the back-to-top helper
     * after each load.
     */
    CusGridLayoutManager gridLayoutManager;
    /**
     * One-column manager used in list mode; both managers share the single adapter.
     */
    private CusGridLayoutManager listLayoutManager;
    ItemAdapter adapter;
    /**
     * Main-thread handler; network callbacks post UI work through it, and refresh and load-more
     * start through it.
     */
    Handler handler = new Handler();
    /**
     * 1-based page requested next by requestItems. It is reset to 1 on pull-down, incremented on
     * load-more, and stepped back when a later page fails or comes back empty.
     */
    int pageNumber = 1;
    /**
     * Sort order sent with each request: 0 to 3 come from the comprehensive, sales, ascending and
     * descending popup entries, and 4 from the time button.
     */
    int sortType = 0;
    /**
     * True when the last page held at least 20 items; onBGARefreshLayoutBeginLoadingMore only
     * requests another page while it is set.
     */
    boolean hasMore;
    protected RadioButton comprehensiveButton;
    protected RadioButton timeButton;
    protected RadioGroup filterGroup;
    protected ImageView gridButton, linearButton;
    protected AutoRelativeLayout changeLayout;
    protected TextView comprehensiveText;
    protected TextView salesText;
    protected TextView ascendingText;
    protected TextView descendingText;
    /**
     * Drop-down holding the four sort entries, shown beneath the comprehensive button.
     */
    private PopupWindow filterPopup;
    /**
     * Created in onLazyLoad and hidden again when each request ends.
     */
    public LoadingDialog loadingDialog;
    public int partitionId;//分区id
    public int category;//分类id
    public UserInfo loader;
    private View filterView;
    protected ImageView backTopButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.frag_inner, null, false);
        // initViews must run before resetState, because resetState configures the refresh layout
        // that initViews looks up.
        initViews(rootView2);
        resetState();
        return rootView2;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        if (isVisible) {
            // Rebinds the items already held whenever the page becomes visible again, without
            // fetching anything.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLazyLoad() {
        // Only the first lazy load shows this dialog; refreshes and load-more rely on the refresh
        // layout's own indicators.
        loadingDialog = new LoadingDialog(getContext(), "玩命加载中...");
        loadingDialog.showLoading();
        requestItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param partitionId 分区id
     * @param cat 分类id
     */
    public static InnerFragment newInstance(int partitionId, int cat) {
        // The keys pd and cat are read back in initViews to set partitionId and category.
        Bundle bundle = new Bundle();
        bundle.putInt("pd", partitionId);
        bundle.putInt("cat", cat);
        InnerFragment innerFragment = new InnerFragment();
        innerFragment.setArguments(bundle);
        return innerFragment;
    }

    private void resetState() {
        refreshLayout.setDelegate(this);
        // The second argument, true, enables load-more in the library's normal refresh holder.
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getContext(), true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 300 ms, then goes back to page 1 and requests it; the adapter is cleared later,
        // and only if that response has items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber = 1;
                requestItems();
            }
        }, 300);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 如果存在更多数据，返回true，否则返回false
        if (hasMore) {
            // Returning true keeps the load-more footer showing until the response path calls
            // endLoadingMore; the page bump and request are posted, so they run after this
            // callback returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pageNumber++;
                    requestItems();
                }
            });
            return true;
        } else {
            // Returning false tells the layout there is nothing more to load, so no request is
            // made.
            return false;
        }
    }

    private void requestItems() {
        // With no context or no network, every indicator is closed and the method returns, so a
        // pull or load-more gesture does not stay spinning.
        if (getContext() == null || !NetworkUtil.isNetworkAvailable(getContext())) {//判断网络
            Toast.makeText(MainApplication.getInstance(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
            loadingDialog.hideLoading();
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            return;
        }
        RequestBuilder builder = new RequestBuilder(getContext());
        // Serializes the current page, partition, category and sortType into the request body; bs
        // is final because the callback passes it to parseResponse.
        final byte[] bs = builder.buildItemRequest(pageNumber, partitionId, category, sortType, 0);
        String url = "http://server.example/api/item";
        HttpHelper.post(getContext(), bs, url, new ResponseCallback() {
            public List<Pid.ItemModel> items;
            public byte[] responseBytes;

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // OkHttp runs callbacks off the main thread, so all view work is posted to the
                // handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is never decremented, so a failed load-more requests the same
                        // page again next time, and a failed refresh stays at page 1.
                        if (pageNumber != 1) {
                            pageNumber--;
                        }
                        loadingDialog.hideLoading();
                        Toast.makeText(MainApplication.getInstance(),"请求超时或失败",Toast.LENGTH_SHORT).show();
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A null result means the body could not be used; in that case this branch only
                // hides the dialog and shows a toast.
                responseBytes = ResponseHandler.parseResponse(getActivity(), getContext(), refreshLayout, response, bs);
                if (responseBytes == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hideLoading();
                            Toast.makeText(MainApplication.getInstance(), "网络不稳定，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // dateTime is the server time from the response; each item's seal status is
                // computed against it when the item is clicked.
                ShopInfor.ShopInfoData data = ShopInfor.ShopInfoData.parseFrom(responseBytes);
                items = data.getDataList();
                final String dateTime = data.getDateTime();

                // If the fragment is no longer attached, getActivity is null and the parsed items
                // are dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 13-item page sets hasMore to false and load state 1,
                            // while a 20-item page sets hasMore to true and load state 0. An empty
                            // later page rolls pageNumber back and returns without touching the
                            // adapter.
                            if (items.size() < 20) {
                                hasMore = false;
                                adapter.setLoadState(1);
                                if (pageNumber != 1 && items.size() == 0) {
                                    // 加载更多时没有新数据，页码回退
                                    pageNumber--;
                                    refreshLayout.endLoadingMore();
                                    return;
                                }
                            } else {
                                hasMore = true;
                                adapter.setLoadState(0);
                            }

                            // Page 1 replaces the old items only when new ones arrived; an empty
                            // first page leaves the current list in place.
                            if (pageNumber == 1 && items.size() > 0) {
                                adapter.clear();
                            }
                            adapter.addItems(items);

                            // Always bound to the two-column manager, whichever layout is active.
                            RecyclerHelper.bindBackTop(recyclerView, gridLayoutManager, backTopButton, adapter);
                            adapter.notifyDataSetChanged();

                            // The listener is set again on every response, so clicks use the
                            // dateTime from the latest page.
                            adapter.setOnItemClickListener(new ItemAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, Pid.ItemModel itemModel) {
                                    // Example: a show price of 5000 against 3500 gives a gap of
                                    // 1500, which is over 1000, so hasDiscount is true; a gap of
                                    // exactly 1000 gives false.
                                    boolean hasDiscount = itemModel.getShowPrice() - itemModel.getEHYPrice() > 1000;
                                    int sealTimeStatus = SealTimeUtil.getSealStatus(dateTime, itemModel.getSealStartTime(), itemModel.getSealEndTime());
                                    new GoodsJumper(getActivity()).jump(getActivity(), hasDiscount, itemModel, sealTimeStatus);

                                    new GoodsJumper(getActivity()).recordClick(itemModel.getId(), itemModel.getItemId());
                                }
                            });

                            loadingDialog.hideLoading();
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();

                        }
                    });

                }

            }

        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_Inner);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        comprehensiveButton = (RadioButton) view.findViewById(R.id.zonghe);
        comprehensiveButton.setOnClickListener(this);
        timeButton = (RadioButton) view.findViewById(R.id.rb_time);
        timeButton.setOnClickListener(this);
        filterGroup = (RadioGroup) view.findViewById(R.id.filter_gp);
        gridButton = (ImageView) view.findViewById(R.id.image_grid);
        gridButton.setOnClickListener(this);
        linearButton = (ImageView) view.findViewById(R.id.image_linear);
        linearButton.setOnClickListener(this);
        changeLayout = (AutoRelativeLayout) view.findViewById(R.id.change_layout);
        // The popup content is inflated through the activity, so this needs getActivity to be
        // non-null when it runs, as it is during onCreateView.
        filterView = getActivity().getLayoutInflater().inflate(R.layout.filter_popup, null);
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // An empty BitmapDrawable background is set because PopupWindow on older Android releases
        // only dismisses on outside touches when it has a background.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        comprehensiveText = (TextView) filterView.findViewById(R.id.text_zh);
        comprehensiveText.setOnClickListener(this);
        salesText = (TextView) filterView.findViewById(R.id.text_sales);
        salesText.setOnClickListener(this);
        ascendingText = (TextView) filterView.findViewById(R.id.text_ascending);
        ascendingText.setOnClickListener(this);
        descendingText = (TextView) filterView.findViewById(R.id.text_descending);
        descendingText.setOnClickListener(this);
        // Starts with the comprehensive radio button checked, which matches the initial sortType
        // of 0.
        filterGroup.check(R.id.zonghe);
        backTopButton = (ImageView) view.findViewById(R.id.back_top);
        // The arguments must carry cat and pd, as newInstance sets them.
        category = getArguments().getInt("cat");
        partitionId = getArguments().getInt("pd");
        PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "manager");
        // The key is partitionId + "isDefault" + category, for example 3isDefault7 for partition 3
        // and category 7; true selects list mode and false selects grid mode.
        boolean isList = prefsHelper.getBoolean(partitionId + "isDefault" + category);
        loader = new UserInfo(getContext());

        listLayoutManager = new CusGridLayoutManager(getContext(), 1);
        gridLayoutManager = new CusGridLayoutManager(getContext(), 2);
        adapter = new ItemAdapter();
        adapter.init(getActivity(), getContext());
        SpaceItemDecoration iDecoration = new SpaceItemDecoration(0);
        recyclerView.addItemDecoration(iDecoration);
        // Layout type 0 goes with the two-column manager and shows the grid icon; type 1 goes with
        // the one-column manager and shows the list icon.
        if (!isList) {
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setLayoutType(0);
            gridButton.setVisibility(View.VISIBLE);
            linearButton.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(listLayoutManager);
            adapter.setLayoutType(1);
            gridButton.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The comprehensive button only toggles the popup; the actual sort is picked from the
        // popup entries.
        if (v.getId() == R.id.zonghe) {
            if (!filterPopup.isShowing()) {
                filterPopup.showAsDropDown(v);
            } else {
                filterPopup.dismiss();
            }
        } else if (v.getId() == R.id.rb_time) {
            // Each sort choice sets sortType and calls beginRefreshing, which reaches
            // onBGARefreshLayoutBeginRefreshing and reloads from page 1.
            sortType = 4;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_zh) {
            // The comprehensive button's label takes the text of the chosen entry.
            comprehensiveButton.setText(comprehensiveText.getText());
            filterPopup.dismiss();
            sortType = 0;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_sales) {
            comprehensiveButton.setText(salesText.getText());
            filterPopup.dismiss();
            sortType = 1;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_ascending) {
            comprehensiveButton.setText(ascendingText.getText());
            filterPopup.dismiss();
            sortType = 2;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_descending) {
            comprehensiveButton.setText(descendingText.getText());
            filterPopup.dismiss();
            sortType = 3;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.image_grid) {
            PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "manager");
            prefsHelper.put(partitionId + "isDefault" + category, true);
            gridButton.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
            adapter.setLayoutType(1);
            // The first visible position is read from the outgoing manager before the swap, then
            // restored on the incoming one.
            int pos = gridLayoutManager.findFirstVisibleItemPosition();
            recyclerView.setLayoutManager(listLayoutManager);
            // Setting the adapter again makes the RecyclerView rebind every item with the new
            // layout type.
            recyclerView.setAdapter(adapter);
            LayoutSwitcher.restorePosition(listLayoutManager, recyclerView, pos);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.image_linear) {
            PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "manager");
            prefsHelper.put(partitionId + "isDefault" + category, false);
            gridButton.setVisibility(View.VISIBLE);
            linearButton.setVisibility(View.GONE);
            adapter.setLayoutType(0);
            int pos = listLayoutManager.findFirstVisibleItemPosition();
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            LayoutSwitcher.restorePosition(gridLayoutManager, recyclerView, pos);
            adapter.notifyDataSetChanged();
        }
    }
}
