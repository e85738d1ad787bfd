/*
 * Runs a phone-number registration screen where the user enters a number and an SMS or voice code,
 * accepts the agreement, and submits. onCreate reads the arguments, which seed the invite code,
 * the token, befId and a flag that is later passed to saveUserInfo. On submit, proxyLogin
 * validates the input. When no token was supplied, it calls checkCode to get one before
 * registerUser runs. A successful registration saves the user, posts a login event, and then
 * either opens the splash screen or offers to bind WeChat through userBindWX. checkProxyValidValue
 * fills the account field, and the voice-code and register paths share isRequesting to drop
 * repeated taps.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.CodeCheckParam;
import com.xk.span.zutuan.bean.param.RegisterParam;
import com.xk.span.zutuan.bean.param.VoiceCodeParam;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.ui.widget.UserInitMobileInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserRegisterAuthCodeInputLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import org.greenrobot.eventbus.EventBus;

public class UserRegisterFragmentNew extends BaseXswFragment {

  private UserInitMobileInputLay mobileForeignInputLay;
  private UserRegisterAuthCodeInputLay authCodeInputLay;
  private ImageView mBack;
  private TextView mProtocol;
  private View pbLoading;
  private TextView shapeTextView;

  /**
   * Invite code, token and befId come from the arguments; checkCode may replace mToken and mBefId
   * before registerUser sends all three.
   */
  private String mInviteCode;
  private String mToken;
  private int mBefId;

  /**
   * Gate for the submit button; it starts true and is checked in the click listener before
   * proxyLogin runs.
   */
  private boolean isAuthLogin = true;
  private TextView speechAuth;
  /**
   * Set when a voice-code, checkCode or register call starts and cleared in their callbacks; while
   * set, further voice-code and submit taps return without sending a request.
   */
  private boolean isRequesting;
  /**
   * Phone number last read by checkProxyValidValue; every request path calls that check first, so
   * this holds the current input when a request is built.
   */
  private String account;
  /**
   * Result of the last successful register call; goToUserRegisterSuccess reads its Token, so it
   * must be set before any path reaches that method.
   */
  private RegisterParam.RegisterResponse registerInfoV3;
  /**
   * Defaults to "86" until proxyLogin() copies the header from the mobile input. The voice-code
   * request reads the header from the mobile input directly.
   */
  private String mobileCountryCode = "86";
  private CheckBox checkbox;
  private TextView tvPrivacy;
  private AppAlertDialog newDialog;
  /**
   * Read from the arguments in onCreate and passed unchanged to MGUserUtils.saveUserInfo after a
   * successful registration.
   */
  private boolean waitingCleanLoginInfo;

  @Override
  protected int initResId() {
    return R.layout.fragment_user_register_new;
  }

  @Override
  protected void initFragmentData() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments may be absent; the fields then keep their defaults (null strings, befId 0, flag
    // false), and a null token sends proxyLogin through checkCode first.
    Bundle arguments = getArguments();
    if (arguments != null) {
      mInviteCode = arguments.getString("inviteCode");
      mToken = arguments.getString("token");
      mBefId = arguments.getInt("befid", 0);
      waitingCleanLoginInfo = arguments.getBoolean("waitingCleanLoginInfo", false);
    }
  }

  @Override
  protected void initView() {
    pbLoading = findViewById(R.id.pb_loading);
    mobileForeignInputLay = (UserInitMobileInputLay) findViewById(R.id.mil_mobile_foreign);
    authCodeInputLay = (UserRegisterAuthCodeInputLay) findViewById(R.id.acil_auth_code);
    mBack = (ImageView) findViewById(R.id.back);
    shapeTextView = (TextView) findViewById(R.id.stv_login);
    checkbox = (CheckBox) findViewById(R.id.checkbox);
    mProtocol = (TextView) findViewById(R.id.tv_protocal);
    tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
    speechAuth = (TextView) findViewById(R.id.sound);
  }

  @Override
  protected void initListener() {
    mBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
    // Reports false when the number is empty or the agreement is unchecked; otherwise it first
    // hands the widget the country header and the number that checkProxyValidValue just stored in
    // account.
    authCodeInputLay.setAuthCodeListener(() -> {
      if (!checkProxyValidValue()) {
        return false;
      }
      if (!checkCheckboxValue()) {
        return false;
      }
      authCodeInputLay.setRequestParams(mobileForeignInputLay.getMobileHeader(), account);
      return true;
    });

    // Submits only while isAuthLogin is true; proxyLogin does its own input validation.
    shapeTextView.setOnClickListener(v -> {
      if (isAuthLogin) {
        proxyLogin();
      }
    });
    speechAuth.setOnClickListener(v -> requestYuYinCode());

    // The link is built by substituting the H5 domain for the {domain} placeholder, then a click
    // event is tracked.
    mProtocol.setOnClickListener(v -> {
      MGWebActivity.goToPage(onAttachActivity, UrlReplace
          .urlReplace("https://{domain}/ishare/wxsf/zcxy.html", "{domain}", PidDataUtils.getH5Domain()));
      // 点击协议
      GeTuiStatisticsUtils.trackCustomEvent("_loginUserAgreementClicked");
    });

    tvPrivacy.setOnClickListener(v -> {
      MGWebActivity.goToPage(onAttachActivity, UrlReplace
          .urlReplace("https://{domain}/ishare/wxsf/yszc.html", "{domain}", PidDataUtils.getH5Domain()));
      // 点击协议
      GeTuiStatisticsUtils.trackCustomEvent("_loginPrivacyPolicyClicked");
    });

  }

  private void requestYuYinCode() {
    if (!checkProxyValidValue()) {
      return;
    }
    if (!checkCheckboxValue()) {
      return;
    }
    // Shown before the in-flight check; whichever callback of the pending request runs hides it
    // again.
    pbLoading.setVisibility(View.VISIBLE);
    if (isRequesting) {
      return;
    }
    isRequesting = true;
    // The country header comes straight from the mobile input here, not from mobileCountryCode.
    VoiceCodeParam codeParam = new VoiceCodeParam(mobileForeignInputLay.getMobileHeader(), account, 0);
    Api.getUserApi().yuyingCode(codeParam)
        .compose(RxUtil.rxScheduler())
        .subscribe(new ProgressSubscriber<ResponseData>() {
          @Override
          public void onSuccess(ResponseData bean) {
            isRequesting = false;
            // When isActivityNotFinished reports false, the callback stops after clearing the flag
            // and leaves the views untouched.
            if (!isActivityNotFinished()) {
              return;
            }
            pbLoading.setVisibility(View.GONE);
            ToastUtils.showToast(bean.Message);
          }

          @Override
          public void onException(Throwable e, int errortype) {
            isRequesting = false;
            if (!isActivityNotFinished()) {
              return;
            }
            pbLoading.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败!");
          }
        });
  }

  /**
   * Stores the number in the account field as a side effect, so callers must run it before
   * building any request; an empty or null string shows a toast and returns false.
   */
  private boolean checkProxyValidValue() {
    account = mobileForeignInputLay
        .getEditTextStr();
    if (TextUtils.isEmpty(account)) {
      ToastUtils.showToast("请输入手机号!");
      return false;
    }
    return true;
  }

  private boolean checkCheckboxValue() {
    if (!checkbox.isChecked()) {
      ToastUtils.showToast("请阅读并同意相关协议");
      // The privacy row is shaken to point the user at the unchecked box.
      findViewById(R.id.ll_privacy).startAnimation(AnimationUtils.shakeAnimation());
      return false;
    }
    return true;
  }


  /**
   * Opens the splash screen with the registration token; registerInfoV3 is set on every shown
   * caller, since each is reached only after a RegisterResult of 1.
   */
  private void goToUserRegisterSuccess() {
    SplashActivity.goToPage(onAttachActivity, registerInfoV3.Token, true);
  }

  /**
   * 代理登录/注册
   */
  private void proxyLogin() {
    if (!checkProxyValidValue()) {
      return;
    }
    // The order of checks decides which toast appears: empty number first, then empty code, then
    // the unchecked agreement, and only then the in-flight guard.
    String authCode = authCodeInputLay.getEditTextStr();

    if (TextUtils.isEmpty(authCode)) {
      ToastUtils.showToast("验证码不能为空!");
      return;
    }
    if (!checkCheckboxValue()) {
      return;
    }
    if(isRequesting){
      return;
    }

    isRequesting = true;
    pbLoading.setVisibility(View.VISIBLE);
    // Captured here so that registerUser, which may run later from the checkCode callback, sends
    // the header as it was at submit time.
    mobileCountryCode = mobileForeignInputLay.getMobileHeader();
    // Without a token from the arguments, checkCode is asked first using the invite code and
    // WeChat unionid; with a token, registration starts right away.
    if (TextUtils.isEmpty(mToken)) {
      CodeCheckParam.CodeCheckRequest request = new CodeCheckParam.CodeCheckRequest(mInviteCode, WXUserUtils.getWXUnionid());
      Api.getUserApi().checkCode(request).compose(RxUtil.rxScheduler())
          .subscribe(new ProgressSubscriber<CodeCheckParam.CodeCheckResponse>() {
            @Override
            public void onSuccess(CodeCheckParam.CodeCheckResponse codeCheckResponse) {
              isRequesting = false;
              if (!isActivityNotFinished()) {
                return;
              }
              // For CheckResult 1 or 2, the response's token and befId replace the fields; any
              // other result leaves them as they were, and registration still goes ahead with
              // them.
              if (codeCheckResponse.CheckResult == 1) {
                mToken = codeCheckResponse.CheckIconInfo.Token;
                mBefId = codeCheckResponse.CheckIconInfo.BefId;
              } else if (codeCheckResponse.CheckResult == 2) {
                mToken = codeCheckResponse.CheckIconInfo.Token;
                mBefId = codeCheckResponse.CheckIconInfo.BefId;
              }
              registerUser(authCode);
            }

            @Override
            public void onException(Throwable e, int errortype) {
              // The spinner is hidden here as well, since registration does not proceed.
              isRequesting = false;
              if (!isActivityNotFinished()) {
                return;
              }
              pbLoading.setVisibility(View.GONE);
              ToastUtils.showToast("请求失败!");
            }
          });
    } else {
      registerUser(authCode);
    }
  }

  private void registerUser(String authCode) {
    // Sends header, number, code, invite code, token, befId and unionid in one request; account
    // and mobileCountryCode were set by proxyLogin just before.
    RegisterParam.RegisterRequest request = new RegisterParam.RegisterRequest(mobileCountryCode, account, authCode, mInviteCode, mToken, mBefId, WXUserUtils.getWXUnionid());
    Api.getUserApi().register(request).compose(RxUtil.rxScheduler())
        .subscribe(new ProgressSubscriber<RegisterParam.RegisterResponse>() {
          @Override
          public void onSuccess(RegisterParam.RegisterResponse registerInfoV330) {
            if (!isActivityNotFinished()) {
              return;
            }
            isRequesting = false;
            pbLoading.setVisibility(View.GONE);
            registerInfoV3 = registerInfoV330;
            // The cast assumes the host is UserLoginRegisterActivity; its isWxBind decides whether
            // the bind prompt appears.
            if (getActivity() != null) {
              UserLoginRegisterActivity rActivity = (UserLoginRegisterActivity) getActivity();
              //注册成功
              if (registerInfoV3.RegisterResult == 1) {
                // 注册成功、跳过去查看绑定微信
                // 更新用户信息
                MGUserUtils.saveUserInfo(registerInfoV3.Mobile, registerInfoV3.UserToken, registerInfoV3.Token,
                    registerInfoV3.InviteCode, waitingCleanLoginInfo);
                MGUserUtils.clearTBUserInfo();
                // If the number is already bound to WeChat, go straight to the splash screen;
                // otherwise a non-cancelable prompt forces a choice between skipping
                // (cancelListener) and binding now (confirmListener).
                if (rActivity.isWxBind) {
                  goToUserRegisterSuccess();
                } else {
                  newDialog = AppAlertDialog
                      .createAlertDialog(onAttachActivity, "绑定微信", "该手机号尚未绑定微信，建议绑定微信，登录更便捷", "暂不绑定", "立即绑定", cancelListener,
                          confirmListener);
                  newDialog.setCancelable(false);
                  newDialog.show();
                }
                // 添加注册成功事件
                ToastUtils.showToastLong("注册成功");
                // The login is broadcast through EventBus so subscribers to AppLoginIn can react.
                EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                // The register source only changes the type label of the tracked success event;
                // both branches record the device the same way.
                if (TextUtils.equals(GeTuiStatisticsUtils.getRegisterSourceWx(), "formWeChat")) {
                  GeTuiStatisticsUtils.deviceRecordOnService(false);
                  GeTuiStatisticsUtils.trackCustomEvent("_loginRegisterSuccess",
                      GeTuiStatisticsUtils.createParams()
                          .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                          .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                          .put("type", "微信登录")
                          .getParamsValue());
                } else {
                  GeTuiStatisticsUtils.deviceRecordOnService(false);
                  GeTuiStatisticsUtils.trackCustomEvent("_loginRegisterSuccess",
                      GeTuiStatisticsUtils.createParams()
                          .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                          .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                          .put("type", "验证码注册")
                          .getParamsValue());
                }

              } else if (registerInfoV3.RegisterResult == 0) {
                // RegisterResult 0 closes the host activity without a toast; any value other than
                // 0 or 1 shows the server message.
                if (getActivity() != null) {
                  getActivity().finish();
                }
              } else {
                ToastUtils.showToast(registerInfoV3.Message);
              }
            }
          }

          @Override
          public void onException(Throwable e, int errortype) {
            if (!isActivityNotFinished()) {
              return;
            }
            isRequesting = false;
            pbLoading.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败!");
          }
        });
  }

  /**
   * Skipping the bind records 0 for the WeChat bind state, then opens the splash screen.
   */
  AppAlertDialog.OnSweetClickListener cancelListener = new AppAlertDialog.OnSweetClickListener() {
    @Override
    public void onClick(AppAlertDialog alertDialog) {
      alertDialog.dismiss();
      MGUserUtils.saveHasBindWX(0);
      goToUserRegisterSuccess();
    }
  };

  /**
   * Binding now starts the WeChat login flow; this listener does not dismiss the prompt itself.
   */
  AppAlertDialog.OnSweetClickListener confirmListener = new AppAlertDialog.OnSweetClickListener() {
    @Override
    public void onClick(AppAlertDialog alertDialog) {
      // 立即绑定
      userBindWX();
    }
  };

  private void userBindWX() {
    WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
      @Override
      public void onSuccess() {
        // Reads refreshToken and unionid from the loginWX preferences; both must be non-empty to
        // call wxBind, otherwise only a toast shows.
        SpHelper spHelper = SpHelper.create("loginWX");
        String refreshToken = spHelper.getString("refreshToken", "");
        String unionid = spHelper.getString("unionid", "");
        if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(unionid)) {
          WxLoginParam.WxLoginRequest request = new WxLoginParam.WxLoginRequest(refreshToken, unionid);
          Api.getUserApi().wxBind(request).compose(RxUtil.rxScheduler())
              .subscribe(new ProgressSubscriber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData res) {
                  if (!isActivityNotFinished()) {
                    return;
                  }
                  pbLoading.setVisibility(View.GONE);
                  // CheckResult 1 records the binding and moves on; 0 shows an already-bound alert
                  // and any other value shows the server message, and in both of those cases the
                  // user stays on this screen.
                  if (res.CheckResult == 1) {
                    MGUserUtils.saveHasBindWX(1);
                    goToUserRegisterSuccess();
                  } else if (res.CheckResult == 0) {
                    AppAlertDialog alertDialog = AppAlertDialog
                        .createAlertDialogWithOneButton(onAttachActivity, "提示", "此微信号已经绑定，请换一个试试", "我知道了",
                            new AppAlertDialog.OnSweetClickListener() {
                              @Override
                              public void onClick(AppAlertDialog alertDialog) {
                                alertDialog.dismiss();
                              }
                            });
                    alertDialog.show();
                  } else {
                    ToastUtils.showToast(res.Message);
                  }
                }

                // A failed bind request, like a failed WeChat login below, still continues to the
                // splash screen, because registration has already succeeded.
                @Override
                public void onException(Throwable e, int errortype) {
                  pbLoading.setVisibility(View.GONE);
                  goToUserRegisterSuccess();
                }
              });
        } else {
          ToastUtils.showToast("授权信息为空!");
        }
      }

      @Override
      public void onFailure() {
        goToUserRegisterSuccess();
      }
    });
  }

  /**
   * The null check covers calls made before initView has bound the input.
   */
  public void cleanAccount() {
    if (mobileForeignInputLay != null) {
      mobileForeignInputLay.setMobile("");
    }
  }

  /**
   * Bundle keys must match those read in onCreate; for example, a null token here makes proxyLogin
   * call checkCode first.
   */
  public static UserRegisterFragmentNew newInstance(String inviteCode, String token, int befId, boolean waitingCleanLoginInfo) {
    UserRegisterFragmentNew fragment = new UserRegisterFragmentNew();
    Bundle bundle = new Bundle();
    bundle.putString("inviteCode", inviteCode);
    bundle.putString("token", token);
    bundle.putInt("befid", befId);
    bundle.putBoolean("waitingCleanLoginInfo", waitingCleanLoginInfo);
    fragment.setArguments(bundle);
    return fragment;
  }

}
