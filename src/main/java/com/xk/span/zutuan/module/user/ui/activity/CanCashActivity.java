/*
 * Shows the user's withdrawable balances, notices and help dialogs, and routes taps to withdrawal,
 * record and home screens. initData fires three independent requests (notice list, cash info,
 * ticker notice), and each result handler fills its own views on the main thread, so they can
 * finish in any order. A NotifyRefreshProfit event re-runs the cash and ticker requests. A
 * successful cash load ends by deciding whether to run a one-time highlight guide, whose shown
 * state is kept in the "common" preferences. Two persisted flags, "can_cash_hint" and
 * "canCashActivityCashGuide", stop dialogs or the guide from reappearing on later visits.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.constraint.Group;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renj.guide.RGuideViewManager;
import com.renj.guide.highlight.HighLightViewHelp;
import com.renj.guide.highlight.RHighLightPageParams;
import com.renj.guide.highlight.RHighLightViewParams;
import com.renj.guide.highlight.type.HighLightShape;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.CommonResponseInfo;
import com.xk.span.zutuan.bean.TkNoticeBean;
import com.xk.span.zutuan.bean.income.CanCashInfo;
import com.xk.span.zutuan.bean.income.CashNoticeInfo;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.TkNoticeTextView;
import com.xk.span.zutuan.widget.marqueeView.MarqueeView;
import com.xk.span.zutuan.widget.marqueeView.MarqueeViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every clickable view registered in initView is handled by the single onClick switch below, keyed
 * on view id.
 */
public class CanCashActivity extends BaseXswActivity implements View.OnClickListener {

    private TextView mTaobaoIncomeTv;
    private TextView mOtherIncomeTv;
    private TextView mAccountPromptOtherTv;
    private TextView mAccountPromptTv;
    private TextView mNoticeItemTv;
    private Group mNoticeGroup;
    private Group mWeixinGroup;
    private TextView mTvShowCourse;
    private TextView mWeixinTv;
    /**
     * Last loaded cash info; stays null until the first successful load, and the withdraw and copy
     * buttons do nothing while it is null.
     */
    private CanCashInfo mCashInfo;
    /**
     * Last notice response, which may be null; the marquee click and the tutorial link read it
     * later.
     */
    private CashNoticeInfo mNoticeInfo;

    private Group mPromptGroup;
    private TextView mCopyWeixinTv;
    private ViewGroup mNoticeDialogCl;
    private TextView mDialogTitleTv;
    private TextView mDialogContentTv;
    private TextView mCanCashMoneyTv;
    private TextView mCanCashTbEarnigsTv;
    private TextView mCanCashWaitEarningsTv;
    private TextView mCanCashMoreEarningsTv;
    private TextView mTitleServiceWeixTv;
    private RadioButton mCanCashNoHintRb;
    private TextView mNoticeHintTv;
    private ImageView mMoreIv;
    private FrameLayout mFlMore;
    private ViewGroup mCanCashMoreVg;
    private ImageView mDialogIv;
    private ViewGroup mAccountNoticeDialogCl;
    private MarqueeView mNoticeTv;
    /**
     * Tracks whether the extra earnings section is expanded; toggled by the fl_show_down click
     * together with the arrow rotation.
     */
    private boolean isMore = false;

    /**
     * Opens the screen without asking for the guide; the guide can still appear through the
     * income-based check in showGuide.
     */
    public static void start(Activity activity){
        start(activity,false);
    }

    /**
     * The boolean goes into the "showGuide" extra, which showGuide() reads only on its first run.
     */
    public static void start(Activity activity, boolean showGuide) {
        Intent intent = new Intent(activity, CanCashActivity.class);
        intent.putExtra("showGuide", showGuide);
        activity.startActivity(intent);
    }

    @Override
    public int initResId() {
        return R.layout.activity_can_cash;
    }

    /**
     * Makes the status bar transparent and switches it to light-status-bar mode before the layout
     * is set.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected void initView() {
        // The page-status container wraps the root view, and the loading state is shown until
        // handleCashInfo switches to content, empty or an error view.
        initPageStatusView(findViewById(R.id.root));
        showLoadingView();
        mNoticeTv = findViewById(R.id.tv_notice);
        mNoticeItemTv = findViewById(R.id.tv_notice_item);
        mWeixinTv = findViewById(R.id.tv_custom_service_weixin);
        mTaobaoIncomeTv = findViewById(R.id.tv_taobao_income);
        mOtherIncomeTv = findViewById(R.id.tv_other_income);
        mAccountPromptTv = findViewById(R.id.tv_prompt_cash);
        mAccountPromptOtherTv = findViewById(R.id.tv_other_cash);
        mCopyWeixinTv = findViewById(R.id.tv_copy_weixin);

        mPromptGroup = findViewById(R.id.group_prompt);
        mNoticeGroup = findViewById(R.id.group_notice);
        mWeixinGroup = findViewById(R.id.group_weixin);
        mNoticeDialogCl = findViewById(R.id.cl_notice_dialog);
        mDialogTitleTv = findViewById(R.id.tv_notice_title);
        mDialogContentTv = findViewById(R.id.tv_notice_content);

        mTvShowCourse = findViewById(R.id.tv_show_course);
        mCanCashMoneyTv = findViewById(R.id.tv_can_cash_money);
        mCanCashTbEarnigsTv = findViewById(R.id.tv_can_cash_taobao_earnings);
        mCanCashWaitEarningsTv = findViewById(R.id.tv_can_cash_taobao_wait_earnings);
        mCanCashMoreEarningsTv = findViewById(R.id.tv_can_cash_more_earnings);
        mTitleServiceWeixTv = findViewById(R.id.tv_title_custom_service_weixin);
        mCanCashNoHintRb = findViewById(R.id.rb_can_cash_no_hint);
        mNoticeHintTv = findViewById(R.id.tv_notice_hint);
        mMoreIv = findViewById(R.id.iv_more_down);
        mCanCashMoreVg = findViewById(R.id.ll_can_cash_layout);
        mDialogIv = findViewById(R.id.imageView4);

        // Lets a long notice body scroll inside the dialog text view instead of being cut off.
        mDialogContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAccountNoticeDialogCl = findViewById(R.id.cl_account_notice_dialog);

        mDialogContentTv.setOnClickListener(this);
        mCopyWeixinTv.setOnClickListener(this);
        findViewById(R.id.v_bg_notice_dialog).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_goto_home).setOnClickListener(this);
        findViewById(R.id.tv_btn_cash_taobao).setOnClickListener(this);
        findViewById(R.id.tv_btn_cash_other).setOnClickListener(this);
        findViewById(R.id.tv_btn_account).setOnClickListener(this);
        findViewById(R.id.tv_bg_taobao_cash_record).setOnClickListener(this);
        findViewById(R.id.tv_bg_other_cash_record).setOnClickListener(this);
        mFlMore = findViewById(R.id.fl_show_down);
        mFlMore.setOnClickListener(this);
        findViewById(R.id.rb_can_cash_no_hint).setOnClickListener(this);
        findViewById(R.id.tv_show_course).setOnClickListener(this);
        findViewById(R.id.tv_account_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The check avoids registering twice, because exceptionRefreshData calls initData again on
        // retry.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The three requests run in parallel; no handler waits for another's result.
        getNoticeInfo();
        getCanCashInfo();
        getTkNotice();
    }

    /**
     * Refresh event from elsewhere in the app; only the balance and ticker are reloaded, not the
     * notice list or dialogs.
     */
    @Subscribe
    public void onNotifyRefreshProfitEvent(EventBusActions.NotifyRefreshProfit obj) {
        getCanCashInfo();
        getTkNotice();
    }

    /**
     * Requests the ticker notice with the user token and the fixed argument 4; errors fall through
     * to the base subscriber's handling.
     */
    private void getTkNotice() {
        Api.getGoodsJsonApi().getTkNotice(MGUserUtils.getUserToken(), 4)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TkNoticeBean>() {
                    @Override
                    public void onSuccess(TkNoticeBean tkNoticeBean) {
                        if (tkNoticeBean == null) {
                            return;
                        }
                        // Hides the same notice group that showNoticeList makes visible, so when
                        // both responses arrive the one handled last decides its visibility.
                        if (tkNoticeBean.IsShowNotice == 1) {
                            mNoticeGroup.setVisibility(View.GONE);
                        }
                        TkNoticeTextView tvTkNotice = findViewById(R.id.tv_tk_notice);
                        if (tvTkNotice != null) {
                            tvTkNotice.setData(tkNoticeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * A null body shows the empty view; otherwise the content view is shown and every balance,
     * prompt and contact view is filled from the new info.
     */
    private void handleCashInfo(CanCashInfo canCashInfo) {
        if (canCashInfo == null) {
            showEmptyView();
            return;
        }
        showContentView();
        mCashInfo = canCashInfo;
        mTaobaoIncomeTv.setText("可提现金额：" + DataUtils.formatMoneyStr(mCashInfo.TaobaoProfit, true));
        mOtherIncomeTv.setText("可提现金额：" + DataUtils.formatMoneyStr(mCashInfo.OtherProfit, true));
        // The headline total adds all three amounts before formatting, e.g. other 1, main 2 and
        // waiting 3 give 6, while the labelled lines above show only the withdrawable parts.
        mCanCashMoneyTv.setText(DataUtils.formatMoneyStr(mCashInfo.OtherProfit + mCashInfo.TaobaoProfit + mCashInfo.WaitInAccount, false));
        mCanCashTbEarnigsTv.setText(DataUtils.formatMoneyStr(mCashInfo.TaobaoProfit, false));
        mCanCashWaitEarningsTv.setText(DataUtils.formatMoneyStr(mCashInfo.WaitInAccount, false));
        mCanCashMoreEarningsTv.setText(DataUtils.formatMoneyStr(mCashInfo.OtherProfit, false));

        // Without an InAccountPoint prompt there is nothing to commit, so the prompt group, the
        // tutorial link and the expand toggle are all hidden.
        if (TextUtils.isEmpty(mCashInfo.InAccountPoint)) {
            mPromptGroup.setVisibility(View.GONE);
            mTvShowCourse.setVisibility(View.GONE);
            mFlMore.setVisibility(View.GONE);
        } else {
            mPromptGroup.setVisibility(View.VISIBLE);
            mFlMore.setVisibility(View.VISIBLE);
            mTvShowCourse.setVisibility(View.VISIBLE);
            mAccountPromptTv.setText(mCashInfo.InAccountPoint);
        }

        if (StringUtils.isNotNull(mCashInfo.OtherPoint)) {
            mAccountPromptOtherTv.setText(mCashInfo.OtherPoint);
            mAccountPromptOtherTv.setVisibility(View.VISIBLE);
        } else {
            mAccountPromptOtherTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mCashInfo.Notice)) {
            mNoticeItemTv.setVisibility(View.GONE);
        } else {
            mNoticeItemTv.setVisibility(View.VISIBLE);
            mNoticeItemTv.setText(mCashInfo.Notice);
        }

        // The contact block, its failure hint and the underlined copy label are set only when a
        // contact id exists; otherwise the whole group is hidden.
        if (TextUtils.isEmpty(mCashInfo.KefuWeXin)) {
            mWeixinGroup.setVisibility(View.GONE);
        } else {
            mWeixinGroup.setVisibility(View.VISIBLE);
            mWeixinTv.setText(mCashInfo.KefuWeXin);
            mNoticeHintTv.setText("1.如发放失败，请重新提交或联系客服解决");
            SpannableString content = new SpannableString("复制微信号");
            // The underline span covers the whole label, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCopyWeixinTv.setText(content);
        }
        // Runs on every successful load, including refreshes; showGuide's own flags keep the guide
        // from repeating.
        showGuide();
    }

    /**
     * Caller must ensure mNoticeInfo and its NoticeList are non-null; each entry becomes one
     * "Title：Content" line in the marquee.
     */
    private void showNoticeList() {
        mNoticeGroup.setVisibility(View.VISIBLE);
        List<String> contentsList = new ArrayList<>();
        for (CashNoticeInfo.NoticeInfo noticeInfo : mNoticeInfo.NoticeList) {
            contentsList.add(noticeInfo.Title + "：" + noticeInfo.Content);
        }

        // Builds a fresh TextView per item rather than inflating a layout.
        MarqueeViewAdapter<String> adapter = new MarqueeViewAdapter<String>() {
            @Override
            public View getView(int position, MarqueeView parent, String item) {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // 12 dp is converted to pixels and passed with COMPLEX_UNIT_PX so the size is not
                // scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(12));
                textView.setTextColor(Color.parseColor("#3D3732"));
                // Items are parsed as HTML; API 24 and above need the flags overload, older
                // versions only have the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(item, Html.FROM_HTML_MODE_LEGACY));
                } else
                    textView.setText(Html.fromHtml(item));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        };
        adapter.setItemDataList(contentsList);
        mNoticeTv.setMarqueeViewAdapter(adapter);
        // Every marquee item routes to the single Url of the notice response, not to a per-item
        // target.
        adapter.setOnItemClickListener((position, adapter1, view) -> MGRouter.route(CanCashActivity.this, mNoticeInfo.Url));
    }

    /**
     * Stores the response first so later clicks see it, even when it is null and all notice views
     * get hidden.
     */
    private void handleNoticeInfo(CashNoticeInfo cashNoticeInfo) {
        mNoticeInfo = cashNoticeInfo;
        if (cashNoticeInfo == null
                || cashNoticeInfo.NoticeList == null
                || cashNoticeInfo.NoticeList.isEmpty()
                || !cashNoticeInfo.isShowNotice()) {
            mNoticeDialogCl.setVisibility(View.GONE);
            mNoticeGroup.setVisibility(View.GONE);
        } else {
            // The account dialog appears only when the server asks for the dialog, InAccountIsUp
            // is 1 and the user has not stored "can_cash_hint" as 1 through the "don't show" box;
            // with IsUps non-zero, the first notice opens in the plain dialog instead.
            if (cashNoticeInfo.isShowNoticeDialog() && cashNoticeInfo.InAccountIsUp == 1) {
                int canCashHint = AppConfigUtils.getInt("can_cash_hint", 0);
                if (canCashHint == 0) {
                    mAccountNoticeDialogCl.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImageNoDefault(this, cashNoticeInfo.UpUrl, mDialogIv);
                }
            } else if (cashNoticeInfo.IsUps != 0) {
                mNoticeDialogCl.setVisibility(View.VISIBLE);
                mDialogTitleTv.setText(cashNoticeInfo.NoticeList.get(0).Title);
                mDialogContentTv.setText(cashNoticeInfo.NoticeList.get(0).Content);
            }else {
                mAccountNoticeDialogCl.setVisibility(View.GONE);
                mNoticeDialogCl.setVisibility(View.GONE);
            }
            // Runs in every non-empty branch and replaces the plain text set above with the
            // HTML-parsed body of the first notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mDialogContentTv.setText(Html.fromHtml(cashNoticeInfo.NoticeList.get(0).Content, Html.FROM_HTML_MODE_LEGACY));
            } else
                mDialogContentTv.setText(Html.fromHtml(cashNoticeInfo.NoticeList.get(0).Content));
            showNoticeList();
        }
    }

    /**
     * Clears the loading dialog first; a null result, which also stands for a request exception,
     * only shows the failure toast.
     */
    private void handleCommitAccount(CommonResponseInfo commonResponseInfo) {
        hideLoadingDialog();
        if (commonResponseInfo == null) {
            ToastUtils.showToast("入账失败");
            return;
        }
        // Code 0 means the commit went through, so the prompt and tutorial link are hidden; the
        // server message is shown either way.
        if (commonResponseInfo.code == 0) {
            mPromptGroup.setVisibility(View.GONE);
            mTvShowCourse.setVisibility(View.GONE);
        }
        ToastUtils.showToast(commonResponseInfo.msg);
    }

    /**
     * Fetches balances off the main thread and delivers them on it; general failures and missing
     * network each get their own error view.
     */
    private void getCanCashInfo() {
        Api.getUserApi()
                .getCanCashInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CanCashInfo>() {
                    @Override
                    public void onSuccess(CanCashInfo canCashInfo) {
                        handleCashInfo(canCashInfo);
                    }

                    @Override
                    public void onException(Throwable e, int exceptionType) {
                        showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        showNetErrorView();
                    }
                });
    }

    /**
     * Retrying from an error view repeats all three requests; the registration check keeps
     * EventBus from registering twice.
     */
    @Override
    protected void exceptionRefreshData() {
        initData();
    }

    /**
     * A failed notice request is handled as an empty response, so the notice views are hidden
     * rather than showing an error page.
     */
    private void getNoticeInfo() {
        Api.getUserApi()
                .getCashNoticeListInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CashNoticeInfo>() {
                    @Override
                    public void onSuccess(CashNoticeInfo cashNoticeInfo) {
                        handleNoticeInfo(cashNoticeInfo);
                    }

                    @Override
                    public void onException(Throwable e, int exceptionType) {
                        handleNoticeInfo(null);
                    }
                });
    }

    /**
     * The loading dialog opened here is closed in handleCommitAccount on both success and failure.
     */
    private void commitAccount() {
        showLoadingDialog("入账中...");
        Api.getUserApi()
                .commitAccount()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CommonResponseInfo>() {
                    @Override
                    public void onSuccess(CommonResponseInfo commonResponseInfo) {
                        handleCommitAccount(commonResponseInfo);
                    }

                    @Override
                    public void onException(Throwable e, int exceptionType) {
                        handleCommitAccount(null);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Buttons that depend on loaded data return early when it is missing.
        switch (v.getId()) {
            case R.id.fl_show_down:
                if (isMore) {
                    mCanCashMoreVg.setVisibility(View.GONE);
                    mMoreIv.setRotation(0);
                    isMore = false;
                } else {
                    mCanCashMoreVg.setVisibility(View.VISIBLE);
                    mMoreIv.setRotation(-180);
                    isMore = true;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn_goto_home:
                MainActivity.goToPage(this);
                break;
            case R.id.rb_can_cash_no_hint:
                mCanCashNoHintRb.setClickable(true);
                break;
            case R.id.tv_account_ok:
                // The "don't show again" choice is saved only when the box is checked at the
                // moment OK is tapped.
                if (mCanCashNoHintRb.isChecked()) {
                    AppConfigUtils.putInt("can_cash_hint", 1);
                }
                mAccountNoticeDialogCl.setVisibility(View.GONE);
                break;
            case R.id.tv_bg_other_cash_record:
                CashRecordActivity.goPage(this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_OTHER);
                GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawOtherDetailsClicked");
                break;
            case R.id.tv_bg_taobao_cash_record:
                CashRecordActivity.goPage(this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_TB);
                GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawTbDetailsClicked");
                break;
            case R.id.tv_btn_account:
                commitAccount();
                break;
            case R.id.tv_btn_cash_other:
                if (mCashInfo == null) {
                    return;
                }
                CashActivity.start(this, CashActivity.CASH_TYPE_OTHER);
                GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawOtherClicked");
                break;
            case R.id.tv_btn_cash_taobao:
                if (mCashInfo == null) {
                    return;
                }
                CashActivity.start(this, CashActivity.CASH_TYPE_TAOBAO);
                GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawTbClicked");
                break;
            case R.id.tv_copy_weixin:
                if (mCashInfo == null) {
                    return;
                }
                AppClipboardUtils.copyText(mCashInfo.KefuWeXin, "微信号复制成功");
                break;
            // Uses the first notice entry; it navigates only when JumpType is 1 and a TargetUrl is
            // present.
            case R.id.tv_notice_content:
                CashNoticeInfo.NoticeInfo noticeInfo = mNoticeInfo.NoticeList.get(0);
                if (noticeInfo.JumpType == 1 && !TextUtils.isEmpty(noticeInfo.TargetUrl)) {
                    MGRouter.route(this, noticeInfo.TargetUrl);
                }
                break;
            case R.id.tv_ok:
                mNoticeDialogCl.setVisibility(View.GONE);
                break;
            // Reuses the account dialog to show the tutorial image from MsgUrl, with the "don't
            // show again" box hidden so this view cannot set the flag.
            case R.id.tv_show_course:
                if (mNoticeInfo == null || mNoticeInfo.MsgUrl == null) {
                    return;
                }
                ImageLoaderUtils.loadImage(this, mNoticeInfo.MsgUrl, mDialogIv);
                mAccountNoticeDialogCl.setVisibility(View.VISIBLE);
                mCanCashNoHintRb.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * True until the first showGuide call, so the "showGuide" intent extra is honoured at most
     * once per activity instance.
     */
    private boolean showGuide = true;

    /**
     * The extra path shows the guide unconditionally and records it; otherwise the guide shows
     * only when getIncomeIsOne is true and "canCashActivityCashGuide" is not yet 1. The stored
     * flag is set before showing, so the guide appears once across visits.
     */
    private void showGuide() {
        Intent intent = getIntent();
        if (showGuide && intent != null) {
            // This local shadows the field; the field is cleared on the next line so later loads
            // skip this branch even when the extra is false.
            boolean showGuide = intent.getBooleanExtra("showGuide", false);
            this.showGuide = false;
            if (showGuide) {
                SpHelper
                        .create("common")
                        .putInt("canCashActivityCashGuide", 1)
                        .commit();
                reallyShowGuide();
                return;
            }
        }
        // Reached on every later load and whenever the extra was false or absent.
        if (!MGUserUtils.getIncomeIsOne()) {
            return;
        }
        SpHelper helper = SpHelper
                .create("common");
        if (helper.getInt("canCashActivityCashGuide") == 1) {
            return;
        }
        helper.putInt("canCashActivityCashGuide", 1)
                .commit();
        reallyShowGuide();
    }

    /**
     * Builds a two-step highlight over the guide area and the record list and shows it 300 ms
     * later on the shared handler.
     */
    private void reallyShowGuide() {
        ExecUtils.handler.postDelayed(() -> {
            HighLightViewHelp viewHelp = RGuideViewManager.createHighLightViewHelp();
            RHighLightPageParams pageParams = RHighLightPageParams.create(this).setAutoRemoveAndShowNextView(false);
            RHighLightViewParams params = RHighLightViewParams
                    .create()
                    .setHighView(R.id.rl_can_cash_guide)
                    .setBorderShow(false)
                    .setDecorLayoutId(R.layout.activity_can_cash_guide)
                    .setOnHLDecorInflateListener(view -> {
                        TextView textView = view.findViewById(R.id.tv_i_know);
                        textView.setOnClickListener(v -> viewHelp.removeHighLightView());
                    })
                    .setRadius(0)
                    .setHighLightShape(HighLightShape.RECTANGULAR)
                    .setOnHLDecorPositionCallback((viewGroup, effectLayout, highLightRect, marginInfo) -> {
                        // Places the decor layout at the highlighted view's left edge, directly
                        // below its bottom edge.
                        marginInfo.leftMargin = highLightRect.left;
                        marginInfo.topMargin = highLightRect.bottom;
                    });
            // The second step uses an empty decor, so it only highlights the record list without
            // extra text.
            RHighLightViewParams params2 = RHighLightViewParams
                    .create()
                    .setHighView(R.id.con_record_list)
                    .setBorderShow(false)
                    .setDecorLayoutId(R.layout.empty_view)
                    .setRadius(0)
                    .setHighLightShape(HighLightShape.RECTANGULAR)
                    .setOnHLDecorPositionCallback((viewGroup, effectLayout, highLightRect, marginInfo) -> {
                        marginInfo.leftMargin = highLightRect.left;
                        marginInfo.topMargin = highLightRect.bottom;
                    });
            List<RHighLightViewParams> paramsList = new ArrayList<>();
            paramsList.add(params);
            paramsList.add(params2);
            viewHelp.addHighLightView(pageParams, paramsList)
                    .showHighLightView();
        }, 300);
    }
}
