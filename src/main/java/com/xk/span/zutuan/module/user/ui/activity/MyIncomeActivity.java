/*
 * Builds the "my income" screen: a header with the withdrawable amount, plus two switchable panes.
 * One is a scroll view of income cards with an estimate/settled toggle; the other is a vlayout
 * RecyclerView of other-income summary, date tabs and per-platform rows. initView wires the views
 * and adapters, and initData starts three requests. The can-cash response then chains the
 * card-income request chosen by isIncome and may show a one-time guide overlay. Pull-to-refresh,
 * the NotifyRefreshProfit event and the exception retry reload the same requests. Other-income
 * lists are cached per date tab in mOtherProfitListMap.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.renj.guide.RGuideViewManager;
import com.renj.guide.highlight.HighLightViewHelp;
import com.renj.guide.highlight.RHighLightPageParams;
import com.renj.guide.highlight.RHighLightViewParams;
import com.renj.guide.highlight.type.HighLightShape;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.TbDescribeBean;
import com.xk.span.zutuan.bean.income.CanCashMoney;
import com.xk.span.zutuan.bean.income.CommonIncomeInfo;
import com.xk.span.zutuan.bean.income.OtherProfitAll;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.bean.income.OtherProfitTab;
import com.xk.span.zutuan.bean.income.TaoBaoIncomeInfo;
import com.xk.span.zutuan.module.user.ui.adapter.CommonIncomeAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitHeadAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitListItemAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitListSummaryAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.OtherProfitTabAdapter;
import com.xk.span.zutuan.module.user.ui.widget.TbIncomeShowView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.IdeaScrollView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：我的收益
 */

public class MyIncomeActivity extends BaseXswActivity implements View.OnClickListener,
        CommonIncomeAdapter.OnIncomeItemClickListener, OtherProfitHeadAdapter.OnCustomClickListener {
    private CircleImageView civUserAvatar;  // 用户头像
    private TextView tvUserAccount;         // 用户账号
    private SwipeRefreshLayout mRefreshV;
    private TextView mLastMonthIncomeTv;     // 上月已完成
    private TextView mLastMonthIncomeDescTv;
    private TextView mLastMonthIncomeTv1;     // 之前已完成
    private TextView mLastMonthIncomeDescTv1;
    private TextView mThisMonthEstimateTv;   // 本月预估
    private TextView mThisMonthEstimateDescTv;
    private TextView mLastMonthEstimateTv;   // 上月预估
    private TextView mLastMonthEstimateDescTv;

    private TextView tvEstimateClick;
    private TextView tvIncomeClick;
    private TextView tvEstimateHint;

    private ConstraintLayout clTaoBaoRoot; // 淘宝收益布局
    private TbIncomeShowView tbDataToday; // 今日收益
    private TbIncomeShowView tbDataYesterday; // 昨日收益
    private TbIncomeShowView tbDataCurrentMonth; // 本月收益
    private TbIncomeShowView tbDataLastMonth; // 上个月收益
    private TbIncomeShowView tbDataThirtyDay; // 最新三十天收益

    private RadiusTextView rtvProfitDetail; // 收益明细

    /**
     * Picks which card-income request runs (true: getTaoBaoIncomeInfo, false:
     * getTaoBaoEstimateInfo), which toggle button is selected, and which income title
     * realShowDialog uses.
     */
    private boolean isIncome = false; // 是否结算
    /**
     * Guard against starting overlapping pull-to-refresh loads; set in initData and on pull, and
     * cleared only in getCanCashInfo's success and exception callbacks.
     */
    private boolean mIsRefreshing;
    private TextView mCanCashAmountTv; // 可提现金额
    /**
     * Last can-cash response; its Des text is what the withdrawable-amount explain dialog shows.
     */
    private CanCashMoney mCanCashInfo;

    private TextView mOtherIncomeTabTv;
    private TextView mTaoBaoIncomeTabTv;
    private IdeaScrollView mTaobaoIncomeContentNsv;
    private CustomBaseRecyclerView mOtherIncomeRv;
    /**
     * Holds the four other-income adapters in the order they were added, which is their vertical
     * order in mOtherIncomeRv.
     */
    private DelegateAdapter mDelegateAdapter;

    private OtherProfitHeadAdapter mOtherProfitHeadAdapter;              // 头部
    private OtherProfitTabAdapter mOtherProfitTabAdapter;                // 日期头部
    private OtherProfitListSummaryAdapter mOtherProfitBodyAdapter;       // 日期内容
    private OtherProfitListItemAdapter mOtherProfitListItemAdapter;      // 其他收益收益列表

    /**
     * Last card-income response from either request; showExplainDialog reads its per-period
     * objects, so dialogs show nothing until one response has arrived.
     */
    private TaoBaoIncomeInfo mTaobaoIncomeInfo;

    /**
     * Date-tab code sent to getOtherIncomeList and used as the cache key; the codes "1" to "5"
     * match the TabItem values built in getOtherIncomeInfo.
     */
    private String mTabType = "1";       // day(1.today 2.yesterday 3.last_7_days 4.this_month 5.last_month)
    /**
     * Only read by goToCashRecord to choose which cash-record list to open; set by the two header
     * tab clicks.
     */
    private int cardType = 0;  // (0=淘宝收益、1=其他收益)
    /**
     * Shown only on the two brands PhoneBrandUtils checks; it slides sideways while either list
     * scrolls.
     */
    private View ivProfitRule; // 规则：只针对OPPO和一加手机。
    // 按 tab 缓存其他收益列表，刷新时清空
    private HashMap<String, OtherProfitList> mOtherProfitListMap = new HashMap<>();

    //tab判断是否屏幕滑动停止列表
    private boolean listSrollStop = true;

    /**
     * 点击 起初节点Item 解释
     */
    private String LastMfinishTitle;
    /**
     * These title and description pairs are filled only in the estimate branch of handleTaoBaoInfo
     * and are shown by the four monthly-summary click cases in onClick.
     */
    private String LastMfinishDes;
    private String LastLastMfinishTitle;
    private String LastLastMfinishDes;
    private String NowMpredictTitle;
    private String NowMpredictDes;
    private String LastMpredictTitle;
    private String LastMpredictDes;

    /**
     * The boolean goes in the "value" extra; initView reads it, and true opens the screen on the
     * other-income pane instead of the card pane.
     */
    public static void start(Activity context, boolean value) {
        Intent starter = new Intent(context, MyIncomeActivity.class);
        starter.putExtra("value", value);
        context.startActivity(starter);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    public int initResId() {
        return R.layout.activity_my_income;
    }

    /**
     * Views are bound first; the listeners, adapters and starting pane follow, so every field used
     * by later callbacks is set before initData runs its requests.
     */
    @Override
    protected void initView() {
        mRefreshV = findViewById(R.id.srl_refresh);
        mRefreshV.setColorSchemeColors(0xFFE64771);
        // The spinner's start and end offsets are in dp and converted to pixels; true lets it
        // scale in.
        mRefreshV.setProgressViewOffset(true, DensityUtil.dip2px(48f), DensityUtil.dip2px(80f));
        // The loading view stays up until getCanCashInfo reports success, an exception or a
        // network error.
        showLoadingView();

        mCanCashAmountTv = findViewById(R.id.tv_amount);
        mTaoBaoIncomeTabTv = findViewById(R.id.tv_left_tab_income);
        mOtherIncomeTabTv = findViewById(R.id.tv_right_tab_income);
        clTaoBaoRoot = findViewById(R.id.cl_tb_layout);

        civUserAvatar = findViewById(R.id.civ_user_avatar);
        tvUserAccount = findViewById(R.id.tv_user_account);

        mLastMonthIncomeTv = findViewById(R.id.tv_last_month_income_amount);  // 上月已完成
        mLastMonthIncomeTv1 = findViewById(R.id.tv_last_month_income_amount1);  // 之前已完成
        mThisMonthEstimateTv = findViewById(R.id.tv_this_month_estimate_amount);
        mLastMonthEstimateTv = findViewById(R.id.tv_last_month_estimate_amount);
        mLastMonthIncomeDescTv = findViewById(R.id.tv_last_month_income);
        mLastMonthIncomeDescTv1 = findViewById(R.id.tv_last_month_income1);
        mThisMonthEstimateDescTv = findViewById(R.id.tv_this_month_estimate);
        mLastMonthEstimateDescTv = findViewById(R.id.tv_last_month_estimate);

        tbDataToday = findViewById(R.id.tb_data_today);
        tbDataYesterday = findViewById(R.id.tb_data_yesterday);
        tbDataCurrentMonth = findViewById(R.id.tb_data_currentMonth);
        tbDataLastMonth = findViewById(R.id.tb_data_lastMonth);
        tbDataThirtyDay = findViewById(R.id.tb_data_thirty_day);
        rtvProfitDetail = findViewById(R.id.rtv_profit_detail);
        rtvProfitDetail.setOnClickListener(this);

        tvEstimateHint = findViewById(R.id.tv_estimate_hint);
        tvEstimateClick = findViewById(R.id.tv_estimate_click);
        tvIncomeClick = findViewById(R.id.tv_income_click);
        tvEstimateClick.setOnClickListener(this);
        tvIncomeClick.setOnClickListener(this);

        // 统一弹窗解释
        tbDataToday.setOnIncomePayNumberClickListener(v -> showExplainDialog(0, 0));
        tbDataYesterday.setOnIncomePayNumberClickListener(v -> showExplainDialog(0, 1));
        tbDataCurrentMonth.setOnIncomePayNumberClickListener(v -> showExplainDialog(0, 2));
        tbDataLastMonth.setOnIncomePayNumberClickListener(v -> showExplainDialog(0, 3));
        tbDataThirtyDay.setOnIncomePayNumberClickListener(v -> showExplainDialog(0, 4));

        // The first argument picks the explained figure (0 payment count, 1 income, 2
        // first-purchase count) and the second picks the card (0 today through 4 the thirty-day
        // card), matching the switch in showExplainDialog.
        tbDataToday.setOnIncomeEstimateTotalClickListener(v -> showExplainDialog(1, 0));
        tbDataYesterday.setOnIncomeEstimateTotalClickListener(v -> showExplainDialog(1, 1));
        tbDataCurrentMonth.setOnIncomeEstimateTotalClickListener(v -> showExplainDialog(1, 2));
        tbDataLastMonth.setOnIncomeEstimateTotalClickListener(v -> showExplainDialog(1, 3));
        tbDataThirtyDay.setOnIncomeEstimateTotalClickListener(v -> showExplainDialog(1, 4));

        tbDataToday.setOnFirstBuyViewClickListener(v -> showExplainDialog(2, 0));
        tbDataYesterday.setOnFirstBuyViewClickListener(v -> showExplainDialog(2, 1));
        tbDataCurrentMonth.setOnFirstBuyViewClickListener(v -> showExplainDialog(2, 2));
        tbDataLastMonth.setOnFirstBuyViewClickListener(v -> showExplainDialog(2, 3));
        tbDataThirtyDay.setOnFirstBuyViewClickListener(v -> showExplainDialog(2, 4));

        mTaobaoIncomeContentNsv = findViewById(R.id.nsv_content);
        mOtherIncomeRv = findViewById(R.id.rv_other_income);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_cash).setOnClickListener(this);
        mOtherIncomeTabTv.setOnClickListener(this);
        mTaoBaoIncomeTabTv.setOnClickListener(this);

        findViewById(R.id.tv_can_cash_amount).setOnClickListener(this);
        findViewById(R.id.iv_can_cash_explain).setOnClickListener(this);

        findViewById(R.id.ll_last_month_estimate).setOnClickListener(this);
        findViewById(R.id.ll_this_month_estimate).setOnClickListener(this);
        findViewById(R.id.ll_last_month_income).setOnClickListener(this);
        findViewById(R.id.ll_last_month_income1).setOnClickListener(this);

        // The card pane and the RecyclerView both feed listScrollStatusChange, so the rule button
        // reacts to scrolling in whichever pane is visible.
        mTaobaoIncomeContentNsv.setOnScrollStatusListener(new IdeaScrollView.OnScrollStatusListener() {
            @Override
            public void onScrollStop() {
                listScrollStatusChange(true);
            }

            @Override
            public void onScrolling() {
                listScrollStatusChange(false);
            }
        });

        // The same VirtualLayoutManager drives both the RecyclerView and the DelegateAdapter;
        // vlayout needs that pairing to lay out the sub-adapters.
        VirtualLayoutManager manager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
        // The one sticky helper is given to the tab adapter and polled in onScrolled, so the tab
        // row can redraw itself when it pins to the top.
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper(true);
        mOtherIncomeRv.setLayoutManager(manager);
        mDelegateAdapter = new DelegateAdapter(manager);
        mOtherProfitHeadAdapter = new OtherProfitHeadAdapter(this);
        mOtherProfitTabAdapter = new OtherProfitTabAdapter(this, stickyLayoutHelper);
        mOtherProfitBodyAdapter = new OtherProfitListSummaryAdapter(this);
        mOtherProfitListItemAdapter = new OtherProfitListItemAdapter(this);
        mOtherProfitHeadAdapter.setOnChildClickListener(this);
        // A platform row opens the detail page with that row's PlatForm and PageTitle.
        mOtherProfitListItemAdapter.setOnChildClickListener((view, object) -> MyIncomeDetailActivity.goToPage(MyIncomeActivity.this, object.PlatForm, object.PageTitle));
        mDelegateAdapter.addAdapter(mOtherProfitHeadAdapter);
        mDelegateAdapter.addAdapter(mOtherProfitTabAdapter);
        mDelegateAdapter.addAdapter(mOtherProfitBodyAdapter);
        mDelegateAdapter.addAdapter(mOtherProfitListItemAdapter);
        // With no item animator, the partial refreshes in setOtherIncomeList redraw rows without
        // change animations.
        mOtherIncomeRv.setItemAnimator(null);
        mOtherIncomeRv.setAdapter(mDelegateAdapter);
        mOtherIncomeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, counts as scrolling.
                listScrollStatusChange(newState == RecyclerView.SCROLL_STATE_IDLE);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step so the tab adapter always knows whether the sticky tab
                // row is pinned right now.
                mOtherProfitTabAdapter.updateSticky(stickyLayoutHelper.isStickyNow());
            }
        });
        // The card tab starts selected; showOtherIncomeView overrides this just below when the
        // extra asks for the other pane.
        mTaoBaoIncomeTabTv.setSelected(true);
        mOtherIncomeTabTv.setSelected(false);

        if (getIntent().getBooleanExtra("value", false)) {
            showOtherIncomeView();
        } else {
            showTaobaoIncomeView();
        }

        // A tab click stores the code before loading, so later refreshes and events reload the
        // same date range.
        mOtherProfitTabAdapter.setOnTabClickListener((pos, value) -> {
            mTabType = value;
            getSelectDateIncome(mTabType);
        });

        // Only the first pull starts loads while the guard is set; the spinner is hidden at once
        // either way, and the requests' own progress handling takes over.
        mRefreshV.setOnRefreshListener(() -> {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getCanCashInfo();
                getOtherIncomeInfo(mTabType, true);
                getCashNoticeInfo();
            }
            mRefreshV.setRefreshing(false);
        });

        ivProfitRule = findViewById(R.id.iv_profit_rule);
        // The rule button is visible only when one of the two brand checks is true; on other
        // phones it stays GONE, though it still animates.
        if (!PhoneBrandUtils.isOPPO() && !PhoneBrandUtils.isOnePlus()) {
            ivProfitRule.setVisibility(View.GONE);
        } else {
            ivProfitRule.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Registration makes onNotifyRefreshProfitEvent receive posted events from this point on.
        EventBus.getDefault().register(this);
        // Marks the first load as in progress so a pull before the can-cash response arrives
        // starts no duplicate requests.
        mIsRefreshing = true;
        tvUserAccount.setText(MGUserUtils.getUserMobile());
        ImageLoaderUtils.loadImage(MyIncomeActivity.this, MGUserUtils.getUserAvatar(), civUserAvatar, R.drawable.ic_default_user_avatar);
        getCanCashInfo();
        // false here: the other-income adapters are still empty, so getOtherIncomeInfo fetches
        // anyway.
        getOtherIncomeInfo(mTabType, false);
        getCashNoticeInfo();
    }

    @Override
    protected void initListener() {
        super.initListener();
        //规则
        ivProfitRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a page bundled in the app's assets, so no network is needed for the rules
                // text.
                MGWebActivity.goToPage(MyIncomeActivity.this, "file:///android_asset/profit.html");
            }
        });
    }

    /**
     * Reloads the can-cash amount (and through it the card income), the other income for the
     * current tab with its cache cleared, and the notice, the same as a pull.
     */
    @Subscribe
    public void onNotifyRefreshProfitEvent(EventBusActions.NotifyRefreshProfit event) {
        getCanCashInfo();
        getOtherIncomeInfo(mTabType, true);
        getCashNoticeInfo();
    }

    /**
     * 获取指定说明
     */
    private void getCashNoticeInfo() {
        // The notice stays hidden unless the response has IsShow == 1; failures are ignored and
        // leave the view as it was.
        Api.getUserApi().getMyProfitDeclare().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<TbDescribeBean>() {
            @Override
            public void onSuccess(@NonNull TbDescribeBean value) {
                if (value == null) {
                    return;
                }
                if (value.IsShow == 1) {
                    TextView noticeTv = findViewById(R.id.tv_notice);
                    noticeTv.setVisibility(View.VISIBLE);
                    noticeTv.setText(value.DesTitle);
                    // The view becomes tappable only when CanJump == 1; the tap routes to the
                    // response's Url.
                    if (value.CanJump == 1) {
                        noticeTv.setOnClickListener(view -> MGRouter.route(MyIncomeActivity.this, value.Url));
                    }
                }
            }

            @Override
            public void onException(Throwable e, int code) {

            }
        });
    }

    /**
     * 显示淘宝收益界面
     */
    private void showTaobaoIncomeView() {
        // Only selection and visibility change here; no data is requested, since the card data
        // arrives through the can-cash chain.
        mTaoBaoIncomeTabTv.setSelected(true);
        mOtherIncomeTabTv.setSelected(false);
        mTaobaoIncomeContentNsv.setVisibility(View.VISIBLE);
        mOtherIncomeRv.setVisibility(View.GONE);
        rtvProfitDetail.setText("淘宝收益明细");
    }

    /**
     * 显示其他收益界面
     */
    private void showOtherIncomeView() {
        // Callers that need data, such as the right-tab click, call getOtherIncomeInfo themselves
        // after this.
        mTaoBaoIncomeTabTv.setSelected(false);
        mOtherIncomeTabTv.setSelected(true);
        mTaobaoIncomeContentNsv.setVisibility(View.GONE);
        mOtherIncomeRv.setVisibility(View.VISIBLE);
        rtvProfitDetail.setText("其他收益明细");
    }

    /**
     * Retry from the exception view reloads the can-cash chain and refreshes other income with a
     * cleared cache; the notice is not reloaded.
     */
    @Override
    protected void exceptionRefreshData() {
        getCanCashInfo();
        getOtherIncomeInfo(mTabType, true);
    }

    /**
     * Fills the card pane from either income request. A null response is ignored. The settled
     * branch refreshes only the period cards. The estimate branch also fills the four monthly
     * summary figures, their titles and dialog texts, the month card titles, the estimate group
     * and the hint.
     */
    private void handleTaoBaoInfo(TaoBaoIncomeInfo value) {
        if (value == null) {
            return;
        }
        // Stored before branching so showExplainDialog uses the latest response for either mode.
        mTaobaoIncomeInfo = value;
        if (isIncome) {
            setIsIncome(mTaobaoIncomeInfo);
            tbDataToday.setTbIncomeViewData(mTaobaoIncomeInfo.Now);
            tbDataYesterday.setTbIncomeViewData(mTaobaoIncomeInfo.Last);
            // ShowMonthData == 1 shows both month cards together; any other value hides both, and
            // their data is not set.
            if (value.ShowMonthData == 1) {
                tbDataCurrentMonth.setVisibility(View.VISIBLE);
                tbDataLastMonth.setVisibility(View.VISIBLE);
                tbDataCurrentMonth.setTbIncomeViewData(mTaobaoIncomeInfo.NowMonth);
                tbDataLastMonth.setTbIncomeViewData(mTaobaoIncomeInfo.LastMonth);
            } else {
                tbDataCurrentMonth.setVisibility(View.GONE);
                tbDataLastMonth.setVisibility(View.GONE);
            }

            if (value.ShowThirtyDaysData == 1) {
                tbDataThirtyDay.setVisibility(View.VISIBLE);
                tbDataThirtyDay.setTbIncomeViewData(mTaobaoIncomeInfo.LatestThirtyDays);
            } else {
                tbDataThirtyDay.setVisibility(View.GONE);
            }
        } else {
            mLastMonthIncomeDescTv.setText(value.LastMfinishTitle);
            mLastMonthIncomeDescTv1.setText(value.LastLastMfinishTitle);
            mThisMonthEstimateDescTv.setText(value.NowMpredictTitle);
            mLastMonthEstimateDescTv.setText(value.LastMpredictTitle);
            // Titles join the month numbers with a fixed suffix; for example NowMonthNum 5 gives
            // "5月收益".
            tbDataCurrentMonth.setTitle(value.NowMonthNum + "月收益");
            tbDataLastMonth.setTitle(value.LastMonthNum + "月收益");
            mLastMonthIncomeTv.setText(DataUtils.formatMoneyStr(mTaobaoIncomeInfo.LastMfinish, false));
            mLastMonthIncomeTv1.setText(DataUtils.formatMoneyStr(mTaobaoIncomeInfo.LastLastMfinish, false));
            mThisMonthEstimateTv.setText(DataUtils.formatMoneyStr(mTaobaoIncomeInfo.NowMpredict, false));
            mLastMonthEstimateTv.setText(DataUtils.formatMoneyStr(mTaobaoIncomeInfo.LastMpredict, false));
            // Kept in fields because the monthly summary click cases in onClick show them in
            // dialogs later.
            LastMfinishTitle = value.LastMfinishTitle;
            LastMfinishDes = value.LastMfinishDes;
            LastLastMfinishTitle = value.LastLastMfinishTitle;
            LastLastMfinishDes = value.LastLastMfinishDes;
            NowMpredictTitle = value.NowMpredictTitle;
            NowMpredictDes = value.NowMpredictDes;
            LastMpredictTitle = value.LastMpredictTitle;
            LastMpredictDes = value.LastMpredictDes;

            setIsIncome(mTaobaoIncomeInfo);
            tbDataToday.setTbIncomeViewData(mTaobaoIncomeInfo.Now);
            tbDataYesterday.setTbIncomeViewData(mTaobaoIncomeInfo.Last);
            if (value.ShowMonthData == 1) {
                tbDataCurrentMonth.setVisibility(View.VISIBLE);
                tbDataLastMonth.setVisibility(View.VISIBLE);
                tbDataCurrentMonth.setTbIncomeViewData(mTaobaoIncomeInfo.NowMonth);
                tbDataLastMonth.setTbIncomeViewData(mTaobaoIncomeInfo.LastMonth);
            } else {
                tbDataCurrentMonth.setVisibility(View.GONE);
                tbDataLastMonth.setVisibility(View.GONE);
            }

            if (value.ShowThirtyDaysData == 1) {
                tbDataThirtyDay.setVisibility(View.VISIBLE);
                tbDataThirtyDay.setTbIncomeViewData(mTaobaoIncomeInfo.LatestThirtyDays);
            } else {
                tbDataThirtyDay.setVisibility(View.GONE);
            }
            // CanSwitch == 1 shows the estimate-income group; any other value hides it.
            showEstimateIncomeChange(value.CanSwitch == 1);
            tvEstimateHint.setText(StringUtils.handlerString(value.ProfitInfo));
        }
    }

    /**
     * 预估收益 显示隐藏
     *
     * @param isVisible
     */
    private void showEstimateIncomeChange(boolean isVisible) {
        // Cloning copies the layout's current constraints, so applying the set back changes only
        // the group's visibility and keeps the other constraints.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clTaoBaoRoot);
        if (isVisible) {
            constraintSet.setVisibility(R.id.group_estimate_income, View.VISIBLE);
        } else
            constraintSet.setVisibility(R.id.group_estimate_income, View.GONE);
        constraintSet.applyTo(clTaoBaoRoot);
    }

    /**
     * Syncs the toggle buttons and each card's display mode with isIncome; the response is only
     * read for its two Show flags.
     */
    private void setIsIncome(TaoBaoIncomeInfo value) {
        if (isIncome) {
            tvEstimateClick.setSelected(false);
            tvIncomeClick.setSelected(true);
        } else {
            tvEstimateClick.setSelected(true);
            tvIncomeClick.setSelected(false);
        }

        tbDataToday.setIncomeStatus(isIncome);
        tbDataYesterday.setIncomeStatus(isIncome);
        // Hidden month and thirty-day cards keep their previous mode until their flag is 1 again.
        if (value.ShowMonthData == 1) {
            tbDataCurrentMonth.setIncomeStatus(isIncome);
            tbDataLastMonth.setIncomeStatus(isIncome);
        }

        if (value.ShowThirtyDaysData == 1) {
            tbDataThirtyDay.setIncomeStatus(isIncome);
        }
    }

    /**
     * Its callbacks end the loading state: success shows content and clears the refresh guard, an
     * exception shows the exception view, and a network error shows the network-error view without
     * clearing the guard.
     */
    private void getCanCashInfo() {
        Api.getUserApi().getCanCashMoney().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<CanCashMoney>() {
            @Override
            public void onSuccess(@NonNull CanCashMoney value) {
                // handleCashInfo runs before showContentView, so the amount is set and the card
                // request has started when the content appears.
                handleCashInfo(value);
                mIsRefreshing = false;
                showContentView();
            }

            @Override
            public void onException(Throwable e, int code) {
                mIsRefreshing = false;
                showExceptionView();
            }

            @Override
            protected void onNetWorkException(NoNetworkException cause) {
                showNetErrorView();
            }
        });
    }

    /**
     * Sets the withdrawable amount, then starts the card request for the current mode, so each
     * can-cash load also reloads the card pane.
     */
    private void handleCashInfo(CanCashMoney value) {
        mCanCashInfo = value;
        mCanCashAmountTv.setText(DataUtils.formatMoneyStr(value.Money));
        if (isIncome) {
            getTaoBaoIncomeInfo();
        } else {
            getTaoBaoEstimateInfo();
        }
        // Called on every can-cash response; showGuide's own checks stop the overlay from
        // repeating.
        showGuide();
    }

    /**
     * 获取预估收益
     */
    private void getTaoBaoEstimateInfo() {
        // Errors are ignored, so a failed request leaves the cards showing the previous mode's
        // data.
        Api.getUserApi().getTaoBaoEstimateInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TaoBaoIncomeInfo>(MyIncomeActivity.this, true, true) {
                    @Override
                    public void onSuccess(@NonNull TaoBaoIncomeInfo value) {
                        handleTaoBaoInfo(value);
                    }

                    @Override
                    public void onException(Throwable e, int code) {

                    }
                });
    }

    /**
     * 获取结算收益
     */
    private void getTaoBaoIncomeInfo() {
        // Errors are ignored here too; the caller has already set isIncome to true.
        Api.getUserApi().getTaoBaoIncomeInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TaoBaoIncomeInfo>(MyIncomeActivity.this, true, true) {
                    @Override
                    public void onSuccess(@NonNull TaoBaoIncomeInfo value) {
                        handleTaoBaoInfo(value);
                    }

                    @Override
                    public void onException(Throwable e, int code) {

                    }
                });
    }

    /**
     * 其他收益
     */
    private void getOtherIncomeInfo(String mTabType, boolean isRefresh) {
        // A refresh drops every cached tab, so tabs loaded earlier are fetched again on their next
        // click.
        if (isRefresh && null != mOtherProfitListMap) {
            mOtherProfitListMap.clear();
        }

        // Without a refresh, the fetch runs only while the summary header or the date summary
        // adapter is still empty; otherwise the adapters keep their data.
        if (isRefresh || mOtherProfitHeadAdapter.getItemCount() == 0 || mOtherProfitBodyAdapter.getItemCount() == 0) {
            // zip emits only after both requests emit once and pairs their results; the summary is
            // always asked for with card type "0".
            Observable.zip(getOtherIncomeSummary("0"), getOtherIncomeList(mTabType), new BiFunction<OtherProfitSummary, OtherProfitList, OtherProfitAll>() {
                @Override
                public OtherProfitAll apply(@NonNull OtherProfitSummary otherProfitSummary, @NonNull OtherProfitList otherProfitList) throws Exception {
                    OtherProfitAll otherProfitAll = new OtherProfitAll();
                    otherProfitAll.mOtherProfitSummary = otherProfitSummary;
                    otherProfitAll.mOtherProfitList = otherProfitList;
                    return otherProfitAll;
                }
            }).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<OtherProfitAll>(this, true, true) {
                @Override
                public void onSuccess(@NonNull OtherProfitAll otherProfitAll) {
                    super.onSuccess(otherProfitAll);
                    if (null != otherProfitAll.mOtherProfitSummary) {
                        List<OtherProfitSummary> otherProfitSummaryList = new ArrayList<>();
                        otherProfitSummaryList.add(otherProfitAll.mOtherProfitSummary);
                        mOtherProfitHeadAdapter.setDataList(otherProfitSummaryList);
                    }

                    // The five date tabs are built locally on every load, with codes "1" to "5"
                    // matching mTabType.
                    List<OtherProfitTab> tabItemList = new ArrayList<>();
                    OtherProfitTab otherProfitTab = new OtherProfitTab();
                    otherProfitTab.tabs = new ArrayList<>();
                    otherProfitTab.tabs.add(new OtherProfitTab.TabItem("今日", "1"));
                    otherProfitTab.tabs.add(new OtherProfitTab.TabItem("昨日", "2"));
                    otherProfitTab.tabs.add(new OtherProfitTab.TabItem("近7天", "3"));
                    otherProfitTab.tabs.add(new OtherProfitTab.TabItem("本月", "4"));
                    otherProfitTab.tabs.add(new OtherProfitTab.TabItem("上月", "5"));
                    tabItemList.add(otherProfitTab);
                    mOtherProfitTabAdapter.setDataList(tabItemList);

                    if (null != otherProfitAll.mOtherProfitList) {
                        // Only non-empty lists are cached, so a tab whose list came back empty is
                        // fetched again on each click.
                        if (null != mOtherProfitListMap && ListUtils.notEmpty(otherProfitAll.mOtherProfitList.list)) {
                            mOtherProfitListMap.put(mTabType, otherProfitAll.mOtherProfitList);
                        }
                        setOtherIncomeList(otherProfitAll.mOtherProfitList);
                    }

                }
            });
        }
    }

    private void setOtherIncomeList(OtherProfitList value) {
        List<OtherProfitList> mList = new ArrayList<>();
        mList.add(value);
        // The summary row is replaced even when the list is empty. In that case the item adapter
        // is cleared, and the server's msg is shown as a toast.
        mOtherProfitBodyAdapter.setDataListRefreshPartial(mList);

        if (!ListUtils.isEmpty(value.list)) {
            mOtherProfitListItemAdapter.setDataListRefreshPartial(value.list);
        } else {
            mOtherProfitListItemAdapter.clearDataList();
            ToastUtils.showToast(value.msg);
        }
    }

    /**
     * 根据选中日期刷新 其他收益列表
     *
     * @param tabType 查询收益类型(1.今日 2.昨日 3.近7天 4.本月 5.上月)
     */
    private void getSelectDateIncome(final String tabType) {

        // Cache hit example: after tab "3" returned rows once, clicking "3" again redraws from the
        // map with no request until a refresh clears it.
        if (null != mOtherProfitListMap && null != mOtherProfitListMap.get(tabType)) {
            setOtherIncomeList(mOtherProfitListMap.get(tabType));
        } else {
            Api.getUserApi().getOtherIncomeList(tabType).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<OtherProfitList>(this, true, true) {
                @Override
                protected void onException(Throwable e, int code) {
                    super.onException(e, code);
                    ToastUtils.showToast(e.getMessage());
                    BuglyUtils.postCatchedException(new Throwable("getOtherIncomeList " + e.getLocalizedMessage()), true);
                }

                @Override
                public void onSuccess(@NonNull OtherProfitList value) {
                    super.onSuccess(value);
                    if (null != value) {
                        // Same caching rule as getOtherIncomeInfo: the response is stored under
                        // the clicked tab's code only when its list has entries.
                        if (null != mOtherProfitListMap && ListUtils.notEmpty(value.list)) {
                            mOtherProfitListMap.put(tabType, value);
                        }
                        setOtherIncomeList(value);
                    }
                }
            });
        }
    }

    private Observable<OtherProfitSummary> getOtherIncomeSummary(String cardType) {
        return Api.getUserApi().getOtherIncomeInfo(cardType);
    }

    private Observable<OtherProfitList> getOtherIncomeList(String mTabType) {
        return Api.getUserApi().getOtherIncomeList(mTabType);
    }

    /**
     * One handler for every view registered with this; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn_cash:
                CanCashActivity.start(MyIncomeActivity.this);
                GeTuiStatisticsUtils.trackCustomEvent("_mineProfitDetailWithdrawClicked");
                break;
            case R.id.tv_left_tab_income: // 淘宝收益
                // Switching back to the card pane does not reload; it shows what the can-cash
                // chain last loaded.
                cardType = 0;
                showTaobaoIncomeView();
                break;
            case R.id.tv_right_tab_income: // 其他收益
                cardType = 1;
                showOtherIncomeView();
                // With isRefresh false this refetches only if the other-income adapters are still
                // empty, so switching tabs again reuses loaded data.
                getOtherIncomeInfo(mTabType, false);
                break;
            case R.id.tv_estimate_click: // 预估
                // isIncome is set before the request so handleTaoBaoInfo and setIsIncome read the
                // new mode when the response arrives.
                isIncome = false;
                getTaoBaoEstimateInfo();
                break;
            case R.id.tv_income_click: // 结算
                isIncome = true;
                getTaoBaoIncomeInfo();
                break;
            case R.id.rtv_profit_detail: // 收益明细
                goToCashRecord();
                break;
            case R.id.tv_can_cash_amount:
            case R.id.iv_can_cash_explain:
                // Both the amount label and its explain icon show the Des text from the last
                // can-cash response.
                showTextExplainDialog("可提现总金额", mCanCashInfo.Des);
                break;
            case R.id.ll_last_month_estimate:
                showTextExplainDialog(LastMpredictTitle, LastMpredictDes);
                break;
            case R.id.ll_this_month_estimate:
                showTextExplainDialog(NowMpredictTitle, NowMpredictDes);
                break;
            case R.id.ll_last_month_income:
                showTextExplainDialog(LastMfinishTitle, LastMfinishDes);
                break;
            case R.id.ll_last_month_income1:
                showTextExplainDialog(LastLastMfinishTitle, LastLastMfinishDes);
                break;
        }
    }

    /**
     * 跳转提现明细
     */
    private void goToCashRecord() {
        // cardType 0 opens the card-income record list and 1 the other-income list, each with its
        // own tracking event.
        if (cardType == 0) {// 淘宝收益
            CashRecordActivity.goPage(MyIncomeActivity.this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_TB);
            GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawTbDetailsClicked");
        } else if (cardType == 1) {// 其他收益
            CashRecordActivity.goPage(MyIncomeActivity.this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_OTHER);
            GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawOtherDetailsClicked");
        }
    }

    /**
     * 显示相应解释
     *
     * @param type      0：付款笔数，1：收入，2：首购人数
     * @param clickItem 0：今日，1：昨日，2：当前月，3：上个月，4：最近三十天数据
     */
    private void showExplainDialog(int type, int clickItem) {
        // Ignored until a card response has been stored. For example, (1, 2) passes NowMonth to
        // realShowDialog, which shows the income title with that period's TotalMoneyDes.
        if (mTaobaoIncomeInfo != null) {
            switch (clickItem) {
                case 0:
                    realShowDialog(type, mTaobaoIncomeInfo.Now);
                    break;
                case 1:
                    realShowDialog(type, mTaobaoIncomeInfo.Last);
                    break;
                case 2:
                    realShowDialog(type, mTaobaoIncomeInfo.NowMonth);
                    break;
                case 3:
                    realShowDialog(type, mTaobaoIncomeInfo.LastMonth);
                    break;
                case 4:
                    realShowDialog(type, mTaobaoIncomeInfo.LatestThirtyDays);
                    break;
            }
        }
    }


    /**
     * 显示 dialog
     *
     * @param type
     * @param value
     */
    private void realShowDialog(int type, TaoBaoIncomeInfo.DayIncomeInfo value) {
        switch (type) {
            case 0:
                showTextExplainDialog("付款笔数", value.TotalNumDes);
                break;
            case 1:
                // The title follows isIncome at click time, matching the mode of the data
                // currently shown.
                showTextExplainDialog(isIncome ? "结算收入" : "预估收入", value.TotalMoneyDes);
                break;
            case 2:
                showTextExplainDialog("首购人数", value.SelfFansFirstBuyCountDes);
                break;
        }
    }

    /**
     * 其他收益列表item 点击回调
     *
     * @param position position
     */
    @Override
    public void onIncomeItemClick(View view, int position) {
        // Negative positions, such as a row no longer bound to the adapter, are ignored.
        if (position < 0) {
            return;
        }

        // The row's data comes from the view tag under key_info. It opens in the web page only
        // when canJump() is true and Url is non-empty; otherwise its Message is toasted.
        if (view.getTag(R.id.key_info) instanceof CommonIncomeInfo) {
            CommonIncomeInfo outerPackageDatum = (CommonIncomeInfo) view.getTag(R.id.key_info);
            if (outerPackageDatum != null) {
                if (outerPackageDatum.canJump() && !TextUtils.isEmpty(outerPackageDatum.Url)) {
                    MGWebFSActivity.goToPage(MyIncomeActivity.this, outerPackageDatum.Url);
                } else {
                    ToastUtils.showToast(outerPackageDatum.Message);
                }
            }
        }

    }

    /**
     * Shows a one-time highlight overlay over the income guide area with a withdraw shortcut.
     */
    private void showGuide() {
        // Only runs when getIncomeIsOne() is true; otherwise nothing is recorded, so the guide can
        // still appear later.
        if (!MGUserUtils.getIncomeIsOne()) {
            return;
        }
        // The shown flag lives in the "common" preferences under "myIncomeActivityCashGuide"; the
        // value 1 means the guide was already shown.
        final SpHelper spCommon = SpHelper.create("common");
        int showGuide = spCommon.getInt("myIncomeActivityCashGuide");
        if (showGuide == 1) {
            return;
        }
        // The flag is committed before the delayed post, so the guide is marked as shown even if
        // the activity closes within the delay.
        spCommon.putInt("myIncomeActivityCashGuide", 1).commit();
        // The 300 ms delay comes after the can-cash content is shown, so the highlighted view has
        // been laid out when its bounds are read.
        ExecUtils.handler.postDelayed(() -> {
            final HighLightViewHelp highLightViewHelp1 = RGuideViewManager.createHighLightViewHelp();
            highLightViewHelp1.addHighLightView(RHighLightPageParams.create(MyIncomeActivity.this).setAutoRemoveAndShowNextView(false),
                    RHighLightViewParams.create().setHighView(R.id.rl_income_guide_parent)
                            .setBorderShow(false)
                            .setDecorLayoutId(R.layout.activity_my_income_guide)
                            .setOnHLDecorInflateListener(decorView -> decorView.findViewById(R.id.tv_cash)
                                    .setOnClickListener(v -> {
                                        CanCashActivity.start(MyIncomeActivity.this, true);
                                        highLightViewHelp1.removeHighLightView();
                                    }))
                            .setRadius(0)
                            .setHighLightShape(HighLightShape.RECTANGULAR)
                            .setOnHLDecorPositionCallback((parentRect, decorRect, highLightRect, marginInfo) -> {
                                // The decor layout is placed at the highlight's left edge, just
                                // below its bottom, so the withdraw shortcut appears under the
                                // highlighted area.
                                marginInfo.leftMargin = highLightRect.left;
                                marginInfo.topMargin = highLightRect.bottom;
                            }))
                    .showHighLightView();
        }, 300);
    }

    /**
     * Header adapter clicks bring their own title and message, shown in the same explain dialog as
     * the other figures.
     */
    @Override
    public void onChildClick(View view, String title, String message) {
        showTextExplainDialog(title, message);
    }

    /**
     * tab 判断是否滑动列表，
     *
     * @param stop
     */
    private void listScrollStatusChange(boolean stop) {
        // Repeated calls with the same state return early, so the animation runs only when
        // scrolling starts or stops.
        if (listSrollStop == stop) return;
        listSrollStop = stop;
        if (listSrollStop) {
            // At rest the rule button slides back to its layout position; while scrolling it moves
            // 68 dp along X.
            AnimationUtils.animTranslationX(ivProfitRule, 0);
        } else {
            AnimationUtils.animTranslationX(ivProfitRule, DensityUtil.dip2px(68f));
        }
    }

}
