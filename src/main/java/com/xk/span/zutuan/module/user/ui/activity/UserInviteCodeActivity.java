/*
 * Collects an invite code, checks it with the user API, and leads the user into registration. A
 * code can be typed, or scanned and delivered as a posted QRCodeInfo event; the OK button
 * validates it and calls checkInviteCode, whose CheckResult decides between the register dialog,
 * the login/register page and an error alert. registerVefity runs the one-tap JVerification auth
 * page and registers the returned token through jgRegister. It is started from the "add later"
 * text, from WX bind mode on launch, or by a posted RegisterVefityEvent, and most failures fall
 * back to UserLoginRegisterActivity. A successful registration is kept in mRegisterJgInfo, which
 * goToUserRegisterSuccess reads, sometimes only after userBindWX finishes. EventBus registration
 * made in initView is paired with unregister in onDestroy.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.RegisterVefityEvent;
import com.xk.span.zutuan.bean.param.CodeCheckParam;
import com.xk.span.zutuan.bean.param.JgTokenRegisterParam;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.dialog.UserRegisterDialog;
import com.xk.span.zutuan.module.user.ui.widget.UserInitCdKeyInputLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.JVerifyUtils;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.exception.LoginException;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as click listener both for its own views and for the one-button alert shown when an invite
 * code check fails.
 */
public class UserInviteCodeActivity extends BaseXswActivity implements View.OnClickListener, AppAlertDialog.OnSweetClickListener {

    /**
     * Holds the alert from a failed code check, so that onClick(AppAlertDialog) can dismiss
     * exactly this dialog.
     */
    private AppAlertDialog dialog;

    private UserInitCdKeyInputLay inputLay;

    /**
     * Inviter token and id, read from the intent in WX bind mode or overwritten by a successful
     * code check, then passed on to the register dialog or login page.
     */
    private String mToken;
    private int befId;
    private String mInviteCode;     //输入的邀请码

    /**
     * True while a checkCode request is in flight; both callbacks reset it, so a second tap
     * meanwhile only shows a toast instead of sending a duplicate request.
     */
    private boolean isRequesting = false;
    /**
     * Analytics label for how the code got into the input: "输入" typed, "扫码" scanned, "粘贴" pasted;
     * sent with _inviteCodeTextInputed after a passing check.
     */
    private String mInviteCodeType;

    /**
     * Set true once a scanned code has been placed in the input.
     */
    private boolean isSetInviteCode = false;
    /**
     * Read from the intent only in WX bind mode.
     */
    private String unionId;
    /**
     * Passed through unchanged to MGUserUtils.saveUserInfo and to every
     * UserLoginRegisterActivity.goToPage call from this screen.
     */
    boolean waitingCleanLoginInfo;

    @Override
    public int initResId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {

        // Registered first so onScanInviteCode and registerVefity can receive posted events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        inputLay = findViewById(R.id.invite_code);

        TextView tvAddLater = findViewById(R.id.tv_add_later);
        // The "add later" entry is shown only on HONOR, HW, OPPO and OnePlus devices; elsewhere it
        // is GONE.
        tvAddLater.setVisibility((PhoneBrandUtils.isHONOR() || PhoneBrandUtils.isHW() || PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) ? View.VISIBLE : View.GONE);
        tvAddLater.setOnClickListener(v -> {
            // Starts one-tap registration with no invite code, an empty token and befId 0.
            registerVefity(new RegisterVefityEvent(1, "", "", 0));
        });

        findViewById(R.id.iv_scan).setOnClickListener(this);

        Intent intent = getIntent();

        // Only goToWxPage puts this extra, so screens opened through goToPage run in normal mode.
        isWxBind = intent.getBooleanExtra("wxBind", false);
        waitingCleanLoginInfo = intent.getBooleanExtra("waitingCleanLoginInfo", false);

        if (isWxBind) {
            //微信绑定操作
            unionId = intent.getStringExtra("unionId");
            mInviteCode = intent.getStringExtra("inviteCode");

            // With no invite code in bind mode the method returns here, which also skips the
            // status bar styling below.
            if (TextUtils.isEmpty(mInviteCode))
                return;
            mToken = intent.getStringExtra("userToken");
            befId = intent.getIntExtra("userId", -1);
            // A code is already present, so registration starts directly with the intent's token
            // and userId, which is -1 when the extra is absent.
            registerVefity(new RegisterVefityEvent(1, mInviteCode, mToken, befId));
        }

        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        // The source parameter is "微信登录" in WX bind mode and "注册" otherwise.
        GeTuiStatisticsUtils.trackCustomEvent("_inviteCodePageShowed",
                GeTuiStatisticsUtils.createParams().put("source", isWxBind ? "微信登录" : "注册").getParamsValue());
    }

    @Override
    protected void initListener() {
        // Any edit of the input marks the code as typed.
        inputLay.setTextWatcher(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                mInviteCodeType = "输入";
            }
        });
    }

    /**
     * Receives scan results over EventBus; a null event is ignored.
     */
    @Subscribe
    public void onScanInviteCode(EventBusActions.QRCodeInfo info) {

        if (info != null) {
            isSetInviteCode = true;
            inputLay.setCdKey(info.mQRCode);
            // Assigned after setCdKey, so if setting the text fires the text watcher, its "输入"
            // label is overwritten.
            mInviteCodeType = "扫码";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ok:
                // The click is tracked once validation passes, even when checkInviteCode then
                // returns early because a request is already running.
                if (checkValidValue()) {
                    checkInviteCode();
                    GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeConfirmClicked");
                }
                break;
        }
    }


    /**
     * Re-reads the input on every call; an empty code shows a toast and returns false, but
     * mInviteCode is still left holding that empty value.
     */
    private boolean checkValidValue() {

        mInviteCode = null;
        mInviteCode = inputLay.getEditTextStr();

        if (TextUtils.isEmpty(mInviteCode)) {

            ToastUtils.showToast("邀请码不能为空!");
            return false;
        }

        return true;
    }

    /**
     * Sends the code with the stored WX unionid. CheckResult 1 opens UserRegisterDialog with the
     * inviter's icon and nick, 2 opens the login/register page, and anything else shows the server
     * Message in an alert.
     */
    private void checkInviteCode() {
        if (isRequesting) {
            ToastUtils.showToast("正在请求");
            return;
        }
        isRequesting = true;
        CodeCheckParam.CodeCheckRequest request = new CodeCheckParam.CodeCheckRequest(mInviteCode, WXUserUtils.getWXUnionid());

        Api.getUserApi()
                .checkCode(request)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CodeCheckParam.CodeCheckResponse>() {
                    @Override
                    public void onSuccess(CodeCheckParam.CodeCheckResponse response) {
                        isRequesting = false;
                        // The flag is reset before this check, so later taps are not blocked even
                        // when a finished activity skips the result.
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        // For result 1, befId and mToken are replaced by the inviter data from the
                        // response before the dialog is built from them.
                        if (response.CheckResult == 1) {
                            CodeCheckParam.CheckIconInfo checkIconInfo = response.CheckIconInfo;

                            String headUrl = checkIconInfo.Icon;
                            String nickName = checkIconInfo.Nick;
                            befId = checkIconInfo.BefId;
                            mToken = checkIconInfo.UserToken;

                            UserRegisterDialog.createDialog(UserInviteCodeActivity.this, mInviteCode, headUrl, nickName, mToken, befId).show();
                            GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeTextInputed",
                                    GeTuiStatisticsUtils.createParams("type", mInviteCodeType));

                        } else if (response.CheckResult == 2) {
                            // For result 2 the same inviter fields are taken, but the user goes on
                            // to the login/register page with the current mode flags.
                            CodeCheckParam.CheckIconInfo checkIconInfo = response.CheckIconInfo;
                            befId = checkIconInfo.BefId;
                            mToken = checkIconInfo.UserToken;
                            UserLoginRegisterActivity.goToPage(UserInviteCodeActivity.this, 1,
                                    mInviteCode, mToken, befId, isWxBind, waitingCleanLoginInfo);
                            GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeTextInputed",
                                    GeTuiStatisticsUtils.createParams("type", mInviteCodeType));


                        } else {
                            // For any other result the server Message is shown with "我知道了"; this
                            // activity is the click listener that dismisses it.
                            dialog = AppAlertDialog.createAlertDialogWithOneButton(UserInviteCodeActivity.this, "提示",
                                    response.Message, "我知道了", UserInviteCodeActivity.this);
                            dialog.show();
                            GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeAlertErrorShowed");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                        // On failure only the in-flight flag is cleared, so the user can tap OK
                        // again.
                        isRequesting = false;
                    }
                });
    }

    /**
     * The WX binding prompt shown after a successful one-tap registration outside bind mode; it is
     * made not cancelable.
     */
    AppAlertDialog newDialog;

    /**
     * Runs only once the SDK-init tip callback reports true. If JVerification is ready,
     * verification is enabled and the stored init status is true, it shows the auth page;
     * otherwise it opens the login/register page. The event's code, token and befId are carried
     * into every branch.
     */
    @Subscribe
    public void registerVefity(RegisterVefityEvent event) {

        // Keeps the activity at hand for dialogs built inside the nested anonymous classes below,
        // where this refers to the callback.
        UserInviteCodeActivity that = this;
        JVerifyUtils.showSdkInitDialogTip(isSdkInit -> {
            if (isSdkInit) {
                // The loading dialog is shown here and again before loginAuth; auth page event 2,
                // the result branches or the else branch hide it.
                showLoadingDialog("加载中");
                Boolean isJguang = MGUserUtils.getjiguangSdkInitStatus();
                // If any of the three checks fails, control goes to the else branch, which falls
                // back to the login/register page.
                if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this) && isJguang) {
                    // 授权页上"使用其它号码注册"的入口
                    TextView loginTextView = new TextView(this);
                    // Placed 310dp from the top, centred horizontally and 32dp tall; the 13dp size
                    // is converted to pixels because the unit passed is COMPLEX_UNIT_PX.
                    RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32));
                    textLp.topMargin = DensityUtil.dip2px(310);
                    textLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    loginTextView.setLayoutParams(textLp);
                    loginTextView.setGravity(Gravity.CENTER_VERTICAL);
                    loginTextView.setTextColor(Color.parseColor("#554D4D"));
                    loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(13));
                    loginTextView.setText("使用其它号码注册");
                    loginTextView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);

                    JVerifyUIConfig.Builder builder = JVerifyUtils.JgVerifyUiPhoneRegister(this);

                    // Tapping the custom entry opens the manual login/register page with the
                    // event's code, token and befId.
                    builder.addCustomView(loginTextView, true, (context, v1) -> {
                        UserLoginRegisterActivity.goToPage(this, 1,
                                event.getInventeCode(), event.getToken(), event.getBefid(), isWxBind, waitingCleanLoginInfo);
                    });
                    // The status bar options are applied only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //android6.0版本设置状态栏
                        builder.setStatusBarColorWithNav(true);
                        builder.setStatusBarDarkMode(true);
                    }

                    // The UI config is installed before loginAuth so that the auth page uses it.
                    JVerificationInterface.setCustomUIWithConfig(builder.build());

                    LoginSettings settings = new LoginSettings();
                    // With auto-finish off, the auth page stays open until
                    // dismissLoginAuthActivity is called, as the result branches below do; the
                    // timeout is 15 × 1000 = 15000 ms.
                    settings.setAutoFinish(false);
                    settings.setTimeout(15 * 1000);
                    settings.setAuthPageEventListener(new AuthPageEventListener() {
                        @Override
                        public void onEvent(int cmd, String msg) {
                            // Only event 2 from the auth page hides the loading dialog; every
                            // other event is ignored.
                            if (cmd == 2) {
                                hideLoadingDialog();
                            }
                        }
                    });
                    showLoadingDialog("加载中");
                    JVerificationInterface.loginAuth(this, settings, new VerifyListener() {

                        @Override
                        public void onResult(int code, String content, String operator, JSONObject obj) {
                            // For code 6000 the auth page is closed and content is sent as the
                            // token to jgRegister.
                            if (code == 6000) {
                                JVerificationInterface.dismissLoginAuthActivity();

                                // The request combines the event's invite code, befId and token
                                // with the auth content and the stored WX unionid.
                                JgTokenRegisterParam.JgTokenRegisterRequest request = new JgTokenRegisterParam.JgTokenRegisterRequest(event.getInventeCode(), event.getBefid(),
                                        event.getToken(), content, WXUserUtils.getWXUnionid());

                                Api.getUserApi()
                                        .jgRegister(request)
                                        .compose(RxUtil.rxScheduler())
                                        .subscribe(new ProgressSubscriber<JgTokenRegisterParam.JgTokenRegisterResponse>() {
                                            @Override
                                            public void onSuccess(JgTokenRegisterParam.JgTokenRegisterResponse response) {
                                                hideLoadingDialog();
                                                // Stored in a field because goToUserRegisterSuccess
                                                // reads Token, UserToken and WeiXin later, possibly
                                                // after WX binding has finished.
                                                mRegisterJgInfo = response;
                                                if (mRegisterJgInfo != null) {

                                                    // RegisterResult 1 saves the account, clears the TB
                                                    // user info, then either continues in bind mode or
                                                    // asks whether to bind WX.
                                                    if (mRegisterJgInfo.RegisterResult == 1) {

                                                        // 存储用户的基本信息
                                                        MGUserUtils.saveUserInfo(String.valueOf(mRegisterJgInfo.Mobile),
                                                                mRegisterJgInfo.UserToken, mRegisterJgInfo.Token, mRegisterJgInfo.InviteCode,
                                                                waitingCleanLoginInfo);
                                                        MGUserUtils.clearTBUserInfo();

                                                        if (isWxBind) {
                                                            // In bind mode the bind flag is saved as 0 and the
                                                            // flow goes straight on.
                                                            MGUserUtils.saveHasBindWX(0);
                                                            goToUserRegisterSuccess();
                                                        } else {

                                                            // "暂不绑定" saves bind flag 0 and continues; "立即绑定"
                                                            // starts userBindWX, which continues from its own
                                                            // callbacks.
                                                            newDialog = AppAlertDialog.createAlertDialog(that, "绑定微信", "该手机号尚未绑定微信，建议绑定微信，登录更便捷", "暂不绑定", "立即绑定", dialog -> {
                                                                dialog.dismiss();
                                                                MGUserUtils.saveHasBindWX(0);
                                                                goToUserRegisterSuccess();
                                                            }, dialog -> {
                                                                userBindWX();
                                                            });
                                                            newDialog.setCancelable(false);
                                                            newDialog.show();

                                                        }

                                                        // The toast and AppLoginIn event fire right after
                                                        // the dialog or navigation starts, without waiting
                                                        // for the binding choice.
                                                        ToastUtils.showToastLong("注册成功");
                                                        EventBus.getDefault().post(new EventBusActions.AppLoginIn());

                                                        // Records the device with the service, then tracks
                                                        // the register success as type "一键注册".
                                                        GeTuiStatisticsUtils.deviceRecordOnService(false);
                                                        GeTuiStatisticsUtils.trackCustomEvent("_loginRegisterSuccess", GeTuiStatisticsUtils.createParams()
                                                                .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                                                .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                                                .put("type", "一键注册")
                                                                .getParamsValue());

                                                    } else {
                                                        // A non-zero error code with a message only shows
                                                        // that message; the auth page is not dismissed here
                                                        // and the Message toast below is skipped.
                                                        if (mRegisterJgInfo.code != 0 && StringUtils.isNotNull(mRegisterJgInfo.msg)) {
                                                            ToastUtils.showToast(mRegisterJgInfo.msg);
                                                            return;
                                                        }

                                                        // RegisterResult 0 closes the auth page, posts
                                                        // JgAccountAlready with the event data and mode, and
                                                        // finishes before the Message toast.
                                                        if (mRegisterJgInfo.RegisterResult == 0) {
                                                            JVerificationInterface.dismissLoginAuthActivity();
                                                            EventBus.getDefault().post(new EventBusActions.JgAccountAlready(
                                                                    event.getInventeCode(),
                                                                    event.getToken(),
                                                                    event.getBefid(),
                                                                    isWxBind
                                                            ));
                                                            finish();
                                                            return;

                                                        } else {
                                                            // Any other result closes the auth page and
                                                            // finishes, then falls through to the Message toast.
                                                            JVerificationInterface.dismissLoginAuthActivity();
                                                            finish();
                                                        }
                                                    }
                                                    // Reached after RegisterResult 1 and after results
                                                    // other than 0 that carried no error message.
                                                    ToastUtils.showToastLong(mRegisterJgInfo.Message);
                                                } else {
                                                    // A null response shows "数据异常" and falls back to the
                                                    // login/register page.
                                                    ToastUtils.showToastLong("数据异常");
                                                    JVerificationInterface.dismissLoginAuthActivity();
                                                    UserLoginRegisterActivity.goToPage(UserInviteCodeActivity.this, 1,
                                                            event.getInventeCode(), event.getToken(), event.getBefid(), isWxBind, waitingCleanLoginInfo);
                                                }

                                            }

                                            @Override
                                            public void onException(Throwable throwable, int code) {
                                                // A request failure is reported to Bugly as a
                                                // LoginException, shows the code in a toast and
                                                // falls back to the login/register page.
                                                hideLoadingDialog();
                                                /* 上报异常 */
                                                BuglyUtils.postCatchedException(new LoginException("login error", throwable), true);
                                                ToastUtils.showToast("网络异常：" + code);
                                                JVerificationInterface.dismissLoginAuthActivity();
                                                UserLoginRegisterActivity.goToPage(UserInviteCodeActivity.this, 1,
                                                        event.getInventeCode(), event.getToken(), event.getBefid(), isWxBind, waitingCleanLoginInfo);
                                            }
                                        });
                            } else if (code != 6002) {
                                // Codes other than 6000 and 6002 are reported to Bugly and fall
                                // back to the login/register page; for 6002 this callback neither
                                // hides the loading dialog nor navigates.
                                hideLoadingDialog();
                                BuglyUtils.postCatchedException(new LoginException("login error", new Throwable("login error:" + code)), true);
                                JVerificationInterface.dismissLoginAuthActivity();
                                UserLoginRegisterActivity.goToPage(UserInviteCodeActivity.this, 1,
                                        event.getInventeCode(), event.getToken(), event.getBefid(), isWxBind, waitingCleanLoginInfo);
                            }
                        }
                    });
                } else {
                    // The one-tap path is unavailable, so the loading dialog is hidden and the
                    // manual login/register page opens with the event data.
                    hideLoadingDialog();
                    UserLoginRegisterActivity.goToPage(UserInviteCodeActivity.this, 1,
                            event.getInventeCode(), event.getToken(), event.getBefid(), isWxBind, waitingCleanLoginInfo);
                }
            }
        });
    }

    /**
     * Stays null until a jgRegister call succeeds; goToUserRegisterSuccess does nothing while it
     * is null.
     */
    JgTokenRegisterParam.JgTokenRegisterResponse mRegisterJgInfo;
    boolean isWxBind = false;

    /**
     * Runs WX login, reads refreshToken and unionid from the "loginWX" store and calls wxBind.
     * After a successful bind, a bind error or a WX login failure it goes on to
     * goToUserRegisterSuccess; after empty auth data or an already-bound account it stays on this
     * screen.
     */
    final void userBindWX() {
        UserInviteCodeActivity that = this;

        WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
            @Override
            public void onSuccess() {
                SpHelper helper = SpHelper.create("loginWX");
                String refreshToken = helper.getString("refreshToken", "");
                String unionid = helper.getString("unionid", "");

                // If either value is empty, only a toast is shown and nothing navigates.
                if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(unionid)) {
                    ToastUtils.showToast("授权信息为空!");
                    return;
                }

                WxLoginParam.WxLoginRequest request = new WxLoginParam.WxLoginRequest(refreshToken, unionid);

                Api.getUserApi()
                        .wxBind(request)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<ResponseData>() {
                            @Override
                            public void onSuccess(ResponseData response) {
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                // Result 1 saves bind flag 1 and continues; 0 shows an
                                // already-bound alert whose button only dismisses it; any other
                                // result shows the server Message.
                                if (response.CheckResult == 1) {
                                    MGUserUtils.saveHasBindWX(1);
                                    goToUserRegisterSuccess();

                                } else if (response.CheckResult == 0) {
                                    AppAlertDialog.createAlertDialogWithOneButton(that, "提示", "此微信号已经绑定，请换一个试试", "我知道了",
                                            new AppAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(AppAlertDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).show();

                                } else {
                                    ToastUtils.showToast(response.Message);
                                }
                            }

                            @Override
                            public void onException(Throwable throwable, int code) {
                                // A failed bind request still continues, so the registration
                                // finishes without binding.
                                goToUserRegisterSuccess();
                            }
                        });
            }

            @Override
            public void onFailure() {
                // A failed WX login also continues without binding.
                goToUserRegisterSuccess();
            }
        });
    }

    /**
     * Picks the next page from the stored registration. For example, an empty WeiXin opens
     * SplashActivity with Token and true, while WeiXin "abc" opens UserRegisterSuccessActivity
     * with UserToken and "abc".
     */
    final void goToUserRegisterSuccess() {
        if (mRegisterJgInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mRegisterJgInfo.WeiXin)) {
            SplashActivity.goToPage(UserInviteCodeActivity.this, mRegisterJgInfo.Token, true);

        } else {
            UserRegisterSuccessActivity.goToPage(UserInviteCodeActivity.this, mRegisterJgInfo.UserToken, mRegisterJgInfo.WeiXin);
        }
    }


    /**
     * Checks the current mInviteCode with the same API and shares the isRequesting guard with
     * checkInviteCode. Only on result 1 or 2 does it put the code into the input and label it
     * "粘贴"; it opens no dialog and does not navigate.
     */
    private void checkClipboardInviteCode() {
        if (isRequesting) {
            ToastUtils.showToast("正在请求");
            return;
        }
        isRequesting = true;

        CodeCheckParam.CodeCheckRequest request = new CodeCheckParam.CodeCheckRequest(mInviteCode, WXUserUtils.getWXUnionid());

        Api.getUserApi()
                .checkCode(request)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<CodeCheckParam.CodeCheckResponse>() {
                    @Override
                    public void onSuccess(CodeCheckParam.CodeCheckResponse response) {
                        isRequesting = false;
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        if (response.CheckResult == 1 || response.CheckResult == 2) {
                            inputLay.setCdKey(mInviteCode);
                            mInviteCodeType = "粘贴";
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int code) {
                        isRequesting = false;
                    }
                });
    }

    @Override
    public void onClick(AppAlertDialog dialog) {
        // The dialog argument is ignored; only the stored error alert is dismissed, and only while
        // it is showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Opens the screen in normal mode, but only while the calling context passes
     * isActivityNotFinished.
     */
    public static void goToPage(Context context, boolean waitingCleanLoginInfo) {
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, UserInviteCodeActivity.class);
            intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
            context.startActivity(intent);
        }
    }

    /**
     * Opens in WX bind mode without inviteCode, userToken or userId extras, so initView finds the
     * invite code empty and returns before starting registration.
     */
    public static void goToWxPage(Context context, boolean waitingCleanLoginInfo) {
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, UserInviteCodeActivity.class);
            intent.putExtra("wxBind", true);
            intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
            context.startActivity(intent);
        }
    }
}
