/*
 * Builds a vlayout list inside a SmartRefreshLayout with four blocks: a banner, hot goods laid out
 * in rows of three, a brand title and a paged special list. Page 1, from initFragmentData,
 * pull-to-refresh or the error view, zips the banner, hot-sale and special-list requests and then
 * fills the adapters. Load-more fetches only further special-list pages and appends them. The
 * fields page, isRequesting and isHasMore are shared by both paths to stop overlapping requests
 * and to end paging after an empty page. A back-to-top button is shown while the first visible
 * position is above 4.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.PdLiveSpecialListBean;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.main.ui.adapter.pdlvie.PdLiveFirstBannerAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.pdlvie.PdLiveFirstBrandListAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.pdlvie.PdLiveFirstHotAdapter;
import com.xk.span.zutuan.module.main.ui.view.PdLiveFirstHotView;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PdLiveFirstFragment extends BaseXswFragment {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvPdLiveFirst;
    private DelegateAdapter mDelegateAdapter;
    //存放adapter的集合，被dele管理
    private ArrayList<DelegateAdapter.Adapter> listAdapters = new ArrayList<>();

    /**
     * Set in the zip combiner on page 1 and read later in the main-thread onSuccess, which passes
     * it to the banner adapter.
     */
    private ArrayList<CommonBannerAdJumpBean> bannerBeans;
    private PdLiveFirstBannerAdapter bannerAdapter;

    private PdLiveFirstHotAdapter hotAdapter;

    private BaseDelegateAdapter brandTitleAdapter;

    private PdLiveFirstBrandListAdapter brandListAdapter;
    /**
     * Holds the page-1 special list between the zip combiner and onSuccess; later pages are not
     * stored here but appended to the adapter.
     */
    private ArrayList<PdLiveSpecialListBean> pdLiveSpecialListBeans;

    private ImageView mBackTop;

    /**
     * Number of the next special-list page to request. It is read when getSpecialList() is called
     * and only incremented after a non-empty page, so a failed or empty response asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * Set before any request starts and cleared in every success and error callback; requestData
     * returns at once while it is true.
     */
    private boolean isRequesting = false;
    /**
     * Becomes false once a special-list page comes back empty; load-more requests are then skipped
     * until a reset to page 1.
     */
    private boolean isHasMore = true;




    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static PdLiveFirstFragment newInstance() {

        Bundle args = new Bundle();
        PdLiveFirstFragment fragment = new PdLiveFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.fragment_pdlive_first;
    }

    @Override
    protected void initView() {

        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rvPdLiveFirst = (RecyclerView) findViewById(R.id.rv_pd_first_fragment);
        mBackTop = (ImageView) findViewById(R.id.back_top);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvPdLiveFirst.setRecycledViewPool(viewPool);
        // Lets the shared pool keep up to 12 recycled views of view type 4.
        viewPool.setMaxRecycledViews(4, 12);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(onAttachActivity);
        rvPdLiveFirst.setLayoutManager(layoutManager);

        mDelegateAdapter = new DelegateAdapter(layoutManager, true);
        rvPdLiveFirst.setAdapter(mDelegateAdapter);

    }

    @Override
    protected void initFragmentData() {
        // Starting at page 1 sends requestData down the full reload path.
        page = 1;
        requestData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        ClickUtils.register(this)
                .addOnClickLister()
                .addView(mBackTop)
                .submit();

        mSwipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets to page 1 so a refresh reloads the banner, hot goods and the first
                // special-list page rather than appending.
                page = 1;
                requestData();
            }
        });

        rvPdLiveFirst.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the layout manager through LinearLayoutManager; the VirtualLayoutManager
                // set in initView is used through that type here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager == null) {
                    return;
                }

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // With the button hidden, this toggle depends only on the first visible position,
                // so it also runs while the smooth scroll from onClick moves back to the top.
                if (firstVisibleItemPosition > 4) {
                    //如果可见的第一个Item索引大于4则显示回到顶部按钮
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_top) {
            mBackTop.setVisibility(View.GONE);
            rvPdLiveFirst.smoothScrollToPosition(0);

        }
    }

    /**
     * Loads page 1 (all blocks) or the next special-list page, depending on page. Returns without
     * any request while another one is in flight.
     */
    private void requestData() {

        if (isRequesting) {
            return;
        }

        if (page == 1) {

            // The flag is set before subscribing so that a load-more triggered during the zipped
            // request is ignored.
            isRequesting = true;

            ProgressSubscriber<ArrayList<CommonGoodsBean>> subscriber = new ProgressSubscriber<ArrayList<CommonGoodsBean>>() {
                @Override
                public void onSuccess(ArrayList<CommonGoodsBean> commonGoodsBeans) {
                    isRequesting = false;

                    // Runs on the main thread after the zip combiner has already created and
                    // assigned the adapters, so these fields are non-null here.
                    bannerAdapter.setBannerData(bannerBeans);

                    brandListAdapter.setBeanArrayList(pdLiveSpecialListBeans);
                    setHotGoodsData(hotAdapter, commonGoodsBeans);

                    // listAdapters keeps the order in which addAdapter was called, banner then hot
                    // then title then list, and that order is the display order.
                    mDelegateAdapter.setAdapters(listAdapters);

                    mDelegateAdapter.notifyDataSetChanged();

                    // Re-enables load-more, which may have been switched off by an earlier empty
                    // page.
                    mSwipeRefreshLayout.setNoMoreData(false);
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadMore();
                    showContentView();

                }

                @Override
                public void onException(Throwable throwable, int code) {
                    isRequesting = false;
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadMore();
                    showExceptionView();
                }

                @Override
                protected void onNetWorkException(NoNetworkException e) {
                    isRequesting = false;
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadMore();
                    showNetErrorView();

                }
            };

            // Waits for all three requests and fails as a whole if any one fails. The combiner
            // keeps the banner and special list in fields and returns the hot goods, which become
            // the onSuccess value.
            Observable.zip(getBanner(), getHotSale(), getSpecialList(),
                    (Function3<ArrayList<CommonBannerAdJumpBean>, ArrayList<CommonGoodsBean>, ArrayList<PdLiveSpecialListBean>, ArrayList<CommonGoodsBean>>) (bannerBeans, commonGoodsBeans, pdLiveSpecialListBeans) -> {
                        this.bannerBeans = bannerBeans;
                        this.pdLiveSpecialListBeans = pdLiveSpecialListBeans;

                        // The init methods return the existing instance when the field is already
                        // set, so a refresh reuses the same adapter objects.
                        bannerAdapter = initBannerAdapter();
                        hotAdapter = initHotAdapter();
                        brandTitleAdapter = initBrandTitleAdapter();
                        brandListAdapter = initBrandListAdapter();

                        addAdapter(bannerAdapter);
                        addAdapter(hotAdapter);

                        // The brand title and list blocks are added only when the first
                        // special-list page has items. Only in that case does page move to 2 and
                        // more pages are allowed.
                        if (pdLiveSpecialListBeans != null && pdLiveSpecialListBeans.size() > 0) {
                            isHasMore = true;
                            addAdapter(brandTitleAdapter);
                            addAdapter(brandListAdapter);
                            page++;
                        } else {
                            isHasMore = false;
                        }

                        return commonGoodsBeans;
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);

        } else {
            // After an empty page, load-more returns without a request.
            if (!isHasMore) {
                return;
            }
            isRequesting = true;

            getSpecialList()
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ArrayList<PdLiveSpecialListBean>>() {
                        @Override
                        public void onSuccess(ArrayList<PdLiveSpecialListBean> pdLiveSpecialListBeans) {
                            isRequesting = false;

                            // A non-empty page is appended and page moves on. An empty one ends
                            // paging and tells the refresh layout there is no more data.
                            if (ListUtils.notEmpty(pdLiveSpecialListBeans)) {
                                page++;
                                brandListAdapter.loadMoreBeanArrayList(pdLiveSpecialListBeans);
                            } else {
                                isHasMore = false;
                                mSwipeRefreshLayout.setNoMoreData(true);
                            }
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onException(Throwable throwable, int code) {
                            // page is unchanged here, so the next load-more asks for the same page
                            // again.
                            isRequesting = false;
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadMore();
                        }

                    });
        }

    }

    @Override
    protected void exceptionRefreshData() {
        // Also resets isHasMore, because the page-1 path does not check it before requesting.
        page = 1;
        isHasMore = true;
        requestData();
    }

    /**
     * Splits the hot goods into rows of three, with the last row padded with nulls. For example, 7
     * goods give yu = 1 and 3 rows: [0,1,2], [3,4,5], [6,null,null]. With more than 3 goods, two
     * extra views are built: the left one repeats the last row, [6,null,null], and the right one
     * repeats the first row, [0,1,2]. With 3 or fewer goods both extras are null, and an empty
     * list gives no rows.
     */
    private void setHotGoodsData(PdLiveFirstHotAdapter firstHotAdapter, ArrayList<CommonGoodsBean> commonGoodsBeans) {

        ArrayList<PdLiveFirstHotView> listHot = new ArrayList<>();

        int size = commonGoodsBeans.size();
        // yu is the number of goods in the last, partial row; 0 means every row is full.
        int yu = size % 3;
        int row_length = 0;
        if (yu == 0) {
            row_length = size / 3;
        } else {
            row_length = size / 3 + 1;
        }

        PdLiveFirstHotView hotView;

        for (int i = 0; i < row_length; i++) {

            hotView = new PdLiveFirstHotView(getActivity());

            if (yu == 0) {
                //能被3整除
                hotView.setHotViewData(this, commonGoodsBeans.get(0 + i * 3), commonGoodsBeans.get(1 + i * 3), commonGoodsBeans.get(2 + i * 3));
            } else {
                if (i < row_length - 1) {
                    hotView.setHotViewData(this, commonGoodsBeans.get(0 + i * 3), commonGoodsBeans.get(1 + i * 3), commonGoodsBeans.get(2 + i * 3));
                } else {
                    CommonGoodsBean commonGoodsBean1 = commonGoodsBeans.get(0 + i * 3);
                    CommonGoodsBean commonGoodsBean2 = null;
                    CommonGoodsBean commonGoodsBean3 = null;
                    // The third slot stays null: yu is 1 or 2 here, so the last row holds at most
                    // two goods.
                    if (yu == 2) {
                        commonGoodsBean2 = commonGoodsBeans.get(1 + i * 3);
                    }
                    hotView.setHotViewData(this, commonGoodsBean1, commonGoodsBean2, commonGoodsBean3);
                }
            }
            listHot.add(hotView);

        }

        // More than 3 goods means at least two rows, so indexes 0 to 2 used by the right view
        // always exist.
        if (size > 3) {
            PdLiveFirstHotView leftHotView = new PdLiveFirstHotView(getActivity());
            if (yu == 0) {
                leftHotView.setHotViewData(this, commonGoodsBeans.get(size - 3), commonGoodsBeans.get(size - 2), commonGoodsBeans.get(size - 1));
            } else if (yu == 1) {
                leftHotView.setHotViewData(this, commonGoodsBeans.get(size - 1), null, null);
            } else {
                leftHotView.setHotViewData(this, commonGoodsBeans.get(size - 2), commonGoodsBeans.get(size - 1), null);
            }

            PdLiveFirstHotView rightHotView = new PdLiveFirstHotView(getActivity());
            rightHotView.setHotViewData(this, commonGoodsBeans.get(0), commonGoodsBeans.get(1), commonGoodsBeans.get(2));

            firstHotAdapter.setHotGoodsData(listHot, leftHotView, rightHotView);

        } else {
            firstHotAdapter.setHotGoodsData(listHot, null, null);
        }


    }

    private Observable<ArrayList<PdLiveSpecialListBean>> getSpecialList() {

        // The page value is passed when the Observable is built, so the request uses the page
        // current at the time of the call.
        return Api.getGoodsJsonApi().getSpecialList(page)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 热卖
     */
    public Observable<ArrayList<CommonGoodsBean>> getHotSale() {
        return Api.getGoodsJsonApi().getHotSale()
                .subscribeOn(Schedulers.io());
    }

    private Observable<ArrayList<CommonBannerAdJumpBean>> getBanner() {
        // Requests the banner with a fixed numeric argument and the app version.
        return Api.getGoodsJsonApi().getBanner(18, AndroidUtils.getAppVersion())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Skips nulls and adapters already in the list, so repeated page-1 loads do not add the same
     * block twice.
     */
    private void addAdapter(BaseDelegateAdapter adapter) {
        if (!listAdapters.contains(adapter) && adapter != null) {
            listAdapters.add(adapter);
        }
    }

    private PdLiveFirstBannerAdapter initBannerAdapter() {
        if (bannerAdapter != null) {
            return bannerAdapter;
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Builds the banner block only once; later calls return the existing instance.
        return new PdLiveFirstBannerAdapter(context, this, linearLayoutHelper, R.layout.item_pdlive_first_banner, 1, 0);
    }

    private PdLiveFirstHotAdapter initHotAdapter() {
        if (hotAdapter != null) {
            return hotAdapter;
        }

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return new PdLiveFirstHotAdapter(context, this, linearLayoutHelper, R.layout.item_pdlive_first_hot, 1, 1);
    }


    private BaseDelegateAdapter initBrandTitleAdapter() {
        if (brandTitleAdapter != null) {
            return brandTitleAdapter;
        }

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return new BaseDelegateAdapter(context, this, linearLayoutHelper, R.layout.item_pdlive_first_brand_title, 1, 2);
    }

    private PdLiveFirstBrandListAdapter initBrandListAdapter() {
        if (brandListAdapter != null) {
            return brandListAdapter;
        }

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return new PdLiveFirstBrandListAdapter(context, this, linearLayoutHelper, R.layout.item_pdlive_first_brand_list, 0, 3);
    }

    /**
     * Casts the host activity to PdLiveActivity, so this works only while the fragment is attached
     * to that activity. It then passes a fixed label to goIndex.
     */
    public void goSingleHot() {
        ((PdLiveActivity) onAttachActivity).goIndex("单品热卖");
    }
}
