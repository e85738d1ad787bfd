/*
 * Shows one shop: a header with its details and a paged list of its items, fetched by the shop id
 * in the launching intent. SmartRefreshLayout drives loading: a refresh resets pageNum to 1 and
 * replaces title, header and list, while load-more asks for the next page and appends it.
 * mIsRequesting keeps one request in flight at a time, and a back-to-top button appears once the
 * list scrolls past its first few rows.
 */
package com.xk.span.zutuan.module.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.shop.ShopDetailsInfoBean;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemsBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.shop.ui.adapter.ShopDetailListAdapter;
import com.xk.span.zutuan.module.shop.ui.view.ShopInfoLay;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseXswActivity {

    private RecyclerView mRecyclerView;
    /**
     * True from the start of getData until either callback runs; refresh and load-more both check
     * it.
     */
    private boolean mIsRequesting;
    private SmartRefreshLayout refreshLayout;
    private long shopId;//店铺id
    /**
     * 1-based page sent with each request; page 1 also carries the shop header data.
     */
    private int pageNum = 1;
    private ShopDetailListAdapter shopDetailListAdapter;
    private ShopInfoLay shopInfoView;
    private CommonTitle commonTitle;
    private View mBackTop;
    private LinearLayoutManager layoutManager;

    @Override
    public int initResId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.fl_title);
        mRecyclerView = findViewById(R.id.rv_shop);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mBackTop = findViewById(R.id.back_top);
        refreshLayout = findViewById(R.id.refreshLayout);

        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);

        initRefresh();
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is still sent with the request.
        shopId = getIntent().getLongExtra("shopId", 0);
        // Uses mRecyclerView and refreshLayout set in initView, so this must run after initView.
        shopDetailListAdapter = new ShopDetailListAdapter();
        mRecyclerView.setAdapter(shopDetailListAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.item_shop_detail_header_lay, null);
        shopInfoView = view.findViewById(R.id.shop_info_lay);
        // The header is an adapter header view, so it scrolls with the items and takes position 0
        // in the layout manager.
        shopDetailListAdapter.addHeaderView(view);

        // This fires onRefresh, which sets pageNum to 1 and makes the first request.
        refreshLayout.autoRefresh();
    }


    @Override
    protected void initListener() {
        super.initListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int top = layoutManager.findFirstVisibleItemPosition();
                // Positions count the header, so the button shows once position 5 or later is the
                // first visible row.
                if (top > 4) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
        mBackTop.setOnClickListener((view) -> {
            // Hidden at once because the scroll listener only updates on later scroll events.
            mBackTop.setVisibility(View.GONE);
            mRecyclerView.smoothScrollToPosition(0);
        });
    }

    private void getData() {
        mIsRequesting = true;
        Api.getGoodsJsonApi().getShopDetailsItems(shopId, pageNum).compose(RxUtil.<ShopDetailsItemsBean>rxScheduler()).subscribe(new ProgressSubscriber<ShopDetailsItemsBean>() {

            @Override
            public void onSuccess(ShopDetailsItemsBean shopDetailsItemsBean) {
                // Cleared before the finished check so the flag is reset even when the activity
                // has gone.
                mIsRequesting = false;
                if (!isActivityNotFinished()) return;
                if (shopDetailsItemsBean == null) {
                    // A null body counts as a failure, so the page number is rolled back as in
                    // onException.
                    if (pageNum > 1) pageNum--;
                    ToastUtils.showToast("请求失败!");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // An empty page turns load-more off; a non-empty one turns it back on, as after a
                // refresh that follows an exhausted list.
                if (ListUtils.isEmpty(shopDetailsItemsBean.Items)) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }

                // Example: a refresh sets pageNum to 1, so title, header and list are replaced; a
                // later load-more with pageNum 2 only appends items.
                if (pageNum == 1) {
                    ShopDetailsInfoBean shopDetailsInfoBean = shopDetailsItemsBean.Shop;
                    if (shopDetailsInfoBean != null) {
                        commonTitle.setTitleName(shopDetailsInfoBean.ShopName);
                    }
                    // Called even when Shop is null; only the title update is skipped.
                    shopInfoView.setShopData(shopDetailsInfoBean);

                    shopDetailListAdapter.setNewData(shopDetailsItemsBean.Items);
                } else {
                    shopDetailListAdapter.addData(shopDetailsItemsBean.Items);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(Throwable e, int code) {
                mIsRequesting = false;
                // Rolled back before the finished check, so pageNum returns to the last loaded
                // page even when the response is otherwise dropped.
                if (pageNum > 1) pageNum--;
                if (!isActivityNotFinished()) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh during a request only stops the spinner; no new request starts and
                // pageNum is unchanged.
                if (mIsRequesting) {
                    refreshlayout.finishRefresh();
                    return;
                }
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Returns without finishLoadMore; the request in flight calls it when it
                // completes.
                if (mIsRequesting) {
                    return;
                }
                // pageNum is incremented before the request and is rolled back when it fails,
                // so a retry asks for the same page again.
                pageNum++;
                getData();
            }
        });
    }

    /**
     * Starts the screen only when isActivityNotFinished(context) is true; the id travels as the
     * "shopId" extra read in initData.
     */
    public static void goToPage(Context context, long shopId) {
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, ShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            context.startActivity(intent);
        }
    }
}
