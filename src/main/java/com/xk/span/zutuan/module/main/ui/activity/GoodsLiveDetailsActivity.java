/*
 * Shows one live-selling item: initData loads it by the intent's id, setData fills the price,
 * share-earning, viewer and notice views, then chains the item's materials into a scrolling column
 * one slide-in animation at a time. The loaded GoodsLiveBean kept in data is shared state: every
 * click handler and statistics call does nothing until it is set. User actions (like, share, buy,
 * download) and the visit itself are each reported through statistics with a type code, and
 * onDestroy sends the time spent since initView. Pull-to-refresh and the error view both reload
 * through initData.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.BarrageBean;
import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.bean.LiveStatisticsParam;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.common.ui.dialog.LiveDwonloadDialog;
import com.xk.span.zutuan.common.ui.widget.AutoVerticalRollRecyclerView;
import com.xk.span.zutuan.listener.SimpleAnimationListener;
import com.xk.span.zutuan.module.main.ui.adapter.home.BarrageListLiveAdapter;
import com.xk.span.zutuan.module.main.ui.view.LiveGiftLayout;
import com.xk.span.zutuan.module.oks.weight.MaterialLayout;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsLiveDetailsActivity extends BaseXswActivity {
    private TextView tvPrice, tvShareMoney, tvTicket, tvLook, tvNotice, tvBuyTime, tvOriginalPrice, tvTitle, tvCanBuyTime;

    private ImageView ivPic, ivAddFavour, ivBack, ivDown, ivNext;

    private TranslateAnimation inLeftAnimation, translateAnimation;

    private FrameLayout flBarrage;

    /**
     * Null until the first successful load; every listener and statistics call checks it first,
     * and setData also writes the computed share amounts back into it.
     */
    private GoodsLiveBean data;

    private RelativeLayout rlRoot;

    private int id;

    private ViewGroup llGoodsNrom;

    private LiveGiftLayout liveGiftLayout;

    private Animation animaLikeClick;

    /**
     * Cleared on the first like tap so the like is reported only once per screen, while the heart
     * animation still plays on every tap.
     */
    private boolean isLike = true;

    private BarrageListLiveAdapter barrageListLiveAdapter;

    private ArrayList<BarrageBean> barrageBeans = new ArrayList<>();

    private AutoVerticalRollRecyclerView rlBarrage;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Type codes sent in LiveStatisticsParam to tell the server which action is being counted.
     */
    public static final int BROWSE = 1;

    public static final int GIVE_LIKE = 2;

    public static final int SHARE = 3;

    public static final int BUY = 4;

    public static final int DOWNLOAD = 5;

    public static final int BROWSE_TIME = 5;

    /**
     * Taken when the view is built; onDestroy measures the browse time from it.
     */
    private String startTime;

    private NestedScrollView nsGoodsScroll;

    private LinearLayout llGoodsLayout;


    @Override
    protected void initView() {

        ivPic = (ImageView) findViewById(R.id.iv_goods_pic);

        tvPrice = (TextView) findViewById(R.id.tv_price);

        tvShareMoney = (TextView) findViewById(R.id.tv_share_money);

        tvTicket = (TextView) findViewById(R.id.tv_ticket);

        llGoodsNrom = (ViewGroup) findViewById(R.id.ll_goods_norm);

        tvBuyTime = (TextView) findViewById(R.id.tv_goods_buy_time);

        liveGiftLayout = (LiveGiftLayout) findViewById(R.id.layout_gift);

        ivAddFavour = (ImageView) findViewById(R.id.iv_add_favour);

        tvOriginalPrice = (TextView) findViewById(R.id.tv_orginal_price);

        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvLook = (TextView) findViewById(R.id.tv_look);

        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvNotice.setSelected(true);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        ivDown = (ImageView) findViewById(R.id.iv_down);

        ivNext = (ImageView) findViewById(R.id.iv_next_live);

        rlBarrage = (AutoVerticalRollRecyclerView) findViewById(R.id.rl_live_barrage);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        flBarrage = (FrameLayout) findViewById(R.id.fl_barrage);

        nsGoodsScroll = (NestedScrollView) findViewById(R.id.ns_goods_scroll);

        llGoodsLayout = (LinearLayout) findViewById(R.id.ll_goods_layout);

        // Also started once at the end of initView, so the like button animates before any tap.
        animaLikeClick = AnimationUtils.loadAnimation(this, R.anim.live_like_click);

        rlRoot.setBackgroundColor(ResUtils.getColor(R.color.color_main));
        ivBack.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_live_back));
        liveGiftLayout.setAncher(ivAddFavour);
        tvTitle.setTextColor(Color.WHITE);

        StatusBarUtil.setActivityLight(this, false, R.color.color_main);

        initPageStatusView(swipeRefreshLayout);

        rlBarrage.setLayoutManager(new LinearLayoutManager(this));
        barrageListLiveAdapter = new BarrageListLiveAdapter(barrageBeans);
        rlBarrage.setAdapter(barrageListLiveAdapter);

        ivAddFavour.startAnimation(animaLikeClick);

        startTime = DateUtils.getSimpleDateFormat1();

        // A pull re-runs the whole load, which resets and replays the material animation in
        // setData.
        swipeRefreshLayout.setOnRefreshListener(() -> initData());
    }


    /**
     * Asks the server for a buy link for this item; when CanJump is 1 it opens Url, otherwise it
     * shows the server's Msg. The callback's data is the response, not the field of the same name,
     * and failures are ignored.
     */
    public void buyTb(String itemId) {
        Api.getJsonApi()
                .getGoodsDetailsBuy(MGUserUtils.getInviteCode(), itemId, false,0, 0, 0, 0, new HashMap<>())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>(this, true, "加载中...") {
                    @Override
                    public void onSuccess(GoodsDetailsBuyBean data) {
                        if (data != null) {
                            if (data.CanJump == 1) {
                                ItemClickJumpUtils.jumpBc(GoodsLiveDetailsActivity.this, data.Url);
                            } else {
                                ToastUtils.showToast(data.Msg);
                            }

                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                    }

                });
    }

    /**
     * Posts one counter event for the loaded item; it is silent before data is loaded, and neither
     * outcome is handled, so a failed report is simply lost.
     */
    private void statistics(int type, long timeLong) {
        if (data == null) return;
        Api.getGoodsJsonApi()
                .postInCreasesta(JsonUtils.fromJson(new LiveStatisticsParam(data.Id, type, timeLong)))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onException(Throwable e, int code) {

                    }

                    @Override
                    public void onSuccess(ResponseData data) {
                    }
                });
    }

    @Override
    protected void initData() {
        // Both extras are read again on each refresh, so a refresh always reloads the same item.
        id = getIntent().getIntExtra("id", 0);
        finishForceToList = getIntent().getBooleanExtra("finishForceToList", false);
        // An id of 0 (missing extra) loads nothing and leaves the page in its initial state.
        if (id == 0) return;
        swipeRefreshLayout.setRefreshing(true);

        Api.getGoodsJsonApi()
                .getHomeLiveDetail(id)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsLiveBean>() {
                    // Each of the three outcomes turns the refresh spinner off; a new outcome
                    // added here must do the same or it keeps spinning.
                    @Override
                    public void onSuccess(GoodsLiveBean data) {
                        setData(data);
                        showContentView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        showExceptionView();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        showNetErrorView();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        initData();
    }

    @Override
    protected void initListener() {

        ivBack.setOnClickListener(v -> goBack());

        ivAddFavour.setOnClickListener(v -> {
            if (isLike) {
                isLike = false;
                statistics(GIVE_LIKE, 0);
            }
            liveGiftLayout.addFavor();
            ivAddFavour.startAnimation(animaLikeClick);

        });

        // The first child of llGoodsNrom acts as the share button and the second as the buy
        // button, so their order in the layout matters.
        llGoodsNrom.getChildAt(0).setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // When a channel record is still needed, both share and buy are ignored here.
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
            GoodsShareUtils.goToPage(v.getContext(), data, data.shareMoney, data.maxShareMoney);
            statistics(SHARE, 0);
            GeTuiStatisticsUtils.trackCustomEvent("_homeCheckDetailShareClicked");
        });

        llGoodsNrom.getChildAt(1).setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
            // Items with a coupon go through a confirmation dialog and the server buy link; items
            // without one open the goods details page. The BUY event is counted even if the dialog
            // is declined.
            if (data.QuanAmount != 0) {
                ThreadAppPopUtils.showJumpDialog(this, "淘宝", jump -> {
                    if (jump) {
                        buyTb(data.ItemId);
                    }
                });
            } else {
                GoodsDetailsUtils.goToPage(v.getContext(), data.ItemId);
            }
            statistics(BUY, 0);
            GeTuiStatisticsUtils.trackCustomEvent("_homeCheckDetailBuyClicked");
        });

        ivDown.setOnClickListener(v -> {
            if (data == null) return;
            // The material download dialog opens only after storage permission is granted, and the
            // DOWNLOAD event is sent only in that case.
            PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE,
                    "保存图片和视频功能", () -> {
                        LiveDwonloadDialog.newInstance(data.MaterialList).show(getSupportFragmentManager(), "live_down");
                        statistics(DOWNLOAD, 0);
                    });
        });

        ivNext.setOnClickListener(v -> {
            if (data == null) return;
            // The next item opens without the force-to-list flag, and this screen closes so the
            // two do not stack.
            goToPage(this, data.NextId);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MgMatEventUtils.createMgMatEvent("checkDetail", "checkDetail");
    }

    public void setData(GoodsLiveBean data) {
        if (data == null) return;
        this.data = data;
        // All amounts are in cents; for example DiscountPrice 2990, ItemNum 1, QuanAmount 1000 and
        // ShopJian 0 give 1990, shown from 1990 / 100.0 = 19.9.
        int priceInt = data.DiscountPrice * data.ItemNum - data.QuanAmount - data.ShopJian;
        ImageLoaderUtils.loadRoundedImage(this, data.Pic, ivPic,5);
        if (data.QuanAmount > 0) {
            tvTicket.setVisibility(View.VISIBLE);
            tvTicket.setText("券 ¥ " + FormatUtils.formatFloorPrice(data.QuanAmount / 100.0, false));
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, data.IsTmall) +
                    FormatUtils.formatFloorPrice(data.DiscountPrice / 100.0, false));
            TextViewUtils.setStrikeThrough(tvOriginalPrice);
        } else {
            tvTicket.setVisibility(View.INVISIBLE);
            tvOriginalPrice.setVisibility(View.INVISIBLE);
        }

        // Multi-piece deals hide the original price and show the total through the multi-piece
        // formatter; single pieces get a prefix whose size and bold style come from the returned
        // pair.
        if (data.ItemNum > 1) {
            tvOriginalPrice.setVisibility(View.INVISIBLE);
            tvPrice.setText(GoodsFromUtils.getPriceStringByMulti(data.ItemNum, FormatUtils.formatDouble(priceInt / 100.0), data.IsTmall, data.QuanAmount));
        } else {
            Pair<String, Integer> sPrefixPair = GoodsFromUtils.getPricePrefix(1, data.IsTmall, data.QuanAmount);
            tvPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(sPrefixPair.first + FormatUtils.formatFloorPrice(priceInt / 100.0, false), sPrefixPair.second));
        }

        double shareMoney, maxShare = 0;
        shareMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(priceInt, 0, data.Rate);
        maxShare = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(priceInt, 0, data.Rate);

        // Stored on data so the share click can pass the same amounts to the share page.
        this.data.shareMoney = shareMoney;
        this.data.maxShareMoney = maxShare;

        String price;
        // A type-3 user who is a proxy partner sees the shop-manager label; all others see the
        // share label, and type-0 users have the view hidden altogether.
        if (MGUserUtils.getUserType() == 3) {
            if (MGUserUtils.isProxyPartnerUser()) {
                price = "店长赚" + FormatUtils.formatFloorPrice(shareMoney);
            } else {
                price = "分享赚" + FormatUtils.formatFloorPrice(shareMoney);
            }
        } else {
            price = "分享赚" + FormatUtils.formatFloorPrice(shareMoney);
        }

        if (MGUserUtils.getUserType() == 0) {
            tvShareMoney.setVisibility(View.GONE);
        }
        tvShareMoney.setText(price);

        // Above 10000 the count is shown in units of ten thousand, so 12345 views formats 1.2345;
        // exactly 10000 still takes the plain branch.
        if (data.Views > 10000) {
            tvLook.setText(FormatUtils.formatFloorPrice(data.Views / 10000.0, false) + "万人观看");
        } else {
            tvLook.setText(data.Views + "人观看");
        }

        tvNotice.setText(data.Recommend);

        tvTitle.setText(data.Title);

        // Each square's word shows with it.
        if (data.MaterialList != null && data.MaterialList.size() != 0) {
            ivDown.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_live_down).setVisibility(View.VISIBLE);
        }

        if (data.NextId != 0) {
            ivNext.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_live_next).setVisibility(View.VISIBLE);
        }

        if (data.MaterialList != null && data.MaterialList.size() > 0) {
            // Clearing the column and resetting index lets a refresh replay the materials from the
            // first one instead of appending duplicates.
            llGoodsLayout.removeAllViews();
            index = 1;
            startMaterial();
        }


        // When compareTime reports -1 for server time against start time, buying is hidden and the
        // start time is shown instead, together with hiding the barrage and viewer count.
        if (DateUtils.compareTime(data.ServerTime, data.StartTime) == -1) {
            llGoodsNrom.setVisibility(View.GONE);
            tvBuyTime.setVisibility(View.VISIBLE);
            tvBuyTime.setText(data.StartTime);
            flBarrage.setVisibility(View.GONE);
            tvLook.setVisibility(View.GONE);
        } else {
            llGoodsNrom.setVisibility(View.VISIBLE);
            tvBuyTime.setVisibility(View.GONE);
            tvLook.setVisibility(View.VISIBLE);
        }


        // A BROWSE event is sent on every successful load, including each refresh.
        statistics(BROWSE, 0);

        nsGoodsScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

    }

    // Adds the materials one at a time, each sliding in once the previous one has finished.
    private void startMaterial() {

        // With three materials: index 1, 2 and 3 each add a view, and the call with index 4 stops
        // the chain.
        if (index > data.MaterialList.size()) return;

        MaterialLayout materialLayout = new MaterialLayout(this, data.MaterialList.get(index - 1));

        // The animation is set before the view is attached; the add is posted so it happens on the
        // next pass of the main loop, and the animation plays once the view is drawn.
        materialLayout.startAnimation(getIn());

        llGoodsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llGoodsLayout.addView(materialLayout, layoutParams);
                llGoodsLayout.requestLayout();
            }
        }, 0);

        // Reads back the same animation just started, so the listener is attached before its first
        // frame runs.
        materialLayout.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                index++;
                startMaterial();
                // Scrolls to the bottom after each one finishes so the newest material stays in
                // view.
                nsGoodsScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * One-based position of the next material to add; startMaterial reads it with index - 1.
     */
    private int index = 1;

    private Animation getIn() {
        // Starts one full own width to the left and slides to its place, horizontally only.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        // Keeps the view at its end position after the animation ends.
        translateAnimation.setFillAfter(true);
        Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
        translateAnimation.setInterpolator(interpolator);
        return translateAnimation;
    }

    @Override
    public int initResId() {
        return R.layout.activity_live_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the time between startTime and now as the browse-duration event.
        statistics(BROWSE_TIME, DateUtils.timeDiff(startTime, DateUtils.getSimpleDateFormat1()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The back stack is unwound only when getWebFullScreenAble returns false; otherwise the
        // press is consumed here with nothing done.
        if (!getWebFullScreenAble()) {
            onBackStack();
        }
    }

    /**
     * Set from the intent in initData; when true, leaving this screen opens the live list first.
     */
    private boolean finishForceToList;

    private void goBack() {
        if (finishForceToList) GoodsLiveListActivity.Companion.goPage(this);
        finish();
    }

    public static void goToPage(Context context, int id) {
        goToPage(context, id, false);
    }

    public static void goToPage(Context context, int id, boolean finishForceToList) {
        // Nothing starts when needMGUserLogin returns true.
        if (!MGUserUtils.needMGUserLogin(context)) {
            Intent intent = new Intent(context, GoodsLiveDetailsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("finishForceToList", finishForceToList);
            // Android requires NEW_TASK when an activity is started from a Context that is not an
            // Activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
