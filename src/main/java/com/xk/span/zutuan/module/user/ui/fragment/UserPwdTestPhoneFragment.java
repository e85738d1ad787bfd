/*
 * Shows the user's stored mobile number, sends an SMS verification code to it, and checks the code
 * the user enters with the server before moving the host activity on. getCode posts the code
 * request and starts a one-second interval observer that counts delayTime down on the main thread.
 * The canGetAuthCode flag blocks repeat requests until resetAuthCodeTimer runs. A text watcher
 * switches between the enabled and disabled next buttons. submitNext posts the phone and code, and
 * on CheckResult 1 with a ChangePasswordActivity host it calls setCurrentTab(1, phone, code).
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.PhoneCodeParam;
import com.xk.span.zutuan.common.ui.widget.MaterialProgressBar;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.ui.activity.ChangePasswordActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.ShadowMaskLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UserPwdTestPhoneFragment extends BaseXswFragment {
    private TextView tvPhone;
    private EditText etPwd;
    private TextView tvNext, tvNextDisable;
    private ShadowMaskLayout smNext;
    private RadiusTextView stvGetCode;
    private MaterialProgressBar mpbLoading;//加载状态
    /**
     * Countdown observer, replaced on every successful getCode call and unbound on reset or
     * request failure.
     */
    protected GetAuthCodeTimerSub getAuthCodeTimerSub;
    /**
     * Seconds left before another code can be requested; shown in the button label and restored to
     * 60 by resetAuthCodeTimer.
     */
    private int delayTime = 60;
    /**
     * False from the moment a code is requested until resetAuthCodeTimer runs, so repeated taps
     * send only one request.
     */
    private boolean canGetAuthCode = true;
    /**
     * Kept in a field so the check callback passes on the same number that was submitted.
     */
    private String phoneNum;

    @Override
    public int initResId() {
        return R.layout.fragment_change_password_test_phone;
    }

    @Override
    protected void initView() {
        tvPhone = findViewById(R.id.tv_change_pwd_phone);
        etPwd = findViewById(R.id.et_change_pwd_code);
        smNext = findViewById(R.id.sm_shadow);
        tvNext = findViewById(R.id.tv_change_pwd_next);
        tvNextDisable = findViewById(R.id.tv_change_pwd_next_disable);
        stvGetCode = findViewById(R.id.stv_change_pwd_get_code);
        mpbLoading = findViewById(R.id.mpb_change_pwd_phone_loading);
        // The real next button stays hidden until the watcher sees a non-empty phone and code.
        smNext.setVisibility(View.GONE);
        tvNextDisable.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initFragmentData() {
        // If no mobile is stored, tvPhone keeps its layout text.
        String mobile = MGUserUtils.getUserMobile();
        if (!TextUtils.isEmpty(mobile)) {
            tvPhone.setText(mobile);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        ClickUtils.register(this).addOnClickLister().addView(stvGetCode)
                .addView(tvNext).submit();
        PwdTextWatrcher watrcher = new PwdTextWatrcher();
        etPwd.addTextChangedListener(watrcher);
        findViewById(R.id.tv_phone_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationActivity.Event.post(getActivity(), "frgment_code_explain_tag");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.stv_change_pwd_get_code) {
            getCode();
        } else if (v.getId() == R.id.tv_change_pwd_next) {
            submitNext();
        }
    }

    private void submitNext() {
        phoneNum = tvPhone.getText().toString().trim();
        String code = etPwd.getText().toString().trim();
        // Returns silently with no toast when either value is empty.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)) {
            return;
        }
        mpbLoading.setVisibility(View.VISIBLE);

        Api.getUserApi().postCheckCode(new PhoneCodeParam(phoneNum,code))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData info) {
                        mpbLoading.setVisibility(View.GONE);
                        if (info == null) return;
                        // Only CheckResult 1 advances to tab 1. The server message is toasted for
                        // every non-null response, including rejections.
                        if (info.CheckResult == 1 && onAttachActivity instanceof ChangePasswordActivity) {
                            ((ChangePasswordActivity) onAttachActivity).setCurrentTab(1, phoneNum, code);
                        }
                        ToastUtils.showToast(info.Message);
                    }

                    @Override
                    public void onException(Throwable ex, int code) {
                        // A failed check only hides the spinner, leaving the entered code in place
                        // for another try.
                        mpbLoading.setVisibility(View.GONE);
                    }
                });
    }


    private void getCode() {
        phoneNum = tvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("手机号不能为空!");
            return;
        }
        // The empty-phone check runs before this guard, so its toast still appears during a
        // countdown. The flag is cleared before the request starts, which blocks double taps.
        if (!canGetAuthCode) return;
        canGetAuthCode = false;
        mpbLoading.setVisibility(View.VISIBLE);
        Api.getUserApi().postPhoneCode(new PhoneCodeParam(phoneNum))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData info) {
                        mpbLoading.setVisibility(View.GONE);
                        if (info == null) return;
                        // A successful send shows two toasts in a row: the fixed one, then the
                        // server message.
                        if (info.CheckResult == 1) {
                            ToastUtils.showToast("发送验证码成功!");
                        }
                        ToastUtils.showToast(info.Message);
                    }

                    @Override
                    public void onException(Throwable ex, int code) {
                        mpbLoading.setVisibility(View.GONE);
                        // On a failed request the button is restored and the timer is dropped, so
                        // the user can retry at once instead of waiting out the countdown.
                        resetAuthCodeTimer();
                        if (getAuthCodeTimerSub != null) {
                            getAuthCodeTimerSub.unbind();
                            getAuthCodeTimerSub = null;
                        }
                    }
                });
        // Drops any earlier timer reference so only the new observer drives delayTime.
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
            getAuthCodeTimerSub = null;
        }
        getAuthCodeTimerSub = new GetAuthCodeTimerSub();
        // The first tick arrives after one second. Ticks are observed on the main thread because
        // the observer updates the button text. Starting from 60, the label reads 59 after one
        // second, and the sixtieth tick brings it to 0 and triggers resetAuthCodeTimer.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getAuthCodeTimerSub);
        stvGetCode.setTextColor(ResUtils.getColor(R.color.color_second_text));
        stvGetCode.setSolidColor(ResUtils.getColor(R.color.color_second_text));
        // Shows the full count immediately, before the first tick arrives.
        stvGetCode.setText("重新发送(" + delayTime + ")");
    }

    /**
     * Each tick lowers delayTime by one and either updates the label or ends the countdown at
     * zero.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long> {
        @Override
        protected void onSuccess(Long time) {
            delayTime--;
            if (delayTime <= 0) {
                resetAuthCodeTimer();
            } else {
                stvGetCode.setText("重新发送(" + delayTime + ")");
            }
        }
    }

    /**
     * Restores the button colours and label, clears the guard flag and resets the count. The
     * observer is unbound here but its reference is kept.
     */
    public void resetAuthCodeTimer() {
        canGetAuthCode = true;
        stvGetCode.setText("获取验证码");
        stvGetCode.setTextColor(ResUtils.getColor(R.color.color_main));
        stvGetCode.setSolidColor(ResUtils.getColor(R.color.color_main));
        delayTime = 60;
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
        }
    }

    class PwdTextWatrcher extends SimpleEditTextListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-checks both fields on every change to the code field. tvPhone has no watcher, so
            // its text is only read here.
            if (StringUtils.isNotNull(tvPhone.getText().toString().trim(),
                    etPwd.getText().toString().trim())) {
                smNext.setVisibility(View.VISIBLE);
                tvNextDisable.setVisibility(View.GONE);
            } else {
                smNext.setVisibility(View.GONE);
                tvNextDisable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the fragment with no arguments. Its data comes from MGUserUtils in initFragmentData.
     */
    public static UserPwdTestPhoneFragment newInstance() {
        return new UserPwdTestPhoneFragment();
    }
}
