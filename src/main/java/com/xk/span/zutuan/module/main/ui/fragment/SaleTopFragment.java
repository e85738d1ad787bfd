/*
 * Shows a paged two-column grid of best-selling goods in one of two ranking types, reloading from
 * page 1 on pull-to-refresh or a type switch and appending the next page on load-more. Refresh,
 * load-more and the two toggle buttons all end in loadSaleTopData, which posts a request built
 * from saleType and pageIndex and hands the decoded items to the adapter on the main thread. The
 * shared isLoading flag stops a second request while one is in flight, and pageIndex decides
 * whether a reply replaces the list or extends it.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragment;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Pid;
import model.SaleTop;

import okhttp3.Call;
import okhttp3.Response;

/**
 * function: 热销榜
 */

public class SaleTopFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * 根视图
     */
    protected View rootView;

    /**
     * RadioButton 处的按钮
     */
    protected View buttonView;
    /**
     * 最近
     */
    protected RadioButton latelyButton;
    /**
     * 按日
     */
    protected RadioButton dayButton;
    /**
     * rg_saletop
     */
    protected RadioGroup saleTopGroup;
    /**
     * 返回顶部的按钮
     */
    private View backTopButton;
    /**
     * 主体内容
     */
    protected BaseRecyclerView recyclerView;
    /**
     * 刷新布局
     */
    protected BGARefreshLayout refreshLayout;

    /**
     * 页码
     */
    int pageIndex = 1;
    /**
     * 类型  1：按日；2：最近
     */
    int saleType = 2;
    /**
     * 最近已选中
     */
    boolean latelyChecked;
    /**
     * 按日 已选中
     */
    boolean dayChecked;

    /**
     * Set when a request starts and cleared in the HTTP callbacks; refresh, load-more and the
     * toggle buttons check it so requests never overlap.
     */
    private boolean isLoading;

    /**
     * Starts empty and is filled only by loadSaleTopData replies; page 1 replaces its items and
     * later pages append.
     */
    private GoodsListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_saletop, container, false);
        //初始化控件
        initViews(rootView);
        //初始化刷新布局
        initRefreshLayout();
        //默认开始刷新
        refreshLayout.beginRefreshing();
        return rootView;
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        // Registers this fragment so pull-to-refresh and load-more call the two delegate methods
        // below.
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(mActivity, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Keeps the footer loading view so that onBGARefreshLayoutBeginLoadingMore can start a
        // page fetch.
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // A refresh during a running request is cancelled at once instead of queueing a second
        // load.
        if (isLoading) {
            refreshLayout.endRefreshing();
            return;
        }
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh always restarts from the first page, so the reply replaces the adapter
                // contents instead of appending.
                pageIndex = 1;
                loadSaleTopData();
            }
        }, 300);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        //返回true 才会被触发
        if (!isLoading) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The page number is raised before the request, e.g. 2 becomes 3; onFailure
                    // lowers it again so a retry asks for the same page.
                    pageIndex++;
                    loadSaleTopData();
                }
            });
            // Returning true keeps the footer loading view until endLoadingMore runs in a
            // callback; false means nothing was started.
            return true;
        }
        return false;
    }

    private void loadSaleTopData() {
        isLoading = true;
        // The body is captured as final because ResponseDecoder.decode below needs the same bytes
        // to decode the reply.
        final byte[] body = new RequestBuilder().buildSaleTopRequest(saleType, pageIndex);
        HttpClient.post(body, ApiUrls.SALE_TOP_URL, new ResponseCallback() {

            // Filled in onResponse and read later inside the main-thread Runnable, so it is kept
            // on the callback object.
            public List<Pid.ItemModel> itemModels;
            public byte[] bytes;

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // When the activity is finishing, the callback stops here without touching the
                // views or resetting isLoading.
                if (isActivityFinished()) {
                    return;
                }
                // the next load-more asks for the failed page again
                if (pageIndex > 1) pageIndex--;
                // Cleared on the network thread before the UI update is posted, so a new refresh
                // may start as soon as this returns.
                isLoading = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                        ToastUtil.show("");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (isActivityFinished()) {
                    return;
                }
                isLoading = false;
                // A null result ends both spinners and keeps the current list as it is.
                bytes = ResponseDecoder.decode(response, body);
                if (bytes == null) {
                    endLoading();
                    return;
                }
                // A null result from parseFrom or a null item list is handled like an empty reply:
                // the spinners stop and the list is left unchanged.
                SaleTop.SaleTopData saleTopData = SaleTop.SaleTopData.parseFrom(bytes);
                if (saleTopData == null) {
                    endLoading();
                    return;
                }
                final String dateTime = saleTopData.getDateTime();
                itemModels = saleTopData.getItemModelList();
                if (itemModels == null) {
                    endLoading();
                    return;
                }
                // Adapter and refresh-layout calls must run on the main thread, while this
                // callback runs on the HTTP client's thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The date from each reply is passed to the adapter even when the page
                        // only appends items.
                        adapter.setDateTime(dateTime);
                        //第一页数据
                        if (pageIndex == 1) {
                            adapter.clear();
                            adapter.addItems(itemModels);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Counts are taken around addItems so only the new rows are announced;
                            // e.g. 20 rows before and 40 after gives notifyItemRangeInserted(20,
                            // 20), and an empty page announces nothing.
                            int beforeCount = adapter.getItemCount();
                            //回调成功
                            adapter.addItems(itemModels);
                            int afterCount = adapter.getItemCount();
                            if (afterCount > beforeCount) {
                                adapter.notifyItemRangeInserted(beforeCount, afterCount - beforeCount);
                            }
                        }
                        // Both indicators are ended whichever one started the load.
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
        // Used from the HTTP callback thread, so the spinner calls are posted to the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switching type while a request runs only shows a toast, so a reply for the old type
        // cannot be mixed with the new one.
        if (v.getId() == R.id.rb_lately) {
            if (isLoading) {
                ToastUtil.show("");
                return;
            }
            if (!latelyChecked) {
                //当前为最近
                //请求接口的类型：2
                saleType = 2;
                //网络请求
                refreshLayout.beginRefreshing();
                // Moves the slider from 100dp back to 0, under the lately button. The day branch
                // runs the same move the other way.
                int distance = DensityUtil.dp2px(100f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(buttonView, "translationX", distance, 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(300);
                animator.start();

                // Both flags start false, so the first tap on either button reloads; after that,
                // tapping the button that is already selected does nothing.
                dayChecked = false;
                latelyChecked = true;
            }
        } else if (v.getId() == R.id.rb_day) {
            if (isLoading) {
                ToastUtil.show("");
                return;
            }
            if (!dayChecked) {
                //当前为按日
                //请求接口的类型：1
                saleType = 1;
                //网络请求
                refreshLayout.beginRefreshing();
                int distance = DensityUtil.dp2px(100f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(buttonView, "translationX", 0, distance);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(300);
                animator.start();
                dayChecked = true;
                latelyChecked = false;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        buttonView = view.findViewById(R.id.view_button);
        latelyButton = (RadioButton) view.findViewById(R.id.rb_lately);
        dayButton = (RadioButton) view.findViewById(R.id.rb_day);
        latelyButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        saleTopGroup = (RadioGroup) view.findViewById(R.id.rg_saletop);
        backTopButton = view.findViewById(R.id.back_top);
        // This only marks the button as checked; it does not call onClick or set latelyChecked.
        saleTopGroup.check(R.id.rb_lately);
        recyclerView = (BaseRecyclerView) view.findViewById(R.id.recy_saletop);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        // Two columns in a vertical grid; the item decoration below depends on this span count.
        recyclerView.setGridLayout(2, GridLayoutManager.VERTICAL, false);
        final int spacing = DensityUtil.dp2px(7.5F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // In the two-column grid, even positions sit in the left column and get 7.5dp on
                // their right, while odd positions get 7.5dp on their left, so the gap between
                // columns is 15dp and the outer edges have none.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = spacing;
                    outRect.left = 0;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }
            }
        });
        adapter = new GoodsListAdapter(mActivity, new ArrayList<Pid.ItemModel>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button shows once the first visible item is position 9 or later,
                // and is hidden again above that.
                if (firstPosition > 8) {
                    backTopButton.setVisibility(View.VISIBLE);
                } else {
                    backTopButton.setVisibility(View.GONE);
                }
            }
        });
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden at once, because scrollToPosition jumps without a smooth
                // scroll.
                backTopButton.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
    }

    public static SaleTopFragment newInstance() {
        return new SaleTopFragment();
    }

}
