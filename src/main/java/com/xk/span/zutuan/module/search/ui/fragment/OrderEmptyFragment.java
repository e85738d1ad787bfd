/*
 * Shows an empty-order screen with a header item and then a "guess you like" goods feed laid out
 * two per row. Loading starts the first time the fragment is unhidden and continues page by page
 * when a downward scroll reaches the last item. onGetData guards against overlapping requests, and
 * getGoodItems hands results to setData from the base class; addAll then pairs the goods into row
 * items and adds a title row once. Order details are pushed in from outside through setOrderData,
 * which has an effect only when the fragment was created with a state.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.OrderBean;
import com.xk.span.zutuan.bean.extension.EmptyGoodsHeaderItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.extension.GuessLikeTBOGoodsItem;
import com.xk.span.zutuan.bean.extension.GuessLikeTitleItem;
import com.xk.span.zutuan.bean.goods.GoodsClickCountBean;
import com.xk.span.zutuan.module.main.ui.fragment.BaseHomeFragment;
import com.xk.span.zutuan.module.search.ui.adapter.OrderEmptyAdapter;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderEmptyFragment extends BaseHomeFragment<HomeLikeGoodsBean> {

    /**
     * Backing list passed to OrderEmptyAdapter. Goods rows are appended here, and the title row is
     * inserted at index 1.
     */
    private List<GoodsListItem> guessLikeGoodsList = new ArrayList<>();
    /**
     * Makes sure the title row is inserted only once, however many pages are added.
     */
    private boolean hasAddGuessLike;
    /**
     * Set while a goods request is running, so that scroll-triggered loads are dropped until it
     * succeeds or fails.
     */
    private boolean isRequesting;
    private CustomBaseRecyclerView crvGuestLike;
    private OrderEmptyAdapter mListAdapter;
    /**
     * Direction of the latest scroll. Only downward scrolls that reach the end load more.
     */
    private boolean isSlidingToLast;
    private LinearLayout llOrderTop;
    private TextView tab4TimeValue;
    private TextView tvFansPhone;
    /**
     * Stays -1 unless newInstance(int) supplied a state; setOrderData checks it.
     */
    int state = -1;
    private int pageNum = 1;
    /**
     * Makes sure that only the first unhide starts a load.
     */
    private boolean isInitFinish = false;
    @Override
    protected void showNoDataView() {

    }


    @Override
    protected void clear() {

    }


    @Override
    protected int initResId() {
        return R.layout.fragment_search_empty;
    }

    @Override
    protected void initView() {
        crvGuestLike = (CustomBaseRecyclerView) findViewById(R.id.crv_guest_like);
        llOrderTop = (LinearLayout) findViewById(R.id.ll_order_top);
        tab4TimeValue = (TextView) findViewById(R.id.tv_tab4_value);
        tvFansPhone = (TextView) findViewById(R.id.tv_fans_value);
    }

    @Override
    protected void initFragmentData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(onAttachActivity, LinearLayoutManager.VERTICAL, false);
        crvGuestLike.setLayoutManager(layoutManager);
        String title = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            state = bundle.getInt("state", -1);
        }

        // The title argument is null when no title was passed in the bundle, and "" when there is
        // no bundle.
        mListAdapter = new OrderEmptyAdapter(onAttachActivity, guessLikeGoodsList, title);
        mListAdapter.add(new EmptyGoodsHeaderItem());
        crvGuestLike.setAdapter(mListAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data loads lazily on the first unhide, through the base class getData with true.
        if (!hidden && !isInitFinish) {
            isInitFinish = true;
            getData(true);
        }
    }

    @Override
    protected void initListener() {
        crvGuestLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change is broadcast with the first value 0 and the new state.
                EventBus.getDefault().post(new EventBusActions.OrderListScrollStatusChange(0, newState));
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more only when the last item is fully visible and the latest scroll was
                // downward, so scrolling up to the end does not trigger it.
                if (lastPosition == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    getData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

    }

    public void setOrderData(OrderBean orderBean) {
        if (state != -1) {
            // Keeps the current time text when StringUtils.isNotNull rejects the order time. The
            // fans line shows the mobile number or a fallback label.
            tab4TimeValue.setText(StringUtils.isNotNull(orderBean.Time) ? orderBean.Time : tab4TimeValue.getText().toString());
            tvFansPhone.setText(StringUtils.isNotNull(orderBean.FansMobile) ? "粉丝: " + orderBean.FansMobile : "粉丝: 无");
        }
    }

private void addGuessLikeDataList() {
    // Skips the update when the host activity is finishing or destroyed.
    if (onAttachActivity.isDestroyed() || onAttachActivity.isFinishing()) {
        return;
    }
    // Runs on the UI thread because it changes the adapter's list. The runnable checks
    // hasAddGuessLike itself before inserting.
    onAttachActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (!hasAddGuessLike) {
                guessLikeGoodsList.add(1, new GuessLikeTitleItem());
                mListAdapter.notifyDataSetChanged();
                hasAddGuessLike = true;
            }
        }
    });
}

    /**
     * Sends a click count for one goods item. Both results are ignored, and sellerID is sent as
     * text.
     */
    public void itemClickNum(int goodsSource, String stringExtra, String sellerID
    ) {
        Api.getGoodsJsonApi().postGoodsClickCount(new GoodsClickCountBean(goodsSource
                , stringExtra, "" + sellerID
        ))
                .compose(RxUtil.<String>rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String bean) {
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                    }
                });
    }


    public static OrderEmptyFragment newInstance(
    ) {
        return new OrderEmptyFragment();
    }


    public static OrderEmptyFragment newInstance(String mTitle) {
        OrderEmptyFragment fmPnt = new OrderEmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        fmPnt.setArguments(bundle);
        return fmPnt;
    }
    public static OrderEmptyFragment newInstance(int state) {
        OrderEmptyFragment fmPnt = new OrderEmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fmPnt.setArguments(bundle);
        return fmPnt;
    }

    @Override
    protected void onGetData(int pageNum) {
        // Drops the call while a request is running. The page number is saved only when the call
        // is accepted, for getGoodItems to send.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        this.pageNum = pageNum;
        getGoodItems();
    }

    public void getGoodItems() {
        // When app recommendations are closed, no request is sent and the list is only redrawn.
        // isRequesting stays true afterwards, so later onGetData calls return early.
        if (MGUserUtils.IsAppRecommendClosed() == 1) {
            mListAdapter.notifyDataSetChanged();
            return;
        }
        Api.getGoodsJsonApi().getHomeSubGoodsLike(AndroidUtils.getGuessLikeId(onAttachActivity), BcUtils.getTBNick(), pageNum, 2).compose(RxUtil.<List<HomeLikeGoodsBean>>rxScheduler())
                .subscribe(new ProgressSubscriber<List<HomeLikeGoodsBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(List<HomeLikeGoodsBean> result) {
                        setData(result);
                        isRequesting = false;
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                        isRequesting = false;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    protected void addAll(List<HomeLikeGoodsBean> Data) {
        // Rounds up so an odd count gets a final half-filled row. For example, 5 goods make 3
        // rows: (0,1), (2,3) and (4), with rightGoodsItem left unset.
        int fixNum = Data.size() % 2 == 0 ? 0 : 1;
        int count = Data.size() / 2 + fixNum;
        for (int i = 0; i < count; i++) {
            GuessLikeTBOGoodsItem item = new GuessLikeTBOGoodsItem();
            if (i * 2 < Data.size()) {
                item.leftGoodsItem = Data.get(i * 2);
            }
            if (i * 2 + 1 < Data.size()) {
                item.rightGoodsItem = Data.get(i * 2 + 1);
            }
            guessLikeGoodsList.add(item);
        }
        addGuessLikeDataList();
        mListAdapter.notifyDataSetChanged();
    }
}
