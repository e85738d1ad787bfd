/*
 * Shows a sales-ranking list of products in a two-column grid, fetched one page at a time and
 * filtered by two sort tabs. The creation path builds the views, shows a loading dialog and
 * requests page 1. Pull-to-refresh, load-more and tab taps all funnel into loadData, which reads
 * the shared page and sortType fields. The network response decides hasMore and the footer state,
 * and those in turn gate the next load-more.
 */
package com.xk.span.zutuan.module.saletop.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.utils.request.RequestBuilder;
import com.xk.span.zutuan.common.utils.ResponseCallback;
import com.xk.span.zutuan.common.utils.NetUtil.HttpHelper;
import com.xk.span.zutuan.common.utils.NetUtil.NetworkUtil;
import com.xk.span.zutuan.common.utils.NetUtil.ResponseHandler;
import com.xk.span.zutuan.common.utils.DensityUtil;
import com.xk.span.zutuan.common.utils.SpaceItemDecoration;
import com.xk.span.zutuan.common.utils.GoodsJumper;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.module.product.ui.adapter.ItemAdapter;

import java.io.IOException;
import java.util.List;

import model.Pid;
import model.SaleTop;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 销量排行界面
 */

public class SaleTopFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    protected View rootView;
    protected RadioButton latelyButton;
    protected RadioButton dayButton;
    protected RadioGroup filterGroup;
    protected RecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;
    private CusGridLayoutManager layoutManager;
    private ItemAdapter adapter;
    protected View sliderView;
    /**
     * One-based page number sent with each request. Refresh resets it to 1, load-more raises it,
     * and failed or empty loads lower it again.
     */
    int page = 1;
    /**
     * Sort code sent to the server: 2 for the rb_lately tab, which initViews checks at start, and
     * 1 for the rb_day tab.
     */
    int sortType = 2;
    /**
     * These two flags let onClick ignore a tap on the tab that is already selected.
     */
    boolean latelyChecked;
    boolean dayChecked;
    /**
     * Starts false, so load-more is refused until a response has filled a whole page of 20 items.
     */
    boolean hasMore;
    LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment returns it
        // instead.
        rootView = inflater.inflate(R.layout.fragment_saletop, null,false);
        initViews(rootView);
        loadingDialog = new LoadingDialog(getActivity(),"正在加载中");
        // The dialog is shown before the first request, and every later completion path dismisses
        // it.
        loadingDialog.show();
        initRefreshLayout();
        loadData();
        return rootView;
    }

    private void initRefreshLayout() {
        //设置代理
        refreshLayout.setDelegate(this);

        //设置刷新空间
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(),true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        //设置加载更多空间
        refreshLayout.setIsShowLoadingMoreView(true);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout layout) {
        // The 300 ms delay gives the refresh header time to show before the list reloads from page
        // 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData();
            }
        }, 300);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning true tells the layout that a load-more is under way, so it keeps its
        // loading-more view until endLoadingMore is called. Returning false ends the gesture at
        // once when the last page has been reached.
        if(hasMore){
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The page is advanced before the request. onFailure, and the empty-page branch in
                    // onResponse when nothing comes back, undo this.
                    page++;
                    loadData();
                }
            });

            return true;
        }
        return false;

    }

    private void loadData() {
        // With no activity attached, nothing happens, and the refresh or loading-more indicators
        // stay open.
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The body is built from the current sortType and page, so both must be set before
                // this call.
                final byte[] requestBytes = new RequestBuilder(getActivity()).build(sortType, page);
                HttpHelper.post(getActivity(), requestBytes, "http://backend.example/api/salestop", new ResponseCallback() {
                    public byte[] responseBytes;
                    public List<Pid.ItemModel> itemModels;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // the next load-more asks for the failed page again
                        if (page > 1) page--;
                        Activity activity = getActivity();
                        // Callbacks arrive off the UI thread, so view work is posted to the
                        // activity, and it is skipped once the activity is gone or finishing.
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    refreshLayout.endLoadingMore();
                                    refreshLayout.endRefreshing();
                                    Toast.makeText(MainApplication.getInstance(),"请求数据失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // A null result stops the work here, and this callback touches neither the
                        // dialog nor the indicators.
                        responseBytes = ResponseHandler.handle(getActivity(),getActivity(), refreshLayout,response,requestBytes);
                        if(responseBytes != null) {
                            // Parsing runs on the callback thread; only the view updates below
                            // move to the UI thread.
                            SaleTop.SaleTopData topPages = SaleTop.SaleTopData.parseFrom(responseBytes);
                            itemModels = topPages.getItemModelList();
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A page with fewer than 20 items is the last one. For
                                        // example, 13 items sets hasMore to false and footer state
                                        // 1 and is still appended, while 20 items sets footer
                                        // state 0 and allows another load-more.
                                        if (itemModels.size() < 20) {//小于20条，没有下一页了
                                            hasMore = false;
                                            adapter.setFooterState(1);
                                            // An empty page after page 1 only rolls the counter
                                            // back (page 3 becomes 2) and closes the loading-more
                                            // view. Nothing is appended.
                                            if (page != 1 && itemModels.size() == 0) {
                                                page--;
                                                refreshLayout.endLoadingMore();
                                                return;
                                            }
                                        } else {//有下一页
                                            hasMore = true;
                                            adapter.setFooterState(0);
                                        }
                                        // Only a non-empty first page replaces the list. An empty
                                        // refresh keeps the old items on screen.
                                        if (page == 1 && itemModels.size() > 0) {
                                            adapter.clear();
                                        }
                                        adapter.addData(itemModels);
                                        adapter.notifyDataSetChanged();
                                        // The listener is set again after every response.
                                        adapter.setOnItemClickListener(new ItemAdapter.ItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, Pid.ItemModel itemModel) {
                                                // The detail screen gets true when the shown price
                                                // is more than 1000 above the EHY price. For
                                                // example, 5000 minus 3500 is 1500, so the flag is
                                                // true.
                                                boolean juHuaSuanItem = itemModel.getShowPrice() - itemModel.getEHYPrice() > 1000;
                                                new GoodsJumper(getActivity()).openDetail(getActivity(),juHuaSuanItem,itemModel,0);
                                                new GoodsJumper(getActivity()).recordClick(itemModel.getId(),itemModel.getItemId());
                                            }
                                        });
                                        loadingDialog.dismiss();
                                        refreshLayout.endLoadingMore();
                                        refreshLayout.endRefreshing();
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                // With no network, the dialog and both indicators are closed here, because no
                // callback will run.
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Selecting a tab changes sortType first. beginRefreshing then calls the refresh delegate,
        // which resets page to 1 and reloads with the new sort.
        if (v.getId() == R.id.rb_lately) {
            if (!latelyChecked) {
                sortType = 2;
                refreshLayout.beginRefreshing();
                // The slider moves 100 dp, converted to pixels, between the two tab positions over
                // 300 ms. It slides back to 0 for rb_lately and out to that distance for rb_day.
                int r = DensityUtil.dp2px(getActivity(), 100);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(sliderView, "translationX", r, 0);
                translationX.setInterpolator(new DecelerateInterpolator());
                translationX.setDuration(300).start();
                dayChecked = false;
                latelyChecked = true;
            }
        } else if (v.getId() == R.id.rb_day) {
            if (!dayChecked) {
                sortType = 1;
                refreshLayout.beginRefreshing();
                int r = DensityUtil.dp2px(getActivity(), 100);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(sliderView, "translationX", 0, r);
                translationX.setInterpolator(new DecelerateInterpolator());
                translationX.setDuration(300).start();
                dayChecked = true;
                latelyChecked = false;
            }
        }
    }

    private void initViews(View view) {
        sliderView = view.findViewById(R.id.view_button);
        latelyButton = (RadioButton) view.findViewById(R.id.rb_lately);
        dayButton = (RadioButton) view.findViewById(R.id.rb_day);
        latelyButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_saletop);
        filterGroup.check(R.id.rb_lately);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_saletop);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        // Two items are shown per row. The decoration adds a spacing value of 0, and item type 0
        // is chosen on the adapter.
        layoutManager = new CusGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        adapter.init(getActivity(), getContext());
        adapter.setItemType(0);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if a request is pending, so it is dismissed when the
        // fragment is destroyed.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
