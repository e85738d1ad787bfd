/*
 * Shows the quick login screen and sends the user into one of three flows: one-key phone login
 * through JVerificationInterface, WX authorization followed by a server login, or registration
 * through an invite code page. Each button first goes through
 * SdkInitAndPrivacyHelp.showPrivacyDialog, and the one-key paths also check that the verify SDK is
 * initialised and usable, falling back to UserLoginRegisterActivity when it is not. A successful
 * server login saves user and relation info through MGUserUtils, posts EventBusActions.AppLoginIn
 * and restarts the app through SplashActivity with the returned Token. A WX LoginResult of 3 leads
 * into registerVefity, which runs a second one-key auth to register the phone, and "already
 * registered" outcomes open dialogs that can re-enter phoneLogin(false). The activity registers
 * with EventBus in initData and unregisters in onDestroy, so registerChange receives
 * JgAccountAlready events only while it is alive.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import com.xk.span.zutuan.bean.param.JgLoginParam;
import com.xk.span.zutuan.bean.param.JgTokenRegisterParam;
import com.xk.span.zutuan.bean.param.LoginResponseBean;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.JVerifyUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.exception.LoginException;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 快速登录
 */

public class UserQuickLoginActivity extends BaseXswActivity {
    /**
     * Invite code from the "red_packet_secret_inventcode" extra, which only goToPageRedPacket puts
     * in. The other launchers leave it null, because getStringExtra returns null for a missing
     * key. When it is non-empty, the register button skips the invite code page and opens
     * UserLoginRegisterActivity in mode 1 with this code.
     */
    private String kl_invet_code;
    /**
     * Read from the intent, defaulting to false, and passed on to most follow-up pages and to
     * MGUserUtils.saveUserInfo. The fallbacks inside registerVefity and its custom view pass a
     * literal true instead.
     */
    boolean waitingCleanLoginInfo;

    @Override
    public void initView() {
        // An inline progress view used only by the WX flow, separate from the dialog driven by
        // showLoadingDialog and hideLoadingDialog.
        pbLoading = findViewById(R.id.pb_loading);
    }

    /**
     * Holds the last jgRegister response. It is assigned in onSuccess before any of its fields are
     * inspected.
     */
    JgTokenRegisterParam.JgTokenRegisterResponse mRegisterJgInfo;
    /**
     * Kept in a field so that the button lambdas built inside createAlertDialog can dismiss the
     * dialog later. By the time a button is tapped, the assignment has completed.
     */
    AppAlertDialog registerDialog;

    @Override
    protected void initData() {
        // If the intent is null, the fields keep their Java defaults: fromPage 0, strings null,
        // waitingCleanLoginInfo false.
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getIntExtra("fromPage", 0);
            logRegExCommand = intent.getStringExtra("logRegExCommand");
            kl_invet_code = intent.getStringExtra("red_packet_secret_inventcode");
            waitingCleanLoginInfo = intent.getBooleanExtra("waitingCleanLoginInfo", false);

        }

        // Must be balanced by the unregister call in onDestroy. Without it, registerChange would
        // never receive JgAccountAlready events.
        EventBus.getDefault().register(this);
        StatusBarUtil.setActivityLightWhite(this); //白底、黑字
        // Records that the screen was shown. The device and source helpers are called with false
        // here, while the success events later call them with true.
        GeTuiStatisticsUtils.trackCustomEvent("_loginShowed",
                GeTuiStatisticsUtils.createParams()
                        .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(false))
                        .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(false))
                        .getParamsValue());
        // On installs matched by this check the WX row is hidden, so stv_login_wx cannot be tapped
        // there.
        if (AppUtils.isInstalledByZhuoyi(context)) {
            findViewById(R.id.ll_wx).setVisibility(View.GONE);
        }


    }

    @Override
    protected void initListener() {
        super.initListener();
        // These four views are the ones onClick dispatches on. A view added to the layout without
        // being registered here gets no handling.
        ClickUtils.register(this).addOnClickLister()
                .addView(findViewById(R.id.iv_user_quick_login_cancel))
                .addView(findViewById(R.id.stv_login_wx))
                .addView(findViewById(R.id.stv_register))
                .addView(findViewById(R.id.stv_login_mobile))
                .submit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_user_quick_login_cancel) {
            onBackPressed();
        } else if (id == R.id.stv_login_mobile) {
            // The privacy dialog comes first, then the SDK init tip. The tip's isSuccess value is
            // not checked; phoneLogin does its own init check and falls back if the SDK is not
            // ready.
            SdkInitAndPrivacyHelp.showPrivacyDialog(() -> {
                JVerifyUtils.showSdkInitDialogTip((isSuccess) -> {
                    GeTuiStatisticsUtils.trackCustomEvent("_loginMobileClicked");
                    showLoadingDialog("加载中");
                    phoneLogin(true);
                });
            }, this);
        } else if (id == R.id.stv_login_wx) {
            SdkInitAndPrivacyHelp.showPrivacyDialog(() -> {
                GeTuiStatisticsUtils.trackCustomEvent("_loginWechatClicked");
                wxQuickLogin();
            }, this);
        } else if (id == R.id.stv_register) {
            SdkInitAndPrivacyHelp.showPrivacyDialog(() -> {
                GeTuiStatisticsUtils.trackCustomEvent("_loginRegisterClicked");
                // TextUtils.isEmpty treats both null and "" as empty. Either way the user goes to
                // the invite code page; only a real code jumps straight to mode 1 registration.
                if (TextUtils.isEmpty(kl_invet_code)) {
                    UserInviteCodeActivity.goToPage(this, waitingCleanLoginInfo);
                } else {
                    UserLoginRegisterActivity.goToPage(this, 1, kl_invet_code, "", 0, waitingCleanLoginInfo);
                }
            }, this);
        }
    }

    /**
     * Runs one-key login: check SDK readiness, apply the login UI config, open the auth page, and
     * on success exchange the token through jgLogin. checkJgInitStatus only decides whether
     * "_loginOneKeyLoginShowed" is tracked. The button passes true, while the dialog retries pass
     * false, so a retry is not counted as another show.
     */
    private void phoneLogin(boolean checkJgInitStatus) {
        Boolean isSdkInitSuccess = MGUserUtils.getjiguangSdkInitStatus();
        // Both the MGUserUtils init flag and the SDK's own init and verify-enable checks must
        // pass. If either fails, the user gets the manual login page in mode 0, carrying fromPage
        // and logRegExCommand.
        boolean isJgEnable = JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this);
        if (!isJgEnable || !isSdkInitSuccess) {
            hideLoadingDialog();
            UserLoginRegisterActivity.goToPage(this, 0, fromPage, logRegExCommand, waitingCleanLoginInfo);
            return;
        }
        if (checkJgInitStatus) {
            GeTuiStatisticsUtils.trackCustomEvent("_loginOneKeyLoginShowed");
        }
        JVerifyUIConfig.Builder uiBuilder = JVerifyUtils.JgVerifyUiPhoneLogin(this
                , fromPage, logRegExCommand, waitingCleanLoginInfo);
        // Only applied from API 23, the level that introduced dark status bar icons on a light
        // background.
        if (Build.VERSION.SDK_INT >= 23) {
            uiBuilder.setStatusBarColorWithNav(true);
            uiBuilder.setStatusBarDarkMode(true);
        }
        // The custom UI must be set before loginAuth opens the auth page. registerVefity sets a
        // different config, so each path re-applies its own before calling loginAuth.
        JVerificationInterface.setCustomUIWithConfig(uiBuilder.build());
        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the auth page stays open after a result. This is why the result
        // branches below call dismissLoginAuthActivity themselves.
        settings.setAutoFinish(false);//设置登录完成后是否自动关闭授权页
        // 15 * 1000 = 15000 ms, a 15 second limit for the auth attempt.
        settings.setTimeout(15 * 1000);//设置超时时间，单位毫秒
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // The loading dialog shown just below stays up until the auth page reports event
                // code 2; other event codes leave it showing.
                if (cmd == 2) {
                    hideLoadingDialog();
                }
            }
        });
        showLoadingDialog("加载中");
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator, JSONObject json) {
                // The verify token is sent to the server through jgLogin. The request runs on a
                // new thread and its result is observed on the Android main thread, so the UI
                // calls in onSuccess are allowed.
                if (code == 6000) {//验证成功 进行登录
                    final JgLoginParam.JgLoginRequest jgLoginParam = new JgLoginParam.JgLoginRequest(token);
                    Api.getUserApi()
                            .jgLogin(jgLoginParam)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressSubscriber<LoginResponseBean>() {

                                @Override
                                public void onSuccess(LoginResponseBean loginResponseBean) {
                                    hideLoadingDialog();
                                    if (null == loginResponseBean) {
                                        return;
                                    }
                                    JVerificationInterface.dismissLoginAuthActivity();
                                    // LoginResult 1 is a successful login. The order is: save user
                                    // and relation info, clear the TB user info, post AppLoginIn,
                                    // then restart through SplashActivity with the app Token
                                    // before recording the device and the success event.
                                    if (loginResponseBean.LoginResult == 1) {
                                        MGUserUtils.saveUserInfo(loginResponseBean.Mobile, loginResponseBean.UserToken
                                                , loginResponseBean.Token, loginResponseBean.InviteCode, waitingCleanLoginInfo);
                                        MGUserUtils.saveRelationInfo(loginResponseBean.RelationId, loginResponseBean.RelationPId
                                                , loginResponseBean.RelationUrl, loginResponseBean.IsNotChannel);
                                        MGUserUtils.clearTBUserInfo();
                                        EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                                        //去启动页
                                        SplashActivity.goToPage(UserQuickLoginActivity.this, loginResponseBean.Token, true);
                                        //设备绑定
                                        GeTuiStatisticsUtils.deviceRecordOnService(false);
                                        GeTuiStatisticsUtils.trackCustomEvent("_loginLoginSuccess",
                                                GeTuiStatisticsUtils.createParams()
                                                        .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                                        .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                                        .put("type", "一键登录")
                                                        .getParamsValue());
                                    } else {
                                        // Result 4, or a message containing "此手机号未注册", means the
                                        // number is not registered. The dialog is posted on
                                        // ExecUtils.handler 250 ms later, and the auth page is
                                        // dismissed again inside it before the dialog shows.
                                        if (loginResponseBean.LoginResult == 4 || loginResponseBean.Message.contains("此手机号未注册")) {
                                            ExecUtils.handler.postDelayed(() -> {
                                                JVerificationInterface.dismissLoginAuthActivity();
                                                registerDialog = AppAlertDialog.createAlertDialog(UserQuickLoginActivity.this
                                                        , "提示", "该手机号未注册"
                                                        , "更换号码", "去注册"
                                                        , (dialog) -> {
                                                            // The first callback opens manual login in mode 0.
                                                            // The second dismisses the dialog and opens the
                                                            // invite code page to start registration.
                                                            UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 0, waitingCleanLoginInfo);
                                                            registerDialog.dismiss();
                                                        }
                                                        , (dialog) -> {
                                                            registerDialog.dismiss();
                                                            UserInviteCodeActivity.goToPage(UserQuickLoginActivity.this, waitingCleanLoginInfo);
                                                        });
                                                registerDialog.show();
                                            }, 250);
                                        } else {
                                            // Any other non-success result shows the server
                                            // message. The auth page was already dismissed before
                                            // the result check.
                                            ToastUtils.showToast(loginResponseBean.Message);
                                        }
                                    }
                                }

                                @Override
                                public void onException(Throwable throwable, int code) {
                                    // On a network or server exception: show the code, report a
                                    // LoginException through BuglyUtils, close the auth page and
                                    // fall back to manual login with the original fromPage and
                                    // logRegExCommand.
                                    ToastUtils.showToast("网络异常：" + code);
                                    BuglyUtils.postCatchedException(new LoginException("login error", throwable), true);
                                    hideLoadingDialog();
                                    JVerificationInterface.dismissLoginAuthActivity();
                                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 0, fromPage, logRegExCommand, waitingCleanLoginInfo);
                                }
                            });
                } else if (code != 6002) {//其他错误，转到其他登录方式
                    hideLoadingDialog();
                    BuglyUtils.postCatchedException(new LoginException("login error", new Throwable("login error:" + code)), true);
                    JVerificationInterface.dismissLoginAuthActivity(); //失败时销毁授权页面
                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 0, fromPage, logRegExCommand, waitingCleanLoginInfo);
                }
            }
        });
    }


    /**
     * Guards the WX flow against a second tap while a request is in flight. It is cleared in the
     * WXUserUtils callbacks and in the server callbacks below.
     */
    boolean isRequesting;

    /**
     * 微信快速登录
     */
    private void wxQuickLogin() {
        if (isRequesting) {
            ToastUtils.showToast("请求数据中...");
            return;
        }
        // The flag is raised only when the mob SDK reports a successful init. When it does not,
        // repeated taps still reach loginWX.
        if (MGUserUtils.getmobSdkInitStatus()) {
            isRequesting = true;
        }
        WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
            @Override
            public void onSuccess() {
                isRequesting = false;
                // The login reads refreshToken and unionid from the "loginWX" SpHelper store. Both
                // must be non-empty before the server call is made; otherwise a toast is shown and
                // the spinner is never started.
                SpHelper spHelper = SpHelper.create("loginWX");
                String refreshToken = spHelper.getString("refreshToken", "");
                String unionid = spHelper.getString("unionid", "");
                if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(unionid)) {
                    ToastUtils.showToast("授权信息为空!");
                    return;
                }
                pbLoading.setVisibility(View.VISIBLE);
                WxLoginParam.WxLoginRequest wxLoginParam = new WxLoginParam.WxLoginRequest(refreshToken, unionid);
                Api.getUserApi()
                        .wxLogin(wxLoginParam)
                        .compose(RxUtil.<WxLoginParam.WxLoginResponse>rxScheduler())
                        .subscribe(new ProgressSubscriber<WxLoginParam.WxLoginResponse>() {
                            @Override
                            public void onSuccess(WxLoginParam.WxLoginResponse wxLoginResponse) {
                                isRequesting = false;
                                if (null == wxLoginResponse) {
                                    return;
                                }
                                // Once the activity is finishing, its views are not touched. In
                                // onSuccess, isRequesting is reset before this check; in
                                // onException it is reset only after the check passes.
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                pbLoading.setVisibility(View.GONE);
                                // Branches on LoginResult: 1 logs in, 0 sends an unregistered WX
                                // user to the WX invite code page, 2 shows the message and logs
                                // out of WX, 3 starts one-key registration, and any other value
                                // opens the plain invite code page.
                                switch (wxLoginResponse.LoginResult) {
                                    case 1:// 登录成功
                                        MGUserUtils.saveUserInfo(wxLoginResponse.Mobile, wxLoginResponse.UserToken, wxLoginResponse.Token,
                                                wxLoginResponse.InviteCode, UserQuickLoginActivity.this.waitingCleanLoginInfo);
                                        MGUserUtils.saveRelationInfo(wxLoginResponse.RelationId, wxLoginResponse.RelationPId, wxLoginResponse.RelationUrl
                                                , wxLoginResponse.IsNotChannel);
                                        MGUserUtils.clearTBUserInfo();
                                        EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                                        SplashActivity.goToPage(UserQuickLoginActivity.this, wxLoginResponse.Token, true);
                                        GeTuiStatisticsUtils.deviceRecordOnService(false);
                                        GeTuiStatisticsUtils.trackCustomEvent("_loginLoginSuccess",
                                                GeTuiStatisticsUtils.createParams()
                                                        .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                                        .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                                        .put("type", "微信登录")
                                                        .getParamsValue());
                                        break;
                                    case 0://微信未注册：走邀请码页面进行注册
                                        UserInviteCodeActivity.goToWxPage(UserQuickLoginActivity.this, waitingCleanLoginInfo);
                                        break;
                                    case 2:
                                        ToastUtils.showToast(wxLoginResponse.Message);
                                        WXUserUtils.logoutWX(null);
                                        break;
                                    case 3:// 一键登录
                                        // After the SDK init tip, the register source is marked as
                                        // WX and the whole response is handed to registerVefity,
                                        // which needs its InviteInfo.
                                        JVerifyUtils.showSdkInitDialogTip((isSuccess) -> {
                                            GeTuiStatisticsUtils.putRegisterSourceWx();
                                            registerVefity(wxLoginResponse);
                                        });
                                        break;
                                    default:
                                        UserInviteCodeActivity.goToPage(UserQuickLoginActivity.this, waitingCleanLoginInfo);
                                        break;
                                }
                            }

                            @Override
                            public void onException(Throwable e, int code) {
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                isRequesting = false;
                                ToastUtils.showToast("请求失败");
                                pbLoading.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onFailure() {
                pbLoading.setVisibility(View.GONE);
                isRequesting = false;
            }
        });
    }


    /**
     * Registers the phone number of a WX user through one-key verification, using the invite code,
     * BefId and UserToken from InviteInfo. Without InviteInfo it only shows a toast. If the SDK is
     * not ready, it opens manual registration in mode 1 with the same three values.
     */
    public void registerVefity(WxLoginParam.WxLoginResponse wxLoginResponse) {
        if (wxLoginResponse.InviteInfo == null) {
            ToastUtils.showToast("数据异常!");
            return;
        }
        WxLoginParam.InviteInfo inviteInfo = wxLoginResponse.InviteInfo;
        showLoadingDialog("加载中");
        Boolean isSdkInitSuccess = MGUserUtils.getjiguangSdkInitStatus();
        boolean isJgEnable = JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this);
        if (!isJgEnable || !isSdkInitSuccess) {
            hideLoadingDialog();
            UserLoginRegisterActivity.goToPage(this, 1, inviteInfo.InviteCode, inviteInfo.UserToken, inviteInfo.BefId, waitingCleanLoginInfo);
            return;
        }
        // Builds a "使用其它号码注册" link for the auth page: 32 dp high, 310 dp from the top,
        // horizontally centred. Tapping it opens manual registration in mode 1.
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32));
        params.topMargin = DensityUtil.dip2px(310);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中显示
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#554D4D"));
        // 13 dp is converted to pixels and set in PX units. The text therefore scales with screen
        // density but ignores the user's font scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(13));
        tv.setText("使用其它号码注册");
        tv.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        // Uses the register UI config rather than the login one from phoneLogin, and adds the
        // custom link to it.
        JVerifyUIConfig.Builder uiBuilder = JVerifyUtils.JgVerifyUiPhoneRegister(this);
        uiBuilder.addCustomView(tv, true, (context, view) -> {
            // This link passes inviteInfo.UserToken like the other fallbacks here.
            UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 1, inviteInfo.InviteCode, inviteInfo.UserToken, inviteInfo.BefId, true);
        });
        if (Build.VERSION.SDK_INT >= 23) {
            uiBuilder.setStatusBarColorWithNav(true);
            uiBuilder.setStatusBarDarkMode(true);
        }
        //快速登录验证
        JVerificationInterface.setCustomUIWithConfig(uiBuilder.build());
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(false);//设置登录完成后是否自动关闭授权页
        settings.setTimeout(15 * 1000);//设置超时时间，单位毫秒
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                if (cmd == 2) {
                    hideLoadingDialog();
                }
            }
        });
        showLoadingDialog("加载中");
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator, JSONObject json) {
                // On 6000, the auth page is closed first. Then jgRegister receives the invite
                // code, BefId, user token, the fresh verify token and the stored WX unionid.
                if (code == 6000) {//验证成功 进行注册
                    JVerificationInterface.dismissLoginAuthActivity();
                    JgTokenRegisterParam.JgTokenRegisterRequest jgTokenRegisterRequest = new JgTokenRegisterParam.JgTokenRegisterRequest(inviteInfo.InviteCode, inviteInfo.BefId, inviteInfo.UserToken, token, WXUserUtils.getWXUnionid());
                    Api.getUserApi()
                            .jgRegister(jgTokenRegisterRequest)
                            .compose(RxUtil.<JgTokenRegisterParam.JgTokenRegisterResponse>rxScheduler())
                            .subscribe(new ProgressSubscriber<JgTokenRegisterParam.JgTokenRegisterResponse>() {

                                @Override
                                public void onSuccess(JgTokenRegisterParam.JgTokenRegisterResponse jgRegisterResult) {
                                    hideLoadingDialog();
                                    mRegisterJgInfo = jgRegisterResult;
                                    if (null != mRegisterJgInfo) {
                                        // RegisterResult 1 saves the user info, clears TB info and
                                        // calls saveHasBindWX(0). The next page then depends on
                                        // whether the response carries a WeiXin value.
                                        if (mRegisterJgInfo.RegisterResult == 1) {
                                            MGUserUtils.saveUserInfo(String.valueOf(mRegisterJgInfo.Mobile)
                                                    , mRegisterJgInfo.UserToken, mRegisterJgInfo.Token, mRegisterJgInfo.InviteCode, waitingCleanLoginInfo);
                                            MGUserUtils.clearTBUserInfo();
                                            MGUserUtils.saveHasBindWX(0);
                                            if (mRegisterJgInfo == null) return;
                                            // With a WeiXin value the user sees the register
                                            // success page; otherwise the app restarts through the
                                            // splash page with the app token.
                                            if (TextUtils.isEmpty(mRegisterJgInfo.WeiXin)) {
                                                SplashActivity.goToPage(UserQuickLoginActivity.this, mRegisterJgInfo.Token, true);
                                            } else {
                                                UserRegisterSuccessActivity.goToPage(UserQuickLoginActivity.this, mRegisterJgInfo.UserToken, mRegisterJgInfo.WeiXin);
                                            }
                                            ToastUtils.showToastLong("注册成功");
                                            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                                            GeTuiStatisticsUtils.deviceRecordOnService(false);
                                            GeTuiStatisticsUtils.trackCustomEvent("_loginRegisterSuccess",
                                                    GeTuiStatisticsUtils.createParams()
                                                            .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                                            .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                                            .put("type", "微信登录")
                                                            .getParamsValue());
                                        } else {
                                            // Result 0, or a message containing "已注册", opens the
                                            // already-registered dialog and returns before the
                                            // toast below. Any other failure closes the activity
                                            // and then shows the server message.
                                            if (mRegisterJgInfo.RegisterResult == 0 || mRegisterJgInfo.Message.contains("已注册")) {
                                                JVerificationInterface.dismissLoginAuthActivity();
                                                wxLogonAccountIsRegister();
                                                return;
                                            } else {
                                                JVerificationInterface.dismissLoginAuthActivity();
                                                finish();
                                            }
                                        }
                                        // Reached after both a success, which has already shown
                                        // "注册成功", and a failure that finished the activity. In
                                        // both cases the server message is shown as a long toast.
                                        ToastUtils.showToastLong(mRegisterJgInfo.Message);
                                    } else {
                                        // A null response falls back to manual registration in
                                        // mode 1 with the invite data and a literal true flag.
                                        JVerificationInterface.dismissLoginAuthActivity();
                                        UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 1, inviteInfo.InviteCode, inviteInfo.UserToken, inviteInfo.BefId, true);
                                    }
                                }

                                @Override
                                public void onException(Throwable throwable, int code) {
                                    hideLoadingDialog();
                                    ToastUtils.showToast("网络异常：" + code);
                                    BuglyUtils.postCatchedException(new LoginException("login error", throwable), true);
                                    JVerificationInterface.dismissLoginAuthActivity();
                                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 1, inviteInfo.InviteCode, inviteInfo.UserToken, inviteInfo.BefId, true);
                                }
                            });
                } else if (code != 6002) {//其他错误，转到其他注册方式
                    hideLoadingDialog();
                    JVerificationInterface.dismissLoginAuthActivity(); //失败时销毁授权页面
                    BuglyUtils.postCatchedException(new LoginException("login error", new Throwable("login error:" + code)), true);
                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 1, inviteInfo.InviteCode, inviteInfo.UserToken, inviteInfo.BefId, true);
                }
            }
        });
    }


    /**
     * Handles a JgAccountAlready event by showing the already-registered dialog after 250 ms. The
     * first option opens mode 1 registration with the event's code, token, befid and isWx values.
     * The second retries one-key login without tracking another show.
     */
    @Subscribe
    public void registerChange(EventBusActions.JgAccountAlready jgAccountAlready) {
        ExecUtils.handler.postDelayed(() -> AppAlertDialog.createAlertDialog(this
                , "提示", "该手机号已注册"
                , "更换账号", "去登录"
                , (dialog) -> {
                    dialog.dismiss();
                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this
                            , 1, jgAccountAlready.code, jgAccountAlready.token, jgAccountAlready.befid, jgAccountAlready.isWx, waitingCleanLoginInfo);
                }
                , (dialog) -> {
                    dialog.dismiss();
                    phoneLogin(false);
                }).show(), 250);

    }


    /**
     * Shows the same already-registered text as registerChange, but immediately and without event
     * data. Its first option opens manual login in mode 0.
     */
    private void wxLogonAccountIsRegister() {
        AppAlertDialog.createAlertDialog(this
                , "提示", "该手机号已注册"
                , "更换账号", "去登录"
                , (dialog) -> {
                    dialog.dismiss();
                    UserLoginRegisterActivity.goToPage(UserQuickLoginActivity.this, 0, waitingCleanLoginInfo);
                }
                , (dialog) -> {
                    dialog.dismiss();
                    phoneLogin(false);
                }).show();
    }


    /**
     * Both come from the intent and are only forwarded: to the login UI builder and to every
     * fallback to manual login in phoneLogin.
     */
    int fromPage;
    String logRegExCommand;
    View pbLoading;


    @Override
    public int initResId() {
        return R.layout.activity_user_quick_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the EventBus no longer holds a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The public overloads all end in the private goToPage. Missing values default to fromPage 0,
     * an empty logRegExCommand and waitingCleanLoginInfo false.
     */
    public static void goToPage(Context context) {
        goToPage(context, 0, "");
    }

    public static void goToPage(Context context, boolean waitingCleanLoginInfo) {
        goToPage(context, 0, "", waitingCleanLoginInfo);
    }

    public static void goToPageRedPacket(Context context, String red_packet_secret, String InviteCode) {
        // Starts the screen only when isActivityNotFinished(context) is true. No fromPage or flag
        // extras are set, so initData falls back to 0 and false, and no FLAG_ACTIVITY_NEW_TASK is
        // added.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, UserQuickLoginActivity.class);
            intent.putExtra("red_packet_secret", red_packet_secret);
            intent.putExtra("red_packet_secret_inventcode", InviteCode);
            context.startActivity(intent);
        }
    }

    /**
     * 进入快速登录页
     *
     * @param context context
     */
    public static void goToPage(Context context, int fromPage, String logRegExCommand) {
        goToPage(context, fromPage, logRegExCommand, false);
    }

    private static void goToPage(Context context, int fromPage, String logRegExCommand, boolean waitingCleanLoginInfo) {
        Intent intent = new Intent(context, UserQuickLoginActivity.class);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("logRegExCommand", logRegExCommand);
        intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the screen in its current task.
        if (!isActivityContext(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
