/*
 * Runs the sign-up screen: it reads the entered invite code, mobile number, password and auth
 * code, posts them to the register endpoint, then either stores the new session and leaves the
 * screen or shows the server's message. validateInputs copies the field values into cdKey, mobile
 * and password. Both the auth-code listener and submitRegister rely on those copies, so validation
 * must run before either uses them. The submitting flag blocks a second post while one is in
 * flight. Network callbacks hop back to the UI thread before touching views or starting screens.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.constant.ApiUrls;
import com.xk.span.zutuan.common.thread.ThreadUtils;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.KeyboardUtils;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.ui.dialog.ConfirmDialog;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragmentWithToastDialog;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.listener.AuthCodeListener;
import com.xk.span.zutuan.module.user.helper.UserSession;
import com.xk.span.zutuan.module.user.helper.CdKeyCache;
import com.xk.span.zutuan.module.user.helper.InviteCodeHelper;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserRegisterSuccessActivity;
import com.xk.span.zutuan.module.user.ui.view.UserInitCdKeyInputLay;
import com.xk.span.zutuan.module.user.ui.view.UserInitMobileInputLay;
import com.xk.span.zutuan.module.user.ui.view.UserInitPwdInputLay;
import com.xk.span.zutuan.module.user.ui.view.UserRegisterAuthCodeInputLay;

import java.io.IOException;

import model.UserRegister;

import okhttp3.Call;
import okhttp3.Response;

public class UserRegisterFragment extends BaseFragmentWithToastDialog {
    private UserInitMobileInputLay mobileInputLay;
    private UserInitCdKeyInputLay cdKeyInputLay;
    private UserInitPwdInputLay pwdInputLay;
    private UserRegisterAuthCodeInputLay authCodeInputLay;

    private View loadingView;

    /**
     * Set when a request is sent and cleared when either callback runs, so repeated taps on the
     * register button send only one request.
     */
    private boolean submitting;

    /**
     * Filled only by validateInputs, one field at a time, and shared with the auth-code listener
     * and the request body.
     */
    private String cdKey;
    private String mobile;
    private String password;
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private int fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromPage = arguments.getInt("fromPage", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_user_register, container, false);
        initViews(baseView);
        return baseView;
    }

    private void initViews(View parent) {
        ShapeTextView registerButton = (ShapeTextView) parent.findViewById(R.id.stv_register);
        loadingView = parent.findViewById(R.id.pb_loading);
        mobileInputLay = (UserInitMobileInputLay) parent.findViewById(R.id.mil_mobile);
        cdKeyInputLay = (UserInitCdKeyInputLay) parent.findViewById(R.id.kil_cd_key);
        pwdInputLay = (UserInitPwdInputLay) parent.findViewById(R.id.pil_pw);
        pwdInputLay.setTextHint("");
        authCodeInputLay = (UserRegisterAuthCodeInputLay) parent.findViewById(R.id.acil_auth_code);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegister();
            }
        });
        parent.findViewById(R.id.tv_old_user_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab switch only happens when the host is UserLoginRegisterActivity; under
                // any other host the click does nothing.
                if (mActivity instanceof UserLoginRegisterActivity) {
                    ((UserLoginRegisterActivity) mActivity).setCurrentTab(0);
                }
            }
        });

        authCodeInputLay.setAuthCodeListener(new AuthCodeListener() {
            @Override
            public boolean onClickAuthCode() {
                // A missing field stops here after validateInputs has shown its toast, and the
                // listener returns false; on success the freshly read values plus the mobile
                // header go to the auth-code layout.
                if (!validateInputs()) {
                    return false;
                }
                String mobileHeader = mobileInputLay.getMobileHeader();
                authCodeInputLay.setParams(cdKey, mobile, mobileHeader, password);
                return true;
            }
        });

        // Prefill the invite code from the cache or the helper when allowed
        if (!InviteCodeHelper.isCdKeyPrefillDisabled()) {
            // The cached code wins, and InviteCodeHelper is consulted only when the cache is
            // empty; if both are empty the field stays untouched and focus is not moved.
            String cdKeyStr = CdKeyCache.getCdKey();
            if (TextUtils.isEmpty(cdKeyStr)) {
                cdKeyStr = InviteCodeHelper.getInviteCode();
            }

            if (!TextUtils.isEmpty(cdKeyStr)) {
                cdKeyInputLay.setCdKey(cdKeyStr);
                // After a 50 ms delay, focus moves from the prefilled code to the mobile field.
                // The check guards against the activity having closed in the meantime.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        cdKeyInputLay.clearCdKeyFocus();
                        mobileInputLay.focusMobileInput();
                    }
                }, 50L);
            }
        }
    }

    /**
     * Checks stop at the first empty field, so later fields keep their previous values. For
     * example, with an empty invite code the toast shows, cdKey becomes empty, and mobile and
     * password are not reread.
     */
    private boolean validateInputs() {
        cdKey = cdKeyInputLay.getEditTextStr();
        if (TextUtils.isEmpty(cdKey)) {
            showToast("邀请码不能为空!");
            return false;
        }

        mobile = mobileInputLay.getEditTextStr();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空!");
            return false;
        }

        password = pwdInputLay.getEditTextStr();
        if (TextUtils.isEmpty(password)) {
            showToast("登录密码不能为空!");
            return false;
        }

        return true;
    }

    private void submitRegister() {
        // Validation comes before the auth-code check so the copied fields are current for the
        // request body.
        if (!validateInputs()) {
            return;
        }
        String authCode = authCodeInputLay.getEditTextStr();
        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空!");
            return;
        }

        // The guard sits after validation, so a tap during a pending request still shows toasts
        // for empty fields but never sends again.
        if (submitting) {
            return;
        }

        submitting = true;  // mark submitting
        loadingView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(mActivity, mobileInputLay);

        String mobileHeader = mobileInputLay.getMobileHeader();
        // The body carries the five values in this order; the mobile header is read from the
        // mobile layout at send time, not from a stored field.
        byte[] requestBodyArray = new RequestBuilder().buildRegisterRequest(cdKey, mobile, mobileHeader, authCode, password);

        HttpClient.post(requestBodyArray, ApiUrls.REGISTER, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the activity has finished, the response is dropped without touching views.
                if (isActivityFinished()) {
                    return;
                }
                submitting = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });

                // A non-success HTTP status shows a toast and skips parsing entirely.
                if (!response.isSuccessful()) {
                    showToast("");
                    return;
                }

                byte[] responseBody = response.body().bytes();
                if (responseBody == null) {
                    showToast("");
                    return;
                }
                // The raw body bytes are decoded into the register result; any of the three
                // failure checks above ends the callback after the loading view was already queued
                // to hide.
                final UserRegister.UserRegisterResult registerResult = UserRegister.UserRegisterResult.parseFrom(responseBody);
                if (registerResult == null) {
                    showToast("");
                    return;
                }

                // Session saving, dialogs and navigation all run on the UI thread because this
                // callback may not be on it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resultType 1 takes the registered path; every other value is handed to
                        // handleRegisterResult.
                        if (registerResult.getResultType() == 1) {
                            UserSession.saveUser(registerResult.getMobile(), registerResult.getUserToken(), registerResult.getBaoToken(), registerResult.getInviteCode());
                            UserSession.onLoginSuccess();
                            String baoWeixin = registerResult.getBaoWeixin();
                            // With no baoWeixin value the app restarts through the splash screen
                            // with the new baoToken; otherwise the success page receives both the
                            // token and that value.
                            if (TextUtils.isEmpty(baoWeixin)) {
                                SplashActivity.start(mActivity, registerResult.getBaoToken());
                            } else {
                                UserRegisterSuccessActivity.goToPage(mActivity, registerResult.getBaoToken(), baoWeixin);
                            }
                        } else {
                            handleRegisterResult(registerResult);
                        }

                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (isActivityFinished()) {
                    return;
                }
                submitting = false;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        showToast("");
                    }
                });
            }
        });
    }

    private void handleRegisterResult(UserRegister.UserRegisterResult registerResult) {
        // Type 2 shows resultMsg in a confirm dialog whose button only dismisses it; type 1 and
        // every other type show the same text as a toast.
        int tipsType = registerResult.getRegisterTipsType();
        String tips = registerResult.getResultMsg();
        switch (tipsType) {
            case 1:
                showToast(tips);
                break;
            case 2:
                (ConfirmDialog.create(mActivity, tips, "", "", "", null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                })).show();
                break;
            default:
                showToast(tips);
                break;
        }
    }

    /**
     * fromPage travels in the arguments Bundle, which Android restores with the fragment, so
     * onCreate can read it back after recreation.
     */
    public static UserRegisterFragment newInstance(int fromPage) {
        UserRegisterFragment instance = new UserRegisterFragment();
        Bundle args = new Bundle();
        args.putInt("fromPage", fromPage);
        instance.setArguments(args);
        return instance;

    }

}
