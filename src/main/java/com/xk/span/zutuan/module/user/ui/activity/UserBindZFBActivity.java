/*
 * Lets the user bind or change a payment account by entering a real name, an account, an optional
 * WeChat id and a mobile number, then confirming with an SMS-style verification code. initData
 * preloads any saved values from the "loginMG" preferences and fills the fields. getAuthCode
 * validates the input, starts a 60-second countdown that blocks repeat requests, and asks the
 * server for a code. bindZFB submits everything. A CheckResult of 2 triggers an authorisation flow
 * whose code is stored in aliAuthCode, and bindZFB then runs again. Success persists the values,
 * posts SettingChangeEvents and finishes the activity.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.AliAuthBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.param.AliPayCodeParam;
import com.xk.span.zutuan.bean.param.AliSetPayCodeParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.constant.ACRequestCode;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AliPayUtils;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.AliAuthTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The shared fields alipayAccount, alipayName, weixin and mobile start as the saved values, and
 * checkValidValue overwrites them with the typed text. From then on, the button background choice
 * and the request parameters follow the edited values, not the stored ones.
 */
public class UserBindZFBActivity extends BaseXswActivity {

    private CommonTitle commonTitle;
    private EditText etRealName;
    private EditText etZFBAccount;
    private EditText etWeiXin;
    private EditText etMobile;
    private EditText etAuthCode;
    private ShapeTextView stvAuthCode;
    private TextView stvBindZFB;
    private AliAuthTextView aliAuthTextView;
    private TextView tvHint;

    private String alipayAccount;
    private String alipayName;
    private String weixin;
    private String mobile;
    /**
     * canGetAuthCode, delayTime and getAuthCodeTimerSub together form the countdown state. Each of
     * them is restored only by resetAuthCodeTimer.
     */
    private boolean canGetAuthCode = true;
    private GetAuthCodeTimerSub getAuthCodeTimerSub;
    private int delayTime = 60;
    /**
     * Set just before the bind request is sent and cleared in both request callbacks, so a second
     * tap during a request is ignored.
     */
    private boolean isRequesting;

    /**
     * Holds the authorisation code from the CheckResult 2 flow and is sent with every bind
     * request. A non-empty value on success marks the account as authorised. A failed bind clears
     * it, so the next attempt starts without it.
     */
    private String aliAuthCode = "";
    private int requestCode;

    /**
     * Tags the intent with REQUEST_CODE_BIND_ALIPAY. initData reads the tag back, and a successful
     * bind sets RESULT_OK only when the tag is present.
     */
    public static void goToPageForResult(Activity activity) {
        Intent intent = new Intent(activity, UserBindZFBActivity.class);
        intent.putExtra("requestCode", ACRequestCode.REQUEST_CODE_BIND_ALIPAY);
        activity.startActivityForResult(intent, ACRequestCode.REQUEST_CODE_BIND_ALIPAY);
    }

    /**
     * When isActivityNotFinished accepts the context, it starts the screen directly. A context for
     * which isActivityContext is false needs FLAG_ACTIVITY_NEW_TASK, because Android only allows
     * starting an activity from outside an activity as a new task. A context that fails both
     * checks starts nothing.
     */
    public static void goToPage(Context context) {
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, UserBindZFBActivity.class));
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, UserBindZFBActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        commonTitle = findViewById(R.id.title);
        etRealName = findViewById(R.id.et_real_name);
        etZFBAccount = findViewById(R.id.et_zfb_account);
        etWeiXin = findViewById(R.id.et_weixin);
        etMobile = findViewById(R.id.et_mobile);

        etAuthCode = findViewById(R.id.et_auth_code);
        stvAuthCode = findViewById(R.id.stv_auth_code);

        stvBindZFB = findViewById(R.id.stv_bind_zfb);
        aliAuthTextView = findViewById(R.id.tv_ali_auth);
        tvHint = findViewById(R.id.tv_hint);
        StatusBarUtil.setActivityLightWhite(this);
        // The focus request is delayed 50 ms after view setup. It is skipped when
        // isActivityNotFinished() is false by the time it runs.
        MainThreadHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityNotFinished())
                    return;
                etRealName.requestFocus();
            }
        }, 50);
    }

    @Override
    protected void initData() {
        // Yields 0 when the screen was opened through goToPage, which keeps setResult from being
        // called later.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        SpHelper spHelper = SpHelper.create("loginMG");
        alipayAccount = spHelper.getString("alipayAccount", "");
        // A saved account means the title reads as an edit rather than a first binding.
        if (!TextUtils.isEmpty(alipayAccount)) {
            commonTitle.setTitleName("支付宝修改");
        } else {
            commonTitle.setTitleName("支付宝绑定");
        }
        alipayName = spHelper.getString("alipayName", "");
        weixin = spHelper.getString("weiXin", "");
        mobile = spHelper.getString("mobile", "");

        initAliPayState();
        setCommitButtonUnSelect();
    }

    /**
     * With no saved account, the auth badge is hidden and the fields stay empty. Otherwise the
     * fields are filled, and the mobile field can be edited only when no mobile number was saved.
     * The badge's selected state comes from the locally stored auth state, not from the server.
     */
    private void initAliPayState() {
        if (TextUtils.isEmpty(alipayAccount)) {
            aliAuthTextView.setVisibility(View.INVISIBLE);
            return;
        }
        stateAliAccount();
        etMobile.setEnabled(TextUtils.isEmpty(mobile));
        //已经绑定好了的支付宝，优先拿本地保存的认证状态
        aliAuthTextView.setSelected(MGUserUtils.getAliPayAuthState());
    }

    /**
     * The tags keep the saved values even after the user edits the text. getAlipayAccount and
     * getAlipayName fall back to these tags when the visible text contains '*'. The tags are set
     * only here, so they exist only when a saved account was found.
     */
    private void stateAliAccount() {
        etRealName.setTag(R.id.ali_name, alipayName);
        etZFBAccount.setTag(R.id.ali_account, alipayAccount);
        etWeiXin.setTag(R.id.ali_wx, weixin);
        etMobile.setTag(R.id.ali_phone, mobile);

        etZFBAccount.setText(alipayAccount);
        etRealName.setText(alipayName);
        etWeiXin.setText(weixin);
        etMobile.setText(mobile);

        // Places the cursor after the prefilled name, so typing appends to it.
        etRealName.setSelection(alipayName.length());
    }

    @Override
    protected void initListener() {
        super.initListener();
        stvBindZFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindZFB();
            }
        });
        stvAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });
        findViewById(R.id.tv_hint_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationActivity.Event.post(UserBindZFBActivity.this, "frgment_code_explain_tag");
            }
        });
        etAuthCode.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Two or more characters highlight the submit button and reveal the hint. Deleting
                // back to one or zero characters switches only the button back, so the hint stays
                // visible.
                if (s.length() > 1) {
                    tvHint.setVisibility(View.VISIBLE);
                    setCommitButtonSelect();
                } else {
                    setCommitButtonUnSelect();
                }
            }
        });
    }

    /**
     * Chooses the idle background. With no account in alipayAccount, or with one whose stored auth
     * state is false, the result is zfb_change. Only an account whose auth state is true gets
     * phonenumber_submit.
     */
    private void setCommitButtonUnSelect() {
        if (TextUtils.isEmpty(alipayAccount)) {
            stvBindZFB.setBackgroundResource(R.mipmap.zfb_change);
        } else {
            stvBindZFB.setBackgroundResource(MGUserUtils.getAliPayAuthState() ? R.mipmap.phonenumber_submit : R.mipmap.zfb_change);
        }
    }

    /**
     * Mirrors setCommitButtonUnSelect for the highlighted state. zfb_update is used only when an
     * account is present and its auth state is true; every other case gets zfb_change_select.
     */
    private void setCommitButtonSelect() {
        if (TextUtils.isEmpty(alipayAccount)) {
            stvBindZFB.setBackgroundResource(R.mipmap.zfb_change_select);
        } else {
            stvBindZFB.setBackgroundResource(MGUserUtils.getAliPayAuthState() ? R.mipmap.zfb_update : R.mipmap.zfb_change_select);
        }
    }

    /**
     * Validates fields in order: name, account, then mobile, showing one toast and stopping at the
     * first empty value. The WeChat id may be empty. Each field read is copied into its shared
     * field before its own check, so a failed check can still leave earlier fields updated.
     */
    private boolean checkValidValue() {
        alipayName = etRealName.getText().toString();
        if (TextUtils.isEmpty(alipayName)) {
            ToastUtils.showToast("请输入支付宝认证的真实姓名");
            return false;
        }

        alipayAccount = etZFBAccount.getText().toString();
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtils.showToast("请输入支付宝账号");
            return false;
        }

        weixin = etWeiXin.getText().toString();
        mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Runs the checks before the isRequesting guard, so the user gets validation toasts even
     * during a pending request. The mobile and WeChat values are sent as typed, while the name and
     * account go through the masked-value fallbacks.
     */
    private void bindZFB() {
        if (!checkValidValue()) {
            return;
        }
        String authCode = etAuthCode.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        if (isRequesting) {
            return;
        }
        isRequesting = true;
        KeyBoardUtils.hideSoftKeyboard(this, etRealName);
        AliSetPayCodeParam param = new AliSetPayCodeParam(mobile, getAlipayName(), getAlipayAccount(), weixin, authCode, aliAuthCode);
        Api.getUserApi().postSetAlipay(param)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {

                    @Override
                    public void onSuccess(ResponseData data) {
                        // isRequesting is not cleared when the activity has gone away; this
                        // matters only if the same instance is reused.
                        if (!isActivityNotFinished())
                            return;
                        isRequesting = false;
                        if (data == null) {
                            return;
                        }
                        if (data.CheckResult == 1) { //绑定成功
                            ToastUtils.showToast(data.Message);
                            // Only the account, name and WeChat id are written back. The mobile
                            // value is not saved here.
                            SpHelper.create("loginMG")
                                    .putString("alipayAccount", getAlipayAccount())
                                    .putString("alipayName", getAlipayName())
                                    .putString("weiXin", weixin)
                                    .commit();
                            EventBus.getDefault().post(new SettingChangeEvent(5));
                            if (requestCode == ACRequestCode.REQUEST_CODE_BIND_ALIPAY) {
                                setResult(Activity.RESULT_OK);
                            }
                            if (!TextUtils.isEmpty(aliAuthCode)) {
                                MGUserUtils.setAliPayAuthState(true);
                                EventBus.getDefault().post(new SettingChangeEvent(6));
                            }
                            finish();
                        } else if (data.CheckResult == 2) { //需要支付宝认证
                            // isRequesting was already cleared above, so the repeated bindZFB call
                            // passes its guard and sends a new request carrying the fresh
                            // aliAuthCode.
                            AliPayUtils.authPay(UserBindZFBActivity.this, new AliPayUtils.AliAuthCallback() {
                                @Override
                                public void onSuccess(AliAuthBean authBean) {
                                    super.onSuccess(authBean);
                                    aliAuthCode = authBean.auth_code;
                                    MGUserUtils.saveAliAuthCode(aliAuthCode);
                                    //重复提交请求
                                    bindZFB();
                                }
                            });
                        } else {
                            aliAuthCode = "";
                            showErrorDialog(data.Message, data.DoubtUrl);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        isRequesting = false;
                    }
                });
    }

    /**
     * The help button gets an empty label when there is no help URL. Its handler opens doubtUrl in
     * a web page and dismisses the dialog, while the other button only dismisses it.
     */
    private void showErrorDialog(String message, String doubtUrl) {
        KeyBoardUtils.hideSoftKeyboard(this, etRealName);
        AppAlertDialog.createAlertDialog(this, "认证失败", message, TextUtils.isEmpty(doubtUrl) ? "" : "查看帮助", "立即修改", new AppAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(AppAlertDialog dialog) {
                MGWebActivity.goToPage(UserBindZFBActivity.this, doubtUrl);
                dialog.dismiss();
            }
        }, new AppAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(AppAlertDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private String getAlipayAccount() {
        String alipayAccount = etZFBAccount.getText().toString().trim();
        if (alipayAccount.contains("*")) {
            return (String) etZFBAccount.getTag(R.id.ali_account);
        }
        return alipayAccount;
    }

    private String getAlipayName() {
        String name = etRealName.getText().toString().trim();
        if (name.contains("*")) {
            return (String) etRealName.getTag(R.id.ali_name);
        }
        return name;
    }

    @Override
    public int initResId() {
        return R.layout.activity_user_bind_zfb;
    }

    /**
     * Does nothing while a countdown is running. The countdown starts before the server replies.
     * It is cancelled when the request fails or returns a CheckResult other than 1. A null
     * response only shows a toast, so the countdown keeps running.
     */
    private void getAuthCode() {
        if (canGetAuthCode) {
            if (!checkValidValue()) {
                return;
            }
            canGetAuthCode = false;
            // Unbinds any earlier observer so that two intervals never decrement delayTime at the
            // same time.
            if (getAuthCodeTimerSub != null) {
                getAuthCodeTimerSub.unbind();
                getAuthCodeTimerSub = null;
            }
            getAuthCodeTimerSub = new GetAuthCodeTimerSub();
            // Ticks are produced on an io thread but delivered on the main thread, so the observer
            // can update the button text directly.
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getAuthCodeTimerSub);

            stvAuthCode.setTextColor(Color.LTGRAY);
            stvAuthCode.setStrokeColor(Color.LTGRAY);
            stvAuthCode.setText(delayTime + "s");

            AliPayCodeParam aliPayCodeParam = new AliPayCodeParam(mobile, getAlipayName(), getAlipayAccount(), weixin);
            Api.getUserApi().postAliPayCode(aliPayCodeParam).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    if (!isActivityNotFinished())
                        return;
                    if (data == null) {
                        ToastUtils.showToast("获取验证码失败!");
                    } else if (data.CheckResult != 1) {
                        resetAuthCodeTimer();
                        ToastUtils.showToast(data.Message);
                    } else {
                        ToastUtils.showToast("发送验证码成功!");
                    }
                }

                @Override
                public void onException(Throwable e, int code) {
                    resetAuthCodeTimer();
                }
            });
        }
    }

    /**
     * Counts down once per tick. With delayTime at 60, the button shows "60s" right away, then
     * "59s" after the first tick. On the 60th tick delayTime reaches 0, and resetAuthCodeTimer
     * restores the label and sets delayTime back to 60.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long> {

        @Override
        protected void onSuccess(Long aLong) {
            delayTime--;
            if (delayTime <= 0) {
                resetAuthCodeTimer();
            } else {
                stvAuthCode.setText(delayTime + "s");
            }
        }
    }

    /**
     * Restores every piece of countdown state: the request permission, the label, the accent
     * colour and the 60-second start value. It unbinds the timer observer but leaves the reference
     * in place; getAuthCode replaces that reference on the next request.
     */
    private void resetAuthCodeTimer() {
        canGetAuthCode = true;
        stvAuthCode.setText("获取验证码");
        stvAuthCode.setTextColor(0xffcc0249);
        stvAuthCode.setStrokeColor(0xffcc0249);
        delayTime = 60;
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
        }
    }
}
