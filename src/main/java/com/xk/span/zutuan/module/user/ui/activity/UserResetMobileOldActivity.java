/*
 * Verifies the account's current phone number with an SMS code, then either moves on to entering a
 * new number or, for the account-cancellation entry, runs the cancellation flow. initData reads
 * "fromType" and "reason" from the intent; fromType 99 switches the title and button texts to the
 * cancellation wording. On submit, commitOldMobile validates the input and sets isRequesting, then
 * either checks the code with the server and opens UserResetMobileNewActivity, or (type 99)
 * fetches a reminder and shows LoginoutAccountDialog. A CancelUserVerfiyEvent received over
 * EventBus then sends the cancel request and posts a CancelUserEvent on success. The mobile,
 * authCode and isRequesting fields carry state between these steps and their callbacks.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.RemindBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.CancelUserEvent;
import com.xk.span.zutuan.bean.event.CancelUserVerfiyEvent;
import com.xk.span.zutuan.bean.param.PhoneCodeParam;
import com.xk.span.zutuan.bean.param.UserCleanParam;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.user.ui.dialog.LoginoutAccountDialog;
import com.xk.span.zutuan.module.user.ui.widget.UserInitChangeAuthCodeInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserInitChangeMobileInputLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.ShadowMaskLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p description="重设手机号第一页">普通用户更换手机号的第一个具体界面</p>
 */
public class UserResetMobileOldActivity extends BaseXswActivity {

    private UserInitChangeMobileInputLay mobileInputLay;
    private UserInitChangeAuthCodeInputLay authCodeInputLay;
    private ShadowMaskLayout smShadow;
    private CommonTitle tvTitle;
    private RadiusTextView stvCommitMobile;
    private RadiusTextView stvCommitMobileBg;

    private String mobile;
    private String authCode;
    /**
     * Set before a request is sent and cleared in the callbacks, so repeated taps on submit while
     * a request is pending are ignored.
     */
    private boolean isRequesting;

    /**
     * Holds the "fromType" extra, which is -1 when the page was opened without it; 99 selects the
     * cancellation flow.
     */
    private int formType;
    /**
     * The "reason" extra, sent unchanged with the cancel request in cancelUserEnd.
     */
    private String reason;

    @Override
    protected void initView() {
        // Registration is what lets cancelUserEnd receive the CancelUserVerfiyEvent.
        EventBus.getDefault().register(this);
        mobileInputLay = findViewById(R.id.mil_mobile);
        authCodeInputLay = findViewById(R.id.acil_auth_code);
        smShadow = findViewById(R.id.sm_shadow);
        tvTitle = findViewById(R.id.tv_title);
        stvCommitMobile = findViewById(R.id.stv_commit_mobile);
        stvCommitMobileBg = findViewById(R.id.stv_commit_mobile_bg);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        formType = intent.getIntExtra("fromType", -1);
        reason = intent.getStringExtra("reason");
        mobileInputLay.setTextHint("输入旧手机号");
        String userMobile = MGUserUtils.getUserMobile();
        if (!TextUtils.isEmpty(userMobile)) {
            // The stored number is shown masked and the field is locked, so it is display only;
            // checkValidValue reads the stored number again instead of this widget.
            mobileInputLay.setMobile(FormatUtils.formatPhoneHide(userMobile));
            mobileInputLay.setMobileEnable(false);
            authCodeInputLay.requestFocus();
        }
        // Every value except 99, including the -1 default, gets the change-number texts.
        if (formType != 99) {
            tvTitle.setTitleName("修改手机号");
            stvCommitMobile.setText("提交修改");
            stvCommitMobileBg.setText("提交修改");
        } else {
            tvTitle.setTitleName("确认账号");
            stvCommitMobile.setText("确认注销");
            stvCommitMobileBg.setText("确认注销");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // At least one typed code character hides the background button and shows the shadow;
        // clearing the field swaps them back.
        authCodeInputLay.setOnEditeLenght(length -> {
                    if (length > 0) {
                        stvCommitMobileBg.setVisibility(View.GONE);
                        smShadow.setVisibility(View.VISIBLE);
                    } else {
                        stvCommitMobileBg.setVisibility(View.VISIBLE);
                        smShadow.setVisibility(View.GONE);
                    }
                }
        );
        stvCommitMobile.setOnClickListener(view -> commitOldMobile());
        //获取验证码
        authCodeInputLay.setAuthCodeListener(() -> {
            // With no stored number the listener returns false; otherwise it gives the widget the
            // code type and number before returning true.
            if (!checkValidValue()) {
                return false;
            }
            // An absent type maps to code type 4; for example -1 becomes 4, while 99 is passed as
            // 99.
            authCodeInputLay.setAuthCodeType(formType == -1 ? 4 : formType);
            authCodeInputLay.setMobile(mobile);
            return true;
        });
        findViewById(R.id.tv_phone_stop).setOnClickListener(view -> {
            NavigationActivity.Event.post(this, "frgment_code_explain_tag");
        });
    }


    /**
     * 检查合法性
     */
    private boolean checkValidValue() {
        // Caches the stored number in the mobile field, where the check request and the next page
        // pick it up.
        mobile = MGUserUtils.getUserMobile();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空!");
            return false;
        }
        return true;
    }

    /**
     * 提交旧手机号码
     */
    private void commitOldMobile() {
        if (!checkValidValue()) {
            return;
        }
        authCode = authCodeInputLay.getEditTextStr();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空!");
            return;
        }
        // This guard comes after validation, so a missing-code toast still shows while a request
        // is pending.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        KeyBoardUtils.hideSoftKeyboard(this, mobileInputLay);
        // The cancellation path skips the code check; the authCode saved above is reused later by
        // cancelUserEnd.
        if (formType == 99) {
            showCancelUserDialog(authCode);
        } else {
            PhoneCodeParam checkParam = new PhoneCodeParam(mobile, authCode);
            Api.getUserApi().checkOriginalMobileCode(checkParam)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ResponseData>(this) {
                        @Override
                        public void onSuccess(ResponseData data) {
                            // Once the activity is finishing, the response is dropped and no UI
                            // work is done.
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            isRequesting = false;
                            // A CheckResult of 1 means the code matched. The number, code and the
                            // incoming "index" extra are passed to the new-number page, and this
                            // page closes.
                            if (data.CheckResult == 1) {
                                UserResetMobileNewActivity.goToPage(UserResetMobileOldActivity.this, mobile, authCode, getIntent().getStringExtra("index"));
                                finish();
                            } else {
                                ToastUtils.showToast(data.Message);
                            }
                        }

                        @Override
                        public void onException(Throwable e, int i) {
                            if (!isActivityNotFinished()) {
                                return;
                            }
                            isRequesting = false;
                            ToastUtils.showToast("请求失败!");
                        }
                    });
        }
    }

    /**
     * Builds the cancel request from the intent's reason and the authCode last stored by
     * commitOldMobile. On code 0 it toasts the message, posts a CancelUserEvent carrying the code
     * and the returned token, and closes the page.
     */
    @Subscribe
    public void cancelUserEnd(CancelUserVerfiyEvent event) {
        UserCleanParam authParam = new UserCleanParam(reason, authCode);
        Api.getUserApi().userCancel(authParam)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<RemindBean>(this) {
                    @Override
                    public void onSuccess(RemindBean remindBean) {
                        if (remindBean == null) {
                            return;
                        }
                        isRequesting = false;
                        ToastUtils.showToast(remindBean.msg);
                        if (remindBean.code == 0) {
                            CancelUserEvent data = new CancelUserEvent(authCode, remindBean.token);
                            EventBus.getDefault().post(data);
                            finish();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        isRequesting = false;
                        ToastUtils.showToast("请求失败!");
                    }
                });
    }

    public void showCancelUserDialog(String authCode) {

        // A failure here clears the flag in onException. The dialog opens only
        // on code 0 with a non-null remind list.
        Api.getUserApi().twiceRemind(authCode)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<RemindBean>(this) {
                    @Override
                    public void onSuccess(RemindBean remindBean) {
                        // The flag is cleared before the null check, so any successful response
                        // re-enables submit.
                        isRequesting = false;
                        if (remindBean == null) {
                            return;
                        }
                        if (remindBean.code == 0) {
                            // The dialog is shown only when remindlist is present, and it receives
                            // the bean marked with dialogType 9.
                            remindBean.dialogType = 9;
                            if (remindBean.remindlist != null) {
                                new LoginoutAccountDialog().show(getSupportFragmentManager(),
                                        "end_cancel_tag", remindBean);
                            }
                        } else {
                            ToastUtils.showToast(remindBean.msg);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        isRequesting = false;
                        ToastUtils.showToast("请求失败!");
                    }
                });
    }

    /**
     * 跳转到当前界面
     */
    public static void goToPage(Context context) {
        // Opens the page without extras, so formType stays -1 and the change-number wording is
        // used.
        if (AndroidUtils.isActivityFinished(context)) {
            return;
        }
        Intent intent = new Intent(context, UserResetMobileOldActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passing type 99 opens the cancellation flow, and reason is forwarded to the cancel request.
     */
    public static void goToPage(Context context, int type, String reason) {
        if (AndroidUtils.isActivityFinished(context)) {
            return;
        }
        Intent intent = new Intent(context, UserResetMobileOldActivity.class);
        intent.putExtra("fromType", type);
        intent.putExtra("reason", reason);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int initResId() {
        return R.layout.activity_user_reset_mobile_old;
    }
}
