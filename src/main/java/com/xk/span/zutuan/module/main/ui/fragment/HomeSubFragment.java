/*
 * Shows one category's goods in a refreshable two-column grid that can switch to a single-column
 * list, with an optional banner and a sub-category icon row above it. newInstance packs the sort
 * label, ParentId, itemType, banner flag and category into arguments. initFragmentData reads them
 * back, maps the label to an order code and starts loading page 1. Pull-to-refresh, load-more,
 * sort changes and logout events all go through the inherited getData and then onGetData, and
 * getGoodItems feeds each result into the base setData, which fills subGoodsBeans. The shared
 * isRequesting flag stops onGetData from starting a second request while one is pending.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.AllCategoryBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.CommonGoodsOrderNewFilterLay;
import com.xk.span.zutuan.constant.Constant;
import com.xk.span.zutuan.module.main.ui.activity.SecondGoodsActivity;
import com.xk.span.zutuan.module.main.ui.adapter.home.ClassifyIconMenuAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.home.HomeSubAdapter;
import com.xk.span.zutuan.module.main.ui.view.CommonBannerImageLoader;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.ui.activity.ProxyApplyActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ClickGoodsUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CoustomGridLayoutManger;
import com.xk.span.zutuan.widget.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSubFragment extends BaseHomeFragment<GoodsTypeBean> implements Constant, CommonGoodsOrderNewFilterLay.GoodsOrderFilterListener {
    private int goodCategoryId;
    private String goodCategoryName = "";
    private int ParentId;
    /**
     * Assigned only by the six-argument setData; otherwise it is sent as 0 with the goods request.
     */
    private int category;
    private int order;
    private int itemType;
    private HomeSubAdapter mAdapter;
    private int pageNum = 1;
    /**
     * Set in onGetData and cleared in every callback of getGoodItems; while it is true, new loads
     * and sort changes are ignored and mode switches only show a toast.
     */
    private boolean isRequesting;
    private CommonGoodsOrderNewFilterLay mFlGof;
    private BaseRecyclerView mRecyInner;
    private ImageView mBackTop;
    private FrameLayout flHread;
    /**
     * 子分类的列表
     */
    private ArrayList<GoodsTypeBean> subGoodsBeans = new ArrayList<>();
    private SmartRefreshLayout mSwipeRefreshLayout;
    private BannerView homeBannerView;
    private RecyclerView rlMenuIcon;
    /**
     * 是否上拉
     */
    private boolean isSlidingToLast = false;

    protected void initView() {
        // The isRegistered check keeps a repeated initView call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyInner = findViewById(R.id.rv_home_sub);
        mBackTop = findViewById(R.id.back_top);
        mFlGof = findViewById(R.id.fl_gof);
        rlMenuIcon = findViewById(R.id.rl_menu_icon);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        flHread = findViewById(R.id.fl_hread);
        mFlGof.setOrderFilterListener(this);
        // Two columns by default; onListModeChanged can switch the view to a single-column list.
        final CoustomGridLayoutManger mLayout = new CoustomGridLayoutManger(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyInner.setLayoutManager(mLayout);
        // Pixel sizes for the decoration: divider is the inner gap beside each item, and padding
        // is the outer edge and the gap below each item.
        int divider = DensityUtil.dip2px(2f);
        int padding = DensityUtil.dip2px(7f);
        mRecyInner.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // In list mode (2), items get no offsets at all.
                if (mFlGof.getListMode() == 2) {
                    //列表状态不需要
                    return;
                }

                int position = parent.getChildLayoutPosition(view);
                // Even positions are treated as the left column. Position 0 gets 7 dp on the left
                // and 2 dp on the right, and position 1 gets 2 dp on the left and 7 dp on the
                // right, so the columns sit 4 dp apart; every item also gets 7 dp below.
                if (position % 2 == 0) {
                    //左边item,其右方需要留出空隙
                    outRect.right = divider;
                    outRect.left = padding;
                } else {
                    //右边item,左边需要留出空隙
                    outRect.left = divider;
                    outRect.right = padding;
                }
                outRect.bottom = padding;
            }
        });

    }

    protected void initListener() {
        mRecyInner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //大于0表示正在向上滑动，小于等于0表示停止或向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                int firstPosition;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // GridLayoutManager is a LinearLayoutManager, so both branches use the same
                // lookup; any other manager counts as position 0, which hides the button.
                if (layoutManager instanceof GridLayoutManager) {
                    firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else {
                    firstPosition = 0;
                }
                // The button shows once the first visible item is past position 8, for example at
                // position 9, the tenth item.
                if (firstPosition > 8) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
        // Load-more keeps the current page counter, which setData advanced after the last
        // non-empty page; refresh resets the counter to 1.
        mSwipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });

        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once; the scroll listener also hides it when position 8 or lower is
                // first visible.
                mBackTop.setVisibility(View.GONE);
                mRecyInner.smoothScrollToPosition(0);
            }
        });

    }

    protected void initFragmentData() {
        // Created only once per fragment instance and then attached to each new RecyclerView.
        if(mAdapter==null){
            mAdapter = new HomeSubAdapter(this, onAttachActivity, subGoodsBeans);
        }
        mRecyInner.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        Bundle arguments = getArguments();
        // Without arguments, no sort, banner, category or goods request is set up.
        if (arguments == null) {
            return;
        }
        String paixu;
        paixu = arguments.getString("paixu");
        if (paixu != null) {
            // Maps the sort label to the request's order code; for example, "价格从低到高" gives 1.
            // Commission order 5 is used only for a proxy login, otherwise 0. An unknown label
            // keeps the current order, which is still pushed to the filter bar.
            if (paixu.equals("默认排序")) {
                order = 0;
            } else if (paixu.equals("实时上新")) {
                order = 7;
            } else if (paixu.equals("价格从低到高")) {
                order = 1;
            } else if (paixu.equals("价格从高到低")) {
                order = 2;
            } else if (paixu.equals("销量从多到少")) {
                order = 3;
            } else if (paixu.equals("佣金从高到低")) {
                if (ProxyUtils.isProxyLogin()) {
                    order = 5;
                } else {
                    order = 0;
                }
            }
            mFlGof.setGoodsOrder(order);
        }
        // getInt returns 0 when a key is missing.
        ParentId = arguments.getInt("ParentId");
        itemType = arguments.getInt("itemType");
        showBanner(arguments.getBoolean("isBanner", false));
        showCategory((AllCategoryBean) arguments.getSerializable("category"));
        // Starts page 1 and shows the loading view until a getGoodItems callback switches to the
        // content view or an error view.
        getData(true);
        showLoadingView();

    }

    /**
     * Hides the row when the sub-category list is empty. Up to 4 entries fit one horizontal row,
     * and more entries use a two-row, horizontally scrolling grid. Clicking an entry with no Icon
     * does nothing; otherwise SecondGoodsActivity opens with the entry's ParentId and Id and the
     * itemType and order current at click time.
     */
    private void showCategory(AllCategoryBean bean) {
        if (bean != null && bean.SecCategory != null) {
            rlMenuIcon.setVisibility(bean.SecCategory.size() == 0 ? View.GONE : View.VISIBLE);
            ClassifyIconMenuAdapter classifyIconMenuAdapter = new ClassifyIconMenuAdapter(getContext(), ListUtils.iconMenuSort(bean.SecCategory));
            if (bean.SecCategory.size() <= 4) {
                rlMenuIcon.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            } else {
                rlMenuIcon.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));

            }
            rlMenuIcon.setAdapter(classifyIconMenuAdapter);
            classifyIconMenuAdapter.setItemClick(new ClassifyIconMenuAdapter.OnItemClick() {
                @Override
                public void itemClick(View v, AllCategoryBean.SecCategoryBean item) {
                    if (item == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(item.Icon)) {
                        return;
                    }
                    SecondGoodsActivity.goPageAcitvity(getContext(), item, item.ParentId,item.Id, itemType, order);
                }
            });
            // Adds 20 px below the header when a category row is bound; the banner callback sets
            // this padding as well.
            flHread.setPadding(0, 0, 0, 20);
        }

    }

    //商品业务,头部广告图
    private void showBanner(boolean isBanner) {
        // itemType 2 to 5 selects banner positions 15 to 18; any other type hides the banner view
        // and leaves pos_id at -1.
        if (isBanner) {
            homeBannerView = findViewById(R.id.bn_banner);
            int pos_id = -1;
            switch (this.itemType) {
                case 2:
                    pos_id = 15;
                    break;
                case 3:
                    pos_id = 16;
                    break;
                case 4:
                    pos_id = 17;
                    break;
                case 5:
                    pos_id = 18;
                    break;
                default:
                    homeBannerView.setVisibility(View.GONE);
                    break;
            }

            Api.getGoodsJsonApi().getBanner(pos_id, AndroidUtils.getAppVersion())
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>() {
                        @Override
                        public void onSuccess(ArrayList<CommonBannerAdJumpBean> data) {
                            // An empty or missing list hides the banner and removes the header's
                            // bottom padding. Otherwise the image URLs are passed in the order of
                            // data, so a click position indexes the same entry in data.
                            if (ListUtils.isEmpty(data)) {
                                homeBannerView.setVisibility(View.GONE);
                                flHread.setPadding(0, 0, 0, 0);
                            } else {
                                homeBannerView.setVisibility(View.VISIBLE);
                                homeBannerView.setImageLoader(new CommonBannerImageLoader());
                                // The click lambda takes its context from this subscriber.
                                ProgressSubscriber subscriber = this;
                                homeBannerView.setOnBannerListener(position -> {
                                    CommonBannerAdJumpBean bean = data.get(position);
                                    ItemClickJumpUtils.adClick(subscriber.getContext(), bean);
                                });
                                List<String> images = new ArrayList<>();
                                for (CommonBannerAdJumpBean bean : data) {
                                    images.add(bean.PicUrl);
                                }
                                homeBannerView.setData(images);
                                flHread.setPadding(0, 0, 0, 20);
                            }
                        }

                        @Override
                        public void onException(Throwable e, int code) {
                            homeBannerView.setVisibility(View.GONE);
                        }
                    });

        }

    }

    @Override
    protected void onGetData(int requestPage) {
        // A call made while a request is pending is dropped; for example, load-more during a
        // refresh does nothing.
        if (this.isRequesting) {
            return;
        }
        this.isRequesting = true;
        this.pageNum = requestPage;
        getGoodItems();

    }

    /**
     * Overloads the inherited setData(List). When the fragment has arguments, initFragmentData
     * overwrites ParentId and itemType, and also order if a sort label is given.
     */
    public void setData(int goodCategoryId, String goodCategoryName, int ParentId, int category, int order, int itemType) {
        this.goodCategoryId = goodCategoryId;
        this.goodCategoryName = goodCategoryName;
        this.ParentId = ParentId;
        this.category = category;
        this.order = order;
        this.itemType = itemType;
    }

    public void getGoodItems() {
        // Sends the base class's requestPage with a page size of 20; the call runs on a new thread
        // and the callbacks run on the main thread.
        Api.getGoodsJsonApi().getCategoryGoodsList(ParentId, category, order, itemType, requestPage, 20).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<GoodsTypeBean>>() {
                    @Override
                    public void onSuccess(ArrayList<GoodsTypeBean> data) {
                        showContentView();
                        // Appends the page and advances requestPage when the page is non-empty, or
                        // shows the empty view when page 1 is empty.
                        setData(data);
                        isRequesting = false;
                        // Both indicators are finished because the same request serves refresh and
                        // load-more; each callback also clears isRequesting so the next load can
                        // start.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        showExceptionView();
                        isRequesting = false;
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        isRequesting = false;
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        showNetErrorView();
                    }
                });
    }


    @Override
    protected void clear() {
        // Empties the list shared with the adapter; the adapter is notified when addAll appends
        // the next page.
        subGoodsBeans.clear();
    }

    @Override
    protected void exceptionRefreshData() {
        getData(true);
    }

    @Override
    protected void showNoDataView() {
        showEmptyView();
    }

    @Override
    protected int initResId() {
        return R.layout.fragment_home_sub;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == -1) {
            return;
        }
        // position indexes subGoodsBeans directly, the same list the adapter shows.
        CommonGoodsBean tbItem = subGoodsBeans.get(position).TBItem;
        CommonGoodsBean goodsBean = tbItem;
        switch (view.getId()) {
            case R.id.ll_common_goods_grid://点击商品
            case R.id.ll_list_goods_grid://列表点击商品
                // Goods and share clicks stop when either login helper returns true; the
                // missed-subsidy link opens the proxy application page without those checks.
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                ClickGoodsUtils.onClickGoods(context, goodsBean.JumpType, goodsBean.ItemId, goodsBean.JumpUrl);
                break;

            case R.id.iv_common_goods_item_share://点击分享图片
            case R.id.fl_list_goods_item_share:
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                GoodsShareUtils.goToPage(context, goodsBean, goodsBean.shareMoney, goodsBean.shareMostMaxMoney);
                break;
            case R.id.tv_common_miss_make_money://错过补贴详情
            case R.id.tv_list_miss_make_money:
                ProxyApplyActivity.goToPage(context);
                break;
        }
    }

    @Override
    protected void addAll(List<GoodsTypeBean> data) {
        subGoodsBeans.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderBy(int order) {
        // A sort change made while loading is ignored and not stored; otherwise the list reloads
        // from page 1 with the new order.
        if (this.isRequesting) {
            return;
        }
        this.order = order;
        getData(true);
    }

    @Override
    public void onListModeChanged(int mode) {
        // Mode 1 lays items out in two columns and mode 2 in a single-column list, which also
        // turns off the item offsets; any other mode only reaches the adapter.
        if (isRequesting) {
            ToastUtils.showToast("请求数据中...");
        } else {
            mAdapter.changeItemMode(mode);

            if (mode == 1) {
                mRecyInner.instanceForGridView(2, 1, false);

            } else if (mode == 2) {
                mRecyInner.instanceForListView(1, false);
            }
        }
    }

    /**
     * Builds a fragment with no banner and no category row.
     */
    public static HomeSubFragment newInstance(String paixu, int ParentId, int itemType) {
        return newInstance(paixu, ParentId, itemType, false, null);
    }

    public static HomeSubFragment newInstance(String paixu, int ParentId, int itemType, boolean isBanner, AllCategoryBean category) {
        // These are the keys initFragmentData reads back.
        Bundle args = new Bundle();
        args.putString("paixu", paixu);
        args.putInt("ParentId", ParentId);
        args.putInt("itemType", itemType);
        args.putBoolean("isBanner", isBanner);
        args.putSerializable("category", category);
        HomeSubFragment fragment = new HomeSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appLoginOut(EventBusActions.AppLoginOut actions) {
        getData(true);
    }
}
