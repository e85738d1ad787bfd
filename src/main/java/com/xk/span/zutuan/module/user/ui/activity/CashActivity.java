/*
 * Runs a withdrawal screen with two tabs, CASH_TYPE_TAOBAO and CASH_TYPE_OTHER, and two payout
 * ways, CASH_WAY_ALI and CASH_WAY_OTHER. Switching tab clears the input and then either fetches
 * that tab's account data with getAliPayWithdraw or reuses the cached bean, and
 * handleCashAccountInfo renders the result. In the other tab, each typed amount goes into a
 * debounced PublishSubject that asks the server for a tax estimate. Submitting runs onCommitCash's
 * local checks, then realCash or GotoTakeCash posts the request. commitCashApplySuccess then picks
 * a follow-up dialog from push settings cached in SpHelper and AppConfigUtils, while mCashType and
 * mCashWay are shared state read by most steps.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.income.ProxyCashParam;
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoParams;
import com.xk.span.zutuan.bean.user.AliPayWithdrawBean;
import com.xk.span.zutuan.bean.user.CalcPersonTaxResponseInfo;
import com.xk.span.zutuan.bean.user.WithCashResponseInfo;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.module.aop.annotation.SingleClick;
import com.xk.span.zutuan.module.auth.UserCertifyActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.message.dialog.OpenMgPushSettingDialog;
import com.xk.span.zutuan.module.message.dialog.OpenSystemPushDialog;
import com.xk.span.zutuan.module.user.ui.dialog.CashIdentityDialog;
import com.xk.span.zutuan.module.user.ui.dialog.CashServiceWxDialog;
import com.xk.span.zutuan.module.user.ui.dialog.CashUserWxDialog;
import com.xk.span.zutuan.module.user.ui.fragment.CashProtocolDialogFragment;
import com.xk.span.zutuan.module.user.ui.widget.ReceiptNoticeLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.ui.fragment.AppFavorableDialogFragment;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.TextWatcher;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 提现页面
 */
public class CashActivity extends BaseXswActivity implements View.OnClickListener {

    /**
     * Tab values. realCash sends mCashType unchanged inside ProxyCashParam, while
     * getCashAccountInfo maps it to its own request type.
     */
    public static final int CASH_TYPE_OTHER = 2;
    public static final int CASH_TYPE_TAOBAO = 1;
    /**
     * Intent extra key, written by start and read once by initData.
     */
    private static final String EXTRA_CASH_TYPE = "cash_type";
    /**
     * AppConfigUtils keys holding the time a push prompt was last cancelled, or -1 when none is
     * recorded. showSystemPushDialog and showMgPushSettingDialog reset them to -1 before showing,
     * and their cancel callbacks store the current time.
     */
    private final String NEW_PUSH_END_CANCEL = "new_push_end_cancel";
    private final String NEW_MG_PUSH_END_CANCEL = "new_mg_push_end_cancel";

    private ScrollView scrollView;
    private ReceiptNoticeLay receiptNotice;
    private TextView mMinCashAmountTv;
    private TextView mCashAmountTv;
    private TextView mTaobaoTabTv;
    private TextView mOtherTabTv;
    private View mTaobaoTabLineV;
    private View mOtherTabLineV;
    private TextView mTvTakeMsg;
    private TextView mTvState;
    private RelativeLayout mTakeList;
    private LinearLayout mInput;
    private EditText etInput;
    private TextView tvInputTip;
    private RelativeLayout rlWayZfb;
    private TextView tvZfbInfo;
    private TextView tvZfbStatus;
    private TextView tvZfbChange;
    private CheckBox cbWayZfb;
    private TextView tvZfbChangeSingle;
    private RadiusTextView tvZfbDesc;
    private RelativeLayout llWayOther;
    private CheckBox cbWayOther;
    private RadiusLinearLayout llOtherDesc;
    private LinearLayout llServiceWx;
    private TextView tvServiceWx;
    private RadiusTextView tvServiceWxCopy;
    private LinearLayout llServiceQq;
    private TextView tvServiceQq;
    private RadiusTextView tvServiceQqCopy;
    private LinearLayout llUpdateEarnRoot;
    private TextView tvUpdateText;
    private RadiusTextView rtvUpdate;
    private TextView tvCashProblem;
    private TextView tvCommitApply;
    private LinearLayout llTip;
    private LinearLayout llTaxBottomTip;
    private View ivCourse;
    private LinearLayout llService;
    private String serviceWeixin;
    private String serviceQq;
    /**
     * Payout way values kept in mCashWay and sent with each withdrawal request. CASH_WAY_ALI also
     * enables the bound-account check and the 0.1 minimum in onCommitCash.
     */
    public final int CASH_WAY_ALI = 0;
    public final int CASH_WAY_OTHER = 5;
    /**
     * initData overwrites this default from the intent. Each show*Cash method sets it before
     * clearing the input, so the text watcher sees the new tab.
     */
    int mCashType = CASH_TYPE_TAOBAO;
    private int mCashWay = CASH_WAY_ALI;
    /**
     * Per-tab cache of the last account response; switching to a tab that already has a bean
     * renders it without a new request. A null stored after a completed load makes the next switch
     * fetch again.
     */
    private AliPayWithdrawBean taoBaoCashInfoBean;
    private AliPayWithdrawBean otherCashInfoBean;
    /**
     * Set when the system notification prompt is shown, so that the next onResume syncs the profit
     * push switch once.
     */
    private boolean isOpenSystemNotifyDialog = false;
    /**
     * Carries typed amounts, in hundredths, from the input watcher to the tax estimate pipeline
     * built in initObserver.
     */
    private PublishSubject<Long> mObjectPublishSubject;

    /**
     * Launches the screen with the tab to open first; any value other than CASH_TYPE_TAOBAO opens
     * the other tab.
     */
    public static void start(Activity activity, int cash_type) {
        Intent intent = new Intent(activity, CashActivity.class);
        intent.putExtra(EXTRA_CASH_TYPE, cash_type);
        activity.startActivity(intent);
    }

    @Override
    public int initResId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        // Registered here and unregistered in onDestroy, so aliAccountChange receives
        // SettingChangeEvent for the activity's lifetime.
        EventBus.getDefault().register(this);

        mMinCashAmountTv = findViewById(R.id.tv_min_cash);
        mCashAmountTv = findViewById(R.id.tv_cash_amount);
        mTaobaoTabTv = findViewById(R.id.tv_tab_taobao_order);
        mOtherTabTv = findViewById(R.id.tv_tab_other_order);
        mTaobaoTabLineV = findViewById(R.id.v_taobao_order_under_line);
        mOtherTabLineV = findViewById(R.id.v_other_order_under_line);
        receiptNotice = findViewById(R.id.receipt_notice);
        mTvTakeMsg = findViewById(R.id.tv_take_str);
        mTvState = findViewById(R.id.tv_withdraw_state);
        mInput = findViewById(R.id.ll_input);
        etInput = findViewById(R.id.et_input);
        tvInputTip = findViewById(R.id.tv_input_tip);
        mTakeList = findViewById(R.id.rl_take_list);
        rlWayZfb = findViewById(R.id.rl_way_zfb);
        tvZfbInfo = findViewById(R.id.tv_zfb_info);
        tvZfbStatus = findViewById(R.id.tv_zfb_status);
        tvZfbChange = findViewById(R.id.tv_zfb_change);
        cbWayZfb = findViewById(R.id.cb_way_zfb);
        tvZfbChangeSingle = findViewById(R.id.tv_zfb_change_single);
        tvZfbDesc = findViewById(R.id.tv_zfb_desc);
        llWayOther = findViewById(R.id.ll_way_other);
        cbWayOther = findViewById(R.id.cb_way_other);
        llOtherDesc = findViewById(R.id.ll_other_desc);
        llServiceWx = findViewById(R.id.ll_service_wx);
        tvServiceWx = findViewById(R.id.tv_service_wx);
        tvServiceWxCopy = findViewById(R.id.tv_service_wx_copy);
        llServiceQq = findViewById(R.id.ll_service_qq);
        tvServiceQq = findViewById(R.id.tv_service_qq);
        tvServiceQqCopy = findViewById(R.id.tv_service_qq_copy);
        llUpdateEarnRoot = findViewById(R.id.ll_update_earn);
        tvUpdateText = findViewById(R.id.tv_update_text);
        rtvUpdate = findViewById(R.id.rtv_update);
        tvCashProblem = findViewById(R.id.tv_problem);
        tvCommitApply = findViewById(R.id.tv_commit);
        llTip = findViewById(R.id.ll_cash_tip);
        llService = findViewById(R.id.ll_service);
        llTaxBottomTip = findViewById(R.id.ll_tax_bottom_tip);
        ivCourse = findViewById(R.id.iv_course);
        //初始化页面状态布局
        initPageStatusView(findViewById(R.id.root));


        // The hint gets its own 15dp size span, so its size does not depend on the typed text
        // size.
        SpannableString ss = new SpannableString("请输入提现金额");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etInput.setHint(ss);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only the other tab shows a tax estimate; in the first tab, typing does nothing
                // here.
                if (mCashType == CASH_TYPE_OTHER) {
                    // Empty text hides the tip, which also happens when show*Cash clears the
                    // field.
                    boolean isEmpty = s.length() <= 0;
                    tvInputTip.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    if (!isEmpty) {
                        String money = s.toString();
                        try {
                            // Converts the typed amount to hundredths, e.g. "12.5" becomes 1250.
                            // Text that fails to parse is dropped silently, and the tip keeps its
                            // previous text. The subject used here is the one assigned in
                            // initObserver.
                            long amount = (long) FormatUtils.multiply(money, "100");
                            mObjectPublishSubject.onNext(amount);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        });

        scrollView = findViewById(R.id.scroll_view);
        // After every layout pass, sets ivCourse's bottom margin to the distance from
        // llTaxBottomTip's top to the bottom of the screen.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                scrollView.getLocationOnScreen(location);

                int top = llTaxBottomTip.getTop();
                // Example: screen height 2000, scroll view at screen y 200 and tip top 1500 give a
                // margin of 300. getTop is measured within the tip's parent, so the sum treats the
                // scroll view's screen position as that parent's origin.
                int bottomMargin = CommonUtil.getScreenHeight(context) - location[1] - top;

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivCourse.getLayoutParams();
                if (lp.bottomMargin == bottomMargin) return; // unchanged: no new layout pass
                lp.bottomMargin = bottomMargin;
                ivCourse.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void initData() {
        // Falls back to the first tab when no extra is present; every other value opens the other
        // tab.
        mCashType = getIntent().getIntExtra(EXTRA_CASH_TYPE, CASH_TYPE_TAOBAO);
        if (mCashType == CASH_TYPE_TAOBAO) {
            showTaobaoCash();
        } else {
            showOtherCash();
        }
        mCashWay = CASH_WAY_ALI;
        // Checking cbWayZfb matters, because handleCashAccountInfo derives mCashWay from this
        // checkbox when ShowOtherPay is set.
        cbWayZfb.setChecked(true);
        tvZfbDesc.setVisibility(View.VISIBLE);
        llOtherDesc.setVisibility(View.GONE);

        // Refreshes the cached push switches that commitCashApplySuccess reads after a successful
        // withdrawal.
        getPushConfigFromServer();

        serviceWeixin = PidDataUtils.getServiceWeixin();
        serviceQq = PidDataUtils.getServiceQq();
        // Each contact row is shown only when its value exists; the copy buttons read these same
        // fields.
        if (StringUtils.isNotNull(serviceWeixin)) {
            llServiceWx.setVisibility(View.VISIBLE);
            tvServiceWx.setText("专属客服微信：" + serviceWeixin);
        } else {
            llServiceWx.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNull(serviceQq)) {
            llServiceQq.setVisibility(View.VISIBLE);
            tvServiceQq.setText("QQ：" + serviceQq);
        } else {
            llServiceQq.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mTaobaoTabTv.setOnClickListener(this);
        mOtherTabTv.setOnClickListener(this);
        rlWayZfb.setOnClickListener(this);
        llWayOther.setOnClickListener(this);
        cbWayZfb.setOnClickListener(this);
        cbWayOther.setOnClickListener(this);
        tvZfbChange.setOnClickListener(this);
        tvZfbChangeSingle.setOnClickListener(this);
        tvServiceWxCopy.setOnClickListener(this);
        tvServiceQqCopy.setOnClickListener(this);
        tvCashProblem.setOnClickListener(this);
        tvCommitApply.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_goto_home).setOnClickListener(this);
        findViewById(R.id.rl_take_list).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_input_all).setOnClickListener(this);
        ivCourse.setOnClickListener(this);

        // Builds the subject that the input watcher from initView pushes amounts into.
        initObserver();
    }

    /**
     * Pipeline order: debounce waits for 250 ms without new input, and filter drops zero and
     * negative amounts. switchMap then requests the newest amount and disposes any earlier request
     * still running, and results arrive on the main thread. Typing "1", "12", "123" within 250 ms
     * sends one request, for 12300.
     */
    private void initObserver() {
        mObjectPublishSubject = PublishSubject.create();
        mObjectPublishSubject.debounce(250, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long amount) throws Exception {
                        //过滤大于0
                        return amount > 0;
                    }
                })
                .switchMap(new Function<Long, ObservableSource<CalcPersonTaxResponseInfo>>() {
                    @Override
                    public ObservableSource<CalcPersonTaxResponseInfo> apply(Long amount) throws Exception {
                        return Api.getUserApi().calcPersonTax(amount)
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(Observable.<CalcPersonTaxResponseInfo>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalcPersonTaxResponseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CalcPersonTaxResponseInfo response) {
                        if (response == null) {
                            return;
                        }
                        // Nothing is shown once the activity has finished, since the response can
                        // arrive after the screen is gone.
                        if (AndroidUtils.isActivityFinished(context)) {
                            return;
                        }
                        // On a failure code, the server message is shown as is; on success it is
                        // replaced with the tax and after-tax amounts formatted by formatMoneyStr.
                        String message = response.msg;
                        if (response.code == 0 && response.data != null) {
                            CalcPersonTaxResponseInfo.Data data = response.data;
                            message = "个税金额：" + DataUtils.formatMoneyStr(data.taxMoney) + "，实际到账金额：" + DataUtils.formatMoneyStr(data.afterTaxMoney);
                        }
                        tvInputTip.setText(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn_goto_home:
                MainActivity.goToPage(this);
                break;
            case R.id.tv_tab_taobao_order:
                showTaobaoCash();
                break;
            case R.id.tv_tab_other_order:
                showOtherCash();
                break;
            // The row and its checkbox both select the ALI way. The two checkboxes are kept
            // mutually exclusive by hand, and the matching description block is toggled with them.
            case R.id.rl_way_zfb:
            case R.id.cb_way_zfb:
                mCashWay = CASH_WAY_ALI;
                tvZfbDesc.setVisibility(View.VISIBLE);
                llOtherDesc.setVisibility(View.GONE);
                cbWayZfb.setChecked(true);
                cbWayOther.setChecked(false);
                break;
            case R.id.ll_way_other:
            case R.id.cb_way_other:
                mCashWay = CASH_WAY_OTHER;
                tvZfbDesc.setVisibility(View.GONE);
                llOtherDesc.setVisibility(View.VISIBLE);
                cbWayZfb.setChecked(false);
                cbWayOther.setChecked(true);
                break;
            // Both links open the binding screen; aliAccountChange reloads the page when a
            // SettingChangeEvent with value 5 or 6 arrives.
            case R.id.tv_zfb_change_single:
            case R.id.tv_zfb_change:
                NewBindAliAccountActivity.goToPage(this);
                break;
            case R.id.tv_service_wx_copy:
                AppClipboardUtils.copyText(serviceWeixin);
                break;
            case R.id.tv_service_qq_copy:
                AppClipboardUtils.copyText(serviceQq);
                break;
            // Opens the current tab's help link only if that tab's bean is loaded and carries a
            // TakeMsgUrl; otherwise the tap does nothing.
            case R.id.tv_problem:
                if (mCashType == CASH_TYPE_TAOBAO && taoBaoCashInfoBean != null
                        && StringUtils.isNotNull(taoBaoCashInfoBean.TakeMsgUrl)) {
                    MGRouter.route(this, taoBaoCashInfoBean.TakeMsgUrl);
                    return;
                }
                if (mCashType == CASH_TYPE_OTHER && otherCashInfoBean != null
                        && StringUtils.isNotNull(otherCashInfoBean.TakeMsgUrl)) {
                    MGRouter.route(this, otherCashInfoBean.TakeMsgUrl);
                    return;
                }
                break;
            // Fills in the current tab's full allowed amount. In the other tab, setText also fires
            // the watcher, so a tax estimate follows.
            case R.id.tv_input_all:
                if (mCashType == CASH_TYPE_TAOBAO && taoBaoCashInfoBean != null) {
                    etInput.setText(DataUtils.formatMoneyStr(taoBaoCashInfoBean.AllowTake));
                } else if (mCashType == CASH_TYPE_OTHER && otherCashInfoBean != null) {
                    etInput.setText(DataUtils.formatMoneyStr(otherCashInfoBean.AllowTake));
                }
                break;
            case R.id.tv_commit:
                onCommitCash();
                break;
            // Opens the record list filtered to the current tab.
            case R.id.rl_take_list:
                if (mCashType == CASH_TYPE_TAOBAO) {
                    CashRecordActivity.goPage(this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_TB);
                } else if (mCashType == CASH_TYPE_OTHER) {
                    CashRecordActivity.goPage(this, CashRecordActivity.CASH_RECORD_LIST_PLATFORM_OTHER);
                }
                break;
            case R.id.tv_service:
                // Routes a fixed in-app link through MGRouter.
                String url = "mg://web?action=toWeb&data=%7B%22webUrl%22%3A%22https%3A%2F%2Fw1022.ttkefu.com%2Fk%2Flinkurl%2F%3Ft%3D5J9JCA5%22%2C%22isWKWebView%22%3A1%7D";
                MGRouter.route(this, url);
                break;
            case R.id.iv_course:
                // Opens a page bundled in the app's assets.
                MGWebActivity.goToPage(this, "file:///android_asset/certify/course.html");
                break;
            default:
                break;
        }
    }

    /**
     * @description 显示淘宝提现
     */
    private void showTaobaoCash() {
        // mCashType must be set before etInput.setText(null) below, because that call fires the
        // watcher, which reads the tab.
        mCashType = CASH_TYPE_TAOBAO;

        // Sizes are in pixels converted from 15dp for the selected tab and 13dp for the other, and
        // only the selected tab shows its underline.
        mTaobaoTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(15));
        mTaobaoTabTv.setTextColor(ResUtils.getColor(R.color.color_main_text));
        mTaobaoTabLineV.setVisibility(View.VISIBLE);

        mOtherTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(13));
        mOtherTabTv.setTextColor(ResUtils.getColor(R.color.color_second_text));
        mOtherTabLineV.setVisibility(View.INVISIBLE);

        // This tab hides the receipt notice, the tip blocks, the tax tip and the course image that
        // the other tab shows, and shows the minimum amount line instead.
        receiptNotice.setVisibility(View.GONE);
        mMinCashAmountTv.setVisibility(View.VISIBLE);
        etInput.setText(null);
        tvInputTip.setVisibility(View.GONE);
        llTip.setVisibility(View.GONE);
        llService.setVisibility(View.GONE);
        llTaxBottomTip.setVisibility(View.GONE);
        ivCourse.setVisibility(View.GONE);

        // Renders the cached bean when present; otherwise loads it, which shows the loading state
        // first.
        if (taoBaoCashInfoBean == null) {
            getCashAccountInfo();
        } else {
            handleCashAccountInfo(taoBaoCashInfoBean);
        }
    }

    /**
     * @description 显示其他提现
     */
    private void showOtherCash() {
        mCashType = CASH_TYPE_OTHER;

        mOtherTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(15));
        mOtherTabTv.setTextColor(ResUtils.getColor(R.color.color_main_text));
        mOtherTabLineV.setVisibility(View.VISIBLE);

        mTaobaoTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(13));
        mTaobaoTabTv.setTextColor(ResUtils.getColor(R.color.color_second_text));
        mTaobaoTabLineV.setVisibility(View.INVISIBLE);

        // Mirror of showTaobaoCash, with each block's visibility inverted.
        receiptNotice.setVisibility(View.VISIBLE);
        mMinCashAmountTv.setVisibility(View.GONE);
        etInput.setText(null);
        tvInputTip.setVisibility(View.GONE);
        llTip.setVisibility(View.VISIBLE);
        llService.setVisibility(View.VISIBLE);
        llTaxBottomTip.setVisibility(View.VISIBLE);
        ivCourse.setVisibility(View.VISIBLE);

        if (otherCashInfoBean == null) {
            getCashAccountInfo();
        } else {
            handleCashAccountInfo(otherCashInfoBean);
        }
    }

    /**
     * @description 获取提现账户信息
     */
    final void getCashAccountInfo() {
        // showLoadingView also hides the four main controls through showContentView(int) until a
        // result arrives.
        showLoadingView();
        //淘宝=1，其他=2
        int type = mCashType == CASH_TYPE_TAOBAO ? 1 : 2;
        // The response is stored in the bean field of whichever tab is selected when it arrives,
        // then rendered.
        Api.getUserApi().getAliPayWithdraw(type)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<AliPayWithdrawBean>(this, "加载中...") {
                    @Override
                    public void onSuccess(AliPayWithdrawBean aliPayWithdrawBean) {
                        if (aliPayWithdrawBean != null) {
                            // Keeps the returned account name and account in the "loginMG"
                            // preferences.
                            SpHelper.create("loginMG").putString("alipayName", aliPayWithdrawBean.AlipayName)
                                    .putString("alipayAccount", aliPayWithdrawBean.Alipay).commit();
                        }
                        if (mCashType == CASH_TYPE_TAOBAO) {
                            taoBaoCashInfoBean = aliPayWithdrawBean;
                        } else {
                            otherCashInfoBean = aliPayWithdrawBean;
                        }
                        handleCashAccountInfo(aliPayWithdrawBean);

                        // The agreement dialog appears only when all of these hold: the other tab
                        // is active, IsShowAgreement is 1, the HTML is not empty, and
                        // CashProtocolDialogFragment.isAgreed() is false.
                        if (mCashType == CASH_TYPE_OTHER && aliPayWithdrawBean != null && aliPayWithdrawBean.IsShowAgreement == 1) {
                            String html = aliPayWithdrawBean.AgreementHtml;
                            if (!TextUtils.isEmpty(html) && !CashProtocolDialogFragment.isAgreed()) {
                                CashProtocolDialogFragment.newInstance(html).show(getSupportFragmentManager(), null);
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Errors and a missing network each show their own state view;
                        // exceptionRefreshData retries through getCashAccountInfo.
                        showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        showNetErrorView();
                    }
                });
    }

    /**
     * @Description 从服务器获取推送开关的情况
     */
    private void getPushConfigFromServer() {
        Api.getUserApi()
                .getPushSwitchInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PushSwitchInfoBean>() {
                    @Override
                    public void onSuccess(PushSwitchInfoBean bean) {
                        // Caches four switches under "push_config"; the team and trade switches
                        // are written only when MGUserUtils.getUserType() is not 0. profitPush is
                        // the one read after a withdrawal.
                        SpHelper spHelper = SpHelper.create("push_config");
                        spHelper.putInt("todayPush", bean.OpenHotSale).putInt("activityPush", bean.OpenActivity).commit();
                        if (MGUserUtils.getUserType() != 0) {
                            spHelper.putInt("invitePush", bean.OpenTeam).putInt("profitPush", bean.OpenTrade).commit();
                        }
                    }

                    // Failures are ignored, leaving earlier cached values in place.
                    @Override
                    protected void onException(Throwable e, int code) {

                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {

                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        // A retry from the error views reloads the current tab.
        getCashAccountInfo();
    }

    private void showUpdateEarn(int isEnable, int proxyMultiple, int shopownerMultiple, int allowTake) {
        int userType = MGUserUtils.getUserType();
        int proxyUserType = ProxyUtils.getProxyUserType();
        // The upgrade banner shows only when isEnable is 1, the proxy user type is 6, and the user
        // type is neither 0 nor 5.
        boolean show = isEnable == 1 && (proxyUserType == 6) && userType != 0 && userType != 5;
        llUpdateEarnRoot.setVisibility(show ? View.VISIBLE : View.GONE);

        String prefix = "";
        int multiple = 1;
        // User types 1 and 2 use proxyMultiple, and types 3 and 4 use shopownerMultiple. Any other
        // type gets an empty prefix and a multiple of 1.
        if (userType == 1 || userType == 2) {
            prefix = "升级到店长，预估可得";
            multiple = proxyMultiple;
        } else if (userType == 3 || userType == 4) {
            prefix = "升级到超级店长，预估可得";
            multiple = shopownerMultiple;
        }
        int startIndex = prefix.length();
        // Divides by 10000.0, e.g. allowTake 500 with multiple 3 gives 1500 / 10000.0 = 0.15
        // before formatFloorPrice.
        String money = FormatUtils.formatFloorPrice(allowTake * multiple / 10000.0);
        // startIndex and endIndex bound only the money part, so just the amount is coloured; e.g.
        // a 10-character prefix followed by "0.15" gives the range 10 to 14.
        int endIndex = (prefix + money).length();

        tvUpdateText.setText(StringSpannableUtils.getColorSpannableString(this, startIndex, endIndex, prefix + money, "#E64771", true));

        CashActivity activity = this;
        // The listener is replaced on each call, and MGUserUtils.getGoodsDetailJumpUrl() is read
        // when the button is tapped, not when the banner is built.
        rtvUpdate.setOnClickListener(v -> MGRouter.route(activity, MGUserUtils.getGoodsDetailJumpUrl()));
    }

    /**
     * @description 处理提现账户信息
     */
    private void handleCashAccountInfo(AliPayWithdrawBean bean) {
        // A null bean shows the empty state, which also hides the main controls.
        if (bean == null) {
            showEmptyView();
            return;
        }
        // Must come before the ShowOtherPay branch, because it makes llWayOther visible and that
        // branch may hide it again.
        showContentView();

        mCashAmountTv.setText(DataUtils.formatMoneyStr(bean.AllowTake, true));

        // Without DoubleMultiple, the banner keeps whatever visibility it had before.
        if (bean.DoubleMultiple != null) {
            showUpdateEarn(bean.DoubleMultiple.isEnable, bean.DoubleMultiple.ProxyMultiple, bean.DoubleMultiple.shopownerMultiple, bean.AllowTake);
        }

        // With a bound account, both links read "modify" and the status tag shows verified only
        // when AuthState is 1. Without an account, both links invite binding and the tag is
        // hidden.
        if (StringUtils.isNotNull(bean.Alipay)) {
            tvZfbInfo.setText(FormatUtils.formatAliAccount(bean.Alipay) + "(" + FormatUtils.formatAliName(bean.AlipayName) + ")");
            tvZfbChange.setText("修改");
            tvZfbChangeSingle.setText("修改");

            if (bean.AuthState == 1) {
                tvZfbStatus.setText("已认证");
                tvZfbStatus.setTextColor(ResUtils.getColor(R.color.color_center_pay));
            } else {
                tvZfbStatus.setText("未认证");
                tvZfbStatus.setTextColor(ResUtils.getColor(R.color.color_second_text));
            }
            tvZfbStatus.setVisibility(View.VISIBLE);
        } else {
            tvZfbChange.setText("去绑定");
            tvZfbChangeSingle.setText("去绑定");
            tvZfbInfo.setText("请先绑定提现账号");
            tvZfbStatus.setVisibility(View.GONE);
        }

        // When the second way is offered, mCashWay follows the ALI checkbox, so a choice made
        // earlier survives a reload. Otherwise the way is forced to ALI, and the single link
        // replaces the checkbox and link pair.
        if (bean.ShowOtherPay) {
            mCashWay = cbWayZfb.isChecked() ? CASH_WAY_ALI : CASH_WAY_OTHER;
            llWayOther.setVisibility(View.VISIBLE);
            tvZfbChangeSingle.setVisibility(View.GONE);
            cbWayZfb.setVisibility(View.VISIBLE);
            tvZfbChange.setVisibility(View.VISIBLE);
        } else {
            mCashWay = CASH_WAY_ALI;
            llWayOther.setVisibility(View.GONE);
            tvZfbChangeSingle.setVisibility(View.VISIBLE);
            cbWayZfb.setVisibility(View.GONE);
            tvZfbChange.setVisibility(View.GONE);
        }

        mTvTakeMsg.setText(StringUtils.handlerString(bean.TakeRecordStr));
        mTvState.setText(StringUtils.handlerString(bean.JumpTipsStr));
        // The record row appears only when TakeRecordStr is not empty, so both null and an empty
        // string hide it.
        mTakeList.setVisibility(!TextUtils.isEmpty(bean.TakeRecordStr) ? View.VISIBLE : View.GONE);

        // A zero or negative MiniTake clears the threshold line instead of showing a zero minimum.
        if (bean.MiniTake <= 0) {
            mMinCashAmountTv.setText("");
        } else {
            mMinCashAmountTv.setText("最低提现门槛" + DataUtils.formatMoneyStr(bean.MiniTake) + "元");
        }
    }

    /**
     * @description 提交提现申请
     */
    private void onCommitCash() {
        // Checks run in this order: tracking and the channel record gate for the first tab, then a
        // bound account for the ALI way, then parsing. After that comes the 10-hundredth minimum
        // for ALI, and finally the tab's own minimum or the identity dialog.
        if (mCashType == CASH_TYPE_TAOBAO) {
            GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawTbApplyClicked");
            //判断是否需要渠道备案
            if (MGUserUtils.needChannelRecord()) {
                // A true result from needChannelRecord() stops the submission here.
                return;
            }
        } else {
            GeTuiStatisticsUtils.trackCustomEvent("_mineWithdrawOtherApplyClicked");
        }

        // Only the ALI way needs a bound account; the other way skips this check.
        if (mCashWay == CASH_WAY_ALI && StringUtils.isNull(MGUserUtils.getAlipayAccount())) {
            ToastUtils.showToast("请先绑定支付宝账号");
            return;
        }

        long money;
        String input = etInput.getText().toString();
        try {
            // "8.88" becomes 888. The input is then rewritten in formatted form, which in the
            // other tab also fires the watcher and a new tax estimate.
            money = (long) FormatUtils.multiply(input, "100");
        } catch (NumberFormatException e) {
            //Format number exception
            ToastUtils.showToast("请输入正确的提现金额");
            return;
        }
        etInput.setText(DataUtils.formatMoneyStr(money));

        // 10 hundredths is the 0.1 floor named in the toast; e.g. "0.05" gives 5 and is rejected.
        if (mCashWay == CASH_WAY_ALI && isNoCanCashMoney(money, 10)) {
            ToastUtils.showToast("小于0.1元无法提现，再努力一下吧~");
            return;
        }

        if (mCashType == CASH_TYPE_TAOBAO) {
            // The tab minimum is checked only once its bean has loaded; MiniTake 1000 appears in
            // the toast as 1000 / 100.0 = 10.
            if (taoBaoCashInfoBean != null && isNoCanCashMoney(money, taoBaoCashInfoBean.MiniTake)) {
                ToastUtils.showToast("最低提现门槛" + FormatUtils.formatFloorPrice(taoBaoCashInfoBean.MiniTake / 100.0, false) + "元，继续加油赚钱吧~");
                return;
            }
            realCash(money);
        } else {
            // The other tab always goes through CashIdentityDialog: the left button opens the
            // service route, and only the right button submits.
            long finalMoney = money;
            new CashIdentityDialog().show(getSupportFragmentManager(), new CashIdentityDialog.Listener() {
                @Override
                public void onLeftClick() {
                    MGRouter.route(CashActivity.this, "mg://activity?action=toService");
                }

                @Override
                public void onRightClick() {
                    realCash(finalMoney);
                }
            });
        }
    }

    /**
     * True when money is below min; an equal amount passes, e.g. 10 against 10.
     */
    private boolean isNoCanCashMoney(long money, long min) {
        return money < min;
    }

    /**
     * @description 发起提现请求
     */
    private void realCash(long money) {
        // Sends tab, way and amount; the request runs on a new thread and results come back on the
        // main thread.
        Api.getUserApi().cashAmount(new ProxyCashParam(mCashType, mCashWay, money))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<WithCashResponseInfo>(this, "提现申请中...") {
                    @Override
                    public void onSuccess(WithCashResponseInfo info) {
                        // Branch order matters. For the other tab, IsRealNameAuth values 0, 1 and
                        // 2 and then NeedUploadReceipt are checked before code, so such responses
                        // never reach the success branch. The first tab goes straight to the code
                        // check.
                        if (info == null) {
                            ToastUtils.showToast("提现失败");
                        } else if (mCashType == CASH_TYPE_OTHER && info.IsRealNameAuth == 0) {
                            // With IsRealNameAuth 0, the dialog offers two choices: continue,
                            // which resubmits the same amount through GotoTakeCash with authType
                            // 1, or open verification.
                            CommonAppAlertDialog converDialog = CommonAppAlertDialog.createAlertDialog((Activity) CashActivity.this, "为了您的资金安全,请进行实名认证", info.msg, "去提现", "立即去认证", view -> {
                                //执行提现
                                GotoTakeCash(1, money);
                            }, view -> {
                                //去实名认证
                                UserCertifyActivity.goToPage();
                            });
                            converDialog.setTitleMargin(83, -1)
                                    .setTitleSize(15)
                                    .setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(32))
                                    .setBtMargin(24, 8, 18, 18)
                                    .setLeftButtonColor("#FD1F5D", "#FD1F5D", "#ffffff")
                                    .setDialogHeadIcon(R.drawable.pic_identify, 343, 0.513F, -120);
                            converDialog.show();
                        } else if (mCashType == CASH_TYPE_OTHER && info.IsRealNameAuth == 1) {
                            // With 1, verification is the only choice.
                            CommonAppAlertDialog converDialog = CommonAppAlertDialog.createAlertDialogWithOneButton((Activity) CashActivity.this, "为了您的资金安全,请进行实名认证", info.msg, "立即去认证", view -> {
                                //去实名认证
                                UserCertifyActivity.goToPage();
                            });
                            converDialog.setTitleMargin(83, -1)
                                    .setTitleSize(15)
                                    .setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(32))
                                    .setBtMargin(24, 8, 18, 18)
                                    .setLeftButtonColor("#FD1F5D", "#FD1F5D", "#ffffff")
                                    .setDialogHeadIcon(R.drawable.pic_identify, 343, 0.513F, -120);
                            converDialog.show();
                        } else if (mCashType == CASH_TYPE_OTHER && info.IsRealNameAuth == 2) {
                            // With 2, verification opens at once and the server message is
                            // toasted.
                            UserCertifyActivity.goToPage();
                            ToastUtils.showToast(info.msg, 3);
                        } else if (mCashType == CASH_TYPE_OTHER && info.NeedUploadReceipt == 1) {
                            // Receipt upload takes precedence over reporting success.
                            ReceiptActivity.goToPage(context);
                        } else if (info.code == 0) {
                            // On success, the follow-up flow runs and the current tab is reloaded
                            // so the shown balance updates; the input keeps its text.
                            commitCashApplySuccess(info);
                            getCashAccountInfo();
                        } else {
                            ToastUtils.showToast(info.msg, 3);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        ToastUtils.showToast("提现失败");
                    }
                });
    }


    /**
     * @param authType 认证状态值
     */
    final void GotoTakeCash(int authType, long money) {
        // Resubmits with an explicit authType; on success this path also clears the input before
        // reloading the tab.
        Api.getUserApi().cashAmount(new ProxyCashParam(mCashType, mCashWay, authType, money))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<WithCashResponseInfo>(this, "提现申请中...") {
                    @Override
                    public void onSuccess(WithCashResponseInfo info) {
                        if (info == null) {
                            ToastUtils.showToast("提现失败");
                        } else if (info.code == 0) {
                            commitCashApplySuccess(info);
                            etInput.setText(null);
                            getCashAccountInfo();
                        } else {
                            ToastUtils.showToast(info.msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        ToastUtils.showToast("提现失败");
                    }
                });
    }

    /**
     * @description 提现申请成功
     */
    final void commitCashApplySuccess(WithCashResponseInfo info) {

        // Posted first, so NotifyRefreshProfit subscribers are told whatever follow-up comes next.
        EventBus.getDefault().post(new EventBusActions.NotifyRefreshProfit());

        // Only the ALI way goes through the message and push prompt chain; the other way ends with
        // one of the contact dialogs.
        if (mCashWay == CASH_WAY_ALI) {
            // A server message takes priority over every push prompt.
            if (info.IsShowMessage == 1) {
                showMgWithDrawDialog(info);
            } else {
                if (isOpenNotify()) {
                    SpHelper spHelper = SpHelper.create("push_config");
                    int profitPush = spHelper.getInt("profitPush", 0);
                    // With notifications and profit pushes both on, the favorable dialog appears
                    // only when IsShow is 1, and at most once per app version. The version is
                    // saved before showing, so the dialog does not repeat for that version.
                    if (profitPush == 1) {
                        SpHelper isDialogSpHelper = SpHelper.create("isDialog");
                        String version = AndroidUtils.getAppVersion();
                        String currentVersion = isDialogSpHelper.getString("version", "");
                        if (info.IsShow == 1 && !TextUtils.equals(currentVersion, version)) {
                            isDialogSpHelper.putString("version", version).commit();
                            showFavorableDialog();
                        } else {
                            ToastUtils.showToast("申请成功，请耐心等待打款~");
                        }

                    } else {
                        // -1 means no cancel is recorded. A recorded cancel whose time distance
                        // from now is below 15 suppresses the in-app prompt, leaving only the
                        // success toast.
                        long endCancelTime = AppConfigUtils.getLong(NEW_MG_PUSH_END_CANCEL, -1);
                        if (endCancelTime != -1 && DateUtils.getTimeDistance(endCancelTime, System.currentTimeMillis()) < 15) {
                            ToastUtils.showToast("申请成功，请耐心等待打款~");
                        } else {
                            showMgPushSettingDialog();
                        }
                    }
                } else {
                    long endCancelTime = AppConfigUtils.getLong(NEW_PUSH_END_CANCEL, -1);
                    // Same rule as above, applied to the system notification prompt and its own
                    // key.
                    if (endCancelTime != -1 && DateUtils.getTimeDistance(endCancelTime, System.currentTimeMillis()) < 15) {
                        ToastUtils.showToast("申请成功，请耐心等待打款~");
                    } else {
                        // The flag lets onResume sync the profit switch after this prompt.
                        isOpenSystemNotifyDialog = true;
                        showSystemPushDialog();
                    }
                }
            }
        } else {
            // A stored account leads to the service dialog; without one, the user is asked to
            // enter theirs.
            final String wxCode = MGUserUtils.getWeixinAccount();
            if (StringUtils.isNotNull(wxCode)) {
                showServiceInfoDialog();
            } else {
                showUserWxInputDialog(wxCode);
            }
        }
    }

    /**
     * Shows the title and message carried by the withdrawal response.
     */
    private void showMgWithDrawDialog(WithCashResponseInfo info) {
        AppWithDrawDialogFragment appWithDialogFragment = new AppWithDrawDialogFragment();
        appWithDialogFragment.setTitle(info.ShowMessageTitle);
        appWithDialogFragment.setContent(info.ShowMessage);
        appWithDialogFragment.show(getSupportFragmentManager(), "AppWithDialogFragment");
    }

    /**
     * @Description: 判断是否打开通知
     */
    private boolean isOpenNotify() {
        return NotifyUtil.isNotificationEnabled();
    }

    /**
     * @Description 请求用户开启系统通知弹框
     */
    private void showSystemPushDialog() {
        OpenSystemPushDialog systemPushDialog = OpenSystemPushDialog.createOpenPushDialog(this);
        systemPushDialog.setActivity(this);
        // The animation resource is chosen by PhoneBrandUtils.isVIVO().
        systemPushDialog.setGIF(PhoneBrandUtils.isVIVO() ? R.drawable.vivo : R.drawable.notify_gif);
        systemPushDialog.setDialogCancel(v -> AppConfigUtils.putLong(NEW_PUSH_END_CANCEL, System.currentTimeMillis()));
        // Resetting to -1 before showing means only a cancel of this showing starts a new quiet
        // period.
        AppConfigUtils.putLong(NEW_PUSH_END_CANCEL, -1);
        systemPushDialog.show();
    }

    /**
     * @Description 请求用户开启应用内自定义的通知弹框
     */
    private void showMgPushSettingDialog() {
        OpenMgPushSettingDialog mgPushSettingDialog = OpenMgPushSettingDialog.newInstance("收益通知");
        mgPushSettingDialog.setDialogCancel(v -> AppConfigUtils.putLong(NEW_MG_PUSH_END_CANCEL, System.currentTimeMillis()));
        AppConfigUtils.putLong(NEW_MG_PUSH_END_CANCEL, -1);
        mgPushSettingDialog.show(getSupportFragmentManager(), "OpenMgPushSettingDialog");
    }

    private void showUserWxInputDialog(String wxCode) {
        // The dialog appears only when StringUtils.isNull(wxCode) is true, which is the only case
        // in which the caller reaches here; it also receives this activity.
        if (StringUtils.isNull(wxCode)) {
            CashUserWxDialog cashUserWxDialog = CashUserWxDialog.newInstance(wxCode);
            cashUserWxDialog.setCashActivity(this);
            cashUserWxDialog.show(getSupportFragmentManager(), "CashUserWxDialog");
        }
    }

    public void showServiceInfoDialog() {
        CashServiceWxDialog cashServiceWxDialog = CashServiceWxDialog.newInstance();
        cashServiceWxDialog.show(getSupportFragmentManager(), "CashServiceWxDialog");
    }

    private void showFavorableDialog() {
        AppFavorableDialogFragment appFavorableDialogFragment = new AppFavorableDialogFragment();
        // The button only dismisses the dialog.
        appFavorableDialogFragment.setBtnClick(v -> {
            appFavorableDialogFragment.dismiss();
        });
        appFavorableDialogFragment.show(getSupportFragmentManager(), "AppFavorableDialogFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenSystemNotifyDialog) {
            // The flag is cleared before saving, so the sync runs once per prompt.
            isOpenSystemNotifyDialog = false;
            saveMgPushConfig();
        }
    }

    /**
     * @Description 保存应用内收益推送配置
     */
    private void saveMgPushConfig() {
        //判断系统通知是否打开
        if (isOpenNotify()) {
            final SpHelper spHelper = SpHelper.create("push_config");
            // The server is updated only when notifications are now enabled and the cached
            // profitPush is not 1. The cache is set to 1 only after the server accepts.
            if (spHelper.getInt("profitPush", 0) != 1) {
                PushSwitchInfoParams infoParam = new PushSwitchInfoParams(1, 1);
                Api.getUserApi().savePushSwitchInfo(infoParam)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<GetDeviceInfoBean>() {
                            @Override
                            public void onSuccess(GetDeviceInfoBean bean) {
                                spHelper.putInt("profitPush", 1).commit();
                            }

                            @Override
                            public void onException(Throwable e, int code) {

                            }

                            @Override
                            protected void onNetWorkException(NoNetworkException e) {

                            }
                        });
            }
        }
    }


    @Subscribe
    public void aliAccountChange(SettingChangeEvent changeEvent) {
        // Values 5 and 6 reload the current tab only; the other tab's cached bean is left as is.
        if (changeEvent.getInt() == 6 || changeEvent.getInt() == 5) {
            getCashAccountInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Each non-content state also hides the way rows, the help link and the submit button, so
        // none of them can be tapped before data has loaded.
        showContentView(View.GONE);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        showContentView(View.GONE);
    }

    @Override
    public void showExceptionView() {
        super.showExceptionView();
        showContentView(View.GONE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        showContentView(View.GONE);
    }

    @Override
    public void showContentView() {
        super.showContentView();
        showContentView(View.VISIBLE);
    }

    /**
     * The four controls whose visibility follows the page state; handleCashAccountInfo may hide
     * llWayOther again afterwards.
     */
    private void showContentView(int visibility) {
        rlWayZfb.setVisibility(visibility);
        llWayOther.setVisibility(visibility);
        tvCashProblem.setVisibility(visibility);
        tvCommitApply.setVisibility(visibility);
    }
}
