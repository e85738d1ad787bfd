/*
 * Drives the login screen, which switches between SMS-code login and password login through the
 * isAuthLogin flag and two text links that swap which input widgets are visible. Every submit path
 * first reads the phone number into account through checkProxyValidValue, then requires the
 * agreement checkbox, then checks isRequesting so only one request is in flight at a time. When
 * the server returns LoginResult 1, the session data is stored through MGUserUtils, an AppLoginIn
 * event is posted on EventBus and SplashActivity is opened with the new token.
 * waitingCleanLoginInfo is set only by newInstance and is passed on to storage, the code widget
 * and the invite code page.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.CodeLoginParam;
import com.xk.span.zutuan.bean.param.LoginResponseBean;
import com.xk.span.zutuan.bean.param.PwdLoginParam;
import com.xk.span.zutuan.bean.param.VoiceCodeParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserInviteCodeActivity;
import com.xk.span.zutuan.module.user.ui.widget.UserInitMobileInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserInitPwdInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserLoginAuthCodeInputLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AnimationUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 登录界面
 */
public class UserLoginFragment extends BaseXswFragment {

    private UserInitPwdInputLay pwdInputLay;
    private UserInitMobileInputLay mobileForeignInputLay;
    private UserLoginAuthCodeInputLay authCodeInputLay;
    private CheckBox checkbox;
    private TextView shapeTextView;
    private TextView mPassword;
    private View mAccount;
    private TextView mAuth;
    private ImageView mBack;
    private TextView speechAuth;
    private TextView mProtocol;
    private TextView tvPrivacy;
    private View pbLoading;

    /**
     * Set before each login or voice code call and cleared in its callbacks; while true, further
     * submit clicks return without sending. Success callbacks that find the activity finished
     * return before clearing it, so it then stays true.
     */
    private boolean isRequesting;
    // 是否验证码登录，不是则密码登录
    private boolean isAuthLogin = true;
    /**
     * Set only through newInstance and never changed afterwards; it is forwarded to the code
     * widget, to saveUserInfo and to UserInviteCodeActivity, and not otherwise read here.
     */
    private boolean waitingCleanLoginInfo;

    /**
     * Phone number as last read by checkProxyValidValue; every request uses this copy, so that
     * check must run first on each path.
     */
    private String account;
    /**
     * Starts as "86" and is overwritten from the mobile widget's header on each code or password
     * login and on each voice code request.
     */
    private String mobileCountryCode = "86";//手机号前的区号
    /**
     * Created only when password login returns LoginResult 4; both dialog listeners dismiss this
     * instance, so it must exist before they can run.
     */
    private AppAlertDialog registerDialog;

    @Override
    protected int initResId() {
        return R.layout.fragment_user_login;
    }

    /**
     * Resolves the views from fragment_user_login; the checkbox starts unchecked, so the agreement
     * must be ticked again each time the view is built.
     */
    @Override
    protected void initView() {
        pbLoading = findViewById(R.id.pb_loading);
        pwdInputLay = (UserInitPwdInputLay) findViewById(R.id.pil_pw);
        mobileForeignInputLay = (UserInitMobileInputLay) findViewById(R.id.mil_mobile_foreign);
        authCodeInputLay = (UserLoginAuthCodeInputLay) findViewById(R.id.acil_auth_code);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        shapeTextView = (TextView) findViewById(R.id.stv_login);
        mPassword = (TextView) findViewById(R.id.password);
        mAccount = findViewById(R.id.ll_account);
        mAuth = (TextView) findViewById(R.id.auth_code);
        mBack = (ImageView) findViewById(R.id.back);
        speechAuth = (TextView) findViewById(R.id.tv_sound);
        mProtocol = (TextView) findViewById(R.id.tv_protocal);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        checkbox.setChecked(false);
    }

    /**
     * Logs the code login screen as shown, which matches the default isAuthLogin = true, and hands
     * waitingCleanLoginInfo to the code widget before any code is requested.
     */
    @Override
    protected void initFragmentData() {
        GeTuiStatisticsUtils.trackCustomEvent("_loginCodeLoginShowed");
        authCodeInputLay.setWaitingCleanLoginInfo(waitingCleanLoginInfo);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener((v) -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        // The code widget calls this before it sends a code, and a false return stops it; on
        // success, the current country header and number are pushed into the widget as its request
        // parameters.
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

        // One button serves both modes; isAuthLogin picks which request is built.
        shapeTextView.setOnClickListener(v -> {
            if (isAuthLogin) {
                proxyLogin();
            } else {
                pwdLogin();
            }
        });
        // Validation runs before the isRequesting check, so a click with no number or an unchecked
        // box shows a toast and sends nothing.
        speechAuth.setOnClickListener(v -> {
            if (!checkProxyValidValue()) {
                return;
            }

            if (!checkCheckboxValue()) {
                return;
            }
            pbLoading.setVisibility(View.VISIBLE);
            if (isRequesting) return;
            requestYuYinCode();
        });

        // Switches to password mode: hides the code widget and the account row, shows the link
        // back to code login, and clears the checkbox so the agreement must be ticked again.
        mPassword.setOnClickListener(v -> {
            pwdInputLay.setVisibility(View.VISIBLE);
            authCodeInputLay.setVisibility(View.GONE);
            mAccount.setVisibility(View.GONE);
            mAuth.setVisibility(View.VISIBLE);
            isAuthLogin = false;
            checkbox.setChecked(false);
            GeTuiStatisticsUtils.trackCustomEvent("_loginPasswordLoginShowed");

        });

        // Mirror of the password switch; it restores code login and also clears the checkbox.
        mAuth.setOnClickListener(v -> {
            pwdInputLay.setVisibility(View.GONE);
            authCodeInputLay.setVisibility(View.VISIBLE);
            mAccount.setVisibility(View.VISIBLE);
            mAuth.setVisibility(View.GONE);
            isAuthLogin = true;
            checkbox.setChecked(false);
            GeTuiStatisticsUtils.trackCustomEvent("_loginCodeLoginShowed");
        });

        mProtocol.setOnClickListener((v) -> {
            // The {domain} placeholder in the page address is replaced with
            // PidDataUtils.getH5Domain() before the page opens in MGWebActivity.
            MGWebActivity.goToPage(onAttachActivity, UrlReplace.urlReplace("https://{domain}/ishare/wxsf/zcxy.html", "{domain}", PidDataUtils.getH5Domain()));
            GeTuiStatisticsUtils.trackCustomEvent("_loginUserAgreementClicked");

        });
        tvPrivacy.setOnClickListener((v) -> {
            // Same substitution as the agreement link, applied to the privacy page.
            MGWebActivity.goToPage(onAttachActivity, UrlReplace.urlReplace("https://{domain}/ishare/wxsf/yszc.html", "{domain}", PidDataUtils.getH5Domain()));
            GeTuiStatisticsUtils.trackCustomEvent("_loginPrivacyPolicyClicked");


        });
    }

    /**
     * 请求语音验证码
     */
    private void requestYuYinCode() {
        // The country code sent here is read from the widget's current header at request time.
        isRequesting = true;
        mobileCountryCode = mobileForeignInputLay.getMobileHeader();
        VoiceCodeParam param = new VoiceCodeParam(mobileCountryCode, account, 1);
        Api.getUserApi().yuyingCode(param)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        if (!isActivityNotFinished()) return;
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                        // The response Message is shown whatever the server decided, so an
                        // accepted request and a rejected one both end in a toast.
                        ToastUtils.showToast(responseData.Message);
                    }

                    @Override
                    public void onException(Throwable e, int msgId) {
                        // Unlike onSuccess, this clears isRequesting before the finished check, so
                        // a failure that arrives after the screen closes still releases the guard.
                        isRequesting = false;
                        if (!isActivityNotFinished()) return;
                        pbLoading.setVisibility(View.GONE);
                        ToastUtils.showToast("请求失败!");
                    }
                });
    }

    /**
     * Clears only the phone field; account keeps its old value until the next validation reads the
     * field again.
     */
    public void cleanAccount() {
        mobileForeignInputLay.setMobile("");
    }

    /**
     * Besides validating, this refreshes account from the mobile widget, and later requests depend
     * on that; an empty number shows a toast and returns false.
     */
    private boolean checkProxyValidValue() {
        account = mobileForeignInputLay.getEditTextStr();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入手机号!");
            return false;
        }
        return true;
    }

    /**
     * When the box is unchecked, it shows a toast, shakes the ll_privacy row and returns false.
     */
    private boolean checkCheckboxValue() {
        if (!checkbox.isChecked()) {
            ToastUtils.showToast("请阅读并同意相关协议");
            findViewById(R.id.ll_privacy).startAnimation(AnimationUtils.shakeAnimation());
            return false;
        }
        return true;
    }

    /**
     * Checks run in the order number, code, agreement, then isRequesting; for example, an empty
     * code with an unchecked box reports only the empty code.
     */
    private void proxyLogin() {
        if (!checkProxyValidValue()) {
            return;
        }

        String authCode = authCodeInputLay.getEditTextStr();

        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空!");
            return;
        }

        if (!checkCheckboxValue()) {
            return;
        }

        if (isRequesting) return;

        isRequesting = true;
        pbLoading.setVisibility(View.VISIBLE);

        // The header is read again for each attempt, so a country code changed since the last
        // attempt is what gets sent.
        mobileCountryCode = mobileForeignInputLay.getMobileHeader();
        CodeLoginParam.CodeLoginRequest loginRequest = new CodeLoginParam.CodeLoginRequest(mobileCountryCode, account, authCode);
        Api.getUserApi().codeLogin(loginRequest)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<LoginResponseBean>() {
                    @Override
                    public void onSuccess(LoginResponseBean loginResponseBean) {
                        if (!isActivityNotFinished()) return;
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                        // Only LoginResult 1 counts as success; any other value shows the server
                        // Message.
                        if (loginResponseBean.LoginResult == 1) {
                            MGUserUtils.saveUserInfo(loginResponseBean.Mobile, loginResponseBean.UserToken,
                                    loginResponseBean.Token, loginResponseBean.InviteCode, waitingCleanLoginInfo);
                            MGUserUtils.saveRelationInfo(loginResponseBean.RelationId,
                                    loginResponseBean.RelationPId, loginResponseBean.RelationUrl, loginResponseBean.IsNotChannel);
                            MGUserUtils.clearTBUserInfo();

                            // Subscribers receive AppLoginIn before SplashActivity starts with the
                            // returned Token.
                            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                            SplashActivity.goToPage(onAttachActivity, loginResponseBean.Token, true);

                            GeTuiStatisticsUtils.deviceRecordOnService(false);
                            GeTuiStatisticsUtils.trackCustomEvent("_loginLoginSuccess", GeTuiStatisticsUtils.createParams()
                                    .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                    .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                    .put("type", "验证码登录").getParamsValue());

                        } else {
                            ToastUtils.showToast(loginResponseBean.Message);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int msgId) {
                        if (!isActivityNotFinished()) return;
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                        ToastUtils.showToast("请求失败!");
                    }
                });
    }

    /**
     * Runs the same checks in the same order as proxyLogin, with a password check in place of the
     * code, and hides the soft keyboard before sending.
     */
    private void pwdLogin() {
        if (!checkProxyValidValue()) {
            return;
        }

        String password = pwdInputLay.getEditTextStr();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码!");
            return;
        }

        if (!checkCheckboxValue()) {
            return;
        }

        if (isRequesting) return;

        isRequesting = true;
        pbLoading.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideSoftKeyboard(onAttachActivity, pwdInputLay);

        mobileCountryCode = mobileForeignInputLay.getMobileHeader();
        PwdLoginParam loginRequest = new PwdLoginParam(mobileCountryCode, account, password);
        Api.getUserApi().pwdLogin(loginRequest)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<LoginResponseBean>() {
                    @Override
                    public void onSuccess(LoginResponseBean loginResponseBean) {
                        if (!isActivityNotFinished()) return;
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                        // Result 1 stores the session the same way as code login; result 4 opens a
                        // dialog offering to change the number or register; any other result shows
                        // the server Message.
                        if (loginResponseBean.LoginResult == 1) {
                            MGUserUtils.saveUserInfo(loginResponseBean.Mobile, loginResponseBean.UserToken, loginResponseBean.Token,
                                    loginResponseBean.InviteCode, waitingCleanLoginInfo);
                            MGUserUtils.saveRelationInfo(loginResponseBean.RelationId, loginResponseBean.RelationPId, loginResponseBean.RelationUrl,
                                    loginResponseBean.IsNotChannel);
                            MGUserUtils.clearTBUserInfo();

                            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                            SplashActivity.goToPage(onAttachActivity, loginResponseBean.Token, true);

                            GeTuiStatisticsUtils.deviceRecordOnService(false);
                            GeTuiStatisticsUtils.trackCustomEvent("_loginLoginSuccess", GeTuiStatisticsUtils.createParams()
                                    .put("device", GeTuiStatisticsUtils.getLoginRegisterDevice(true))
                                    .put("source", GeTuiStatisticsUtils.getLoginRegisterSource(true))
                                    .put("type", "密码登录").getParamsValue());

                        } else if (loginResponseBean.LoginResult == 4) {
                            //没有注册
                            registerDialog = AppAlertDialog.createAlertDialog(onAttachActivity,
                                    "提示",
                                    "该手机号未注册",
                                    "更换号码",
                                    "去注册",
                                    cancelListener,
                                    confirmListener
                            );
                            registerDialog.show();
                        } else {
                            ToastUtils.showToast(loginResponseBean.Message);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int msgId) {
                        // A failure only clears the guard and the spinner, with no toast.
                        if (!isActivityNotFinished()) return;
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Empties the phone field so another number can be typed, then dismisses the dialog.
     */
    AppAlertDialog.OnSweetClickListener cancelListener = new AppAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(AppAlertDialog appAlertDialog) {
            mobileForeignInputLay.setMobile("");
            registerDialog.dismiss();
        }
    };

    /**
     * Dismisses the dialog and opens invite code entry, passing waitingCleanLoginInfo along.
     */
    AppAlertDialog.OnSweetClickListener confirmListener = new AppAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(AppAlertDialog appAlertDialog) {
            registerDialog.dismiss();
            UserInviteCodeActivity.goToPage(onAttachActivity, waitingCleanLoginInfo);
        }
    };

    /**
     * Sets the field directly rather than through setArguments, so the value is not part of the
     * fragment's argument Bundle.
     */
    public static UserLoginFragment newInstance(boolean waitingCleanLoginInfo) {
        UserLoginFragment fragment = new UserLoginFragment();
        fragment.waitingCleanLoginInfo = waitingCleanLoginInfo;
        return fragment;
    }
}
