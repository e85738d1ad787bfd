/*
 * Resets the login password using the phone number, a new password entered twice and an SMS code.
 * checkValidValue checks the fields in order and caches mobile, pwd1 and pwd2. Both the
 * code-request listener and commitNewPwd rely on those cached values. commitNewPwd posts them with
 * the code, shows pbLoading while the request runs, and closes the page when the server reports
 * CheckResult 0.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.PhonePwdParam;
import com.xk.span.zutuan.module.user.ui.widget.UserInitAuthCodeInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserInitOldMobileInputLay;
import com.xk.span.zutuan.module.user.ui.widget.UserInitPwdInputLay;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * <p description="重设密码">重设登录密码界面</p>
 */
public class UserResetPwdActivity extends BaseXswActivity {

    private UserInitOldMobileInputLay mobileInputLay;
    private UserInitPwdInputLay pwdInputLay;
    private UserInitPwdInputLay confirmPwdInputLay;
    private UserInitAuthCodeInputLay authCodeInputLay;
    private View pbLoading;

    private String mobile;
    private String pwd1;
    private String pwd2;
    /**
     * Blocks duplicate submits until the request's onSuccess or onException clears it.
     */
    private boolean isRequesting;

    @Override
    protected void initView() {
        pbLoading = findViewById(R.id.pb_loading);
        mobileInputLay = findViewById(R.id.mil_mobile);
        pwdInputLay = findViewById(R.id.pil_pw);
        confirmPwdInputLay = findViewById(R.id.pil_confirm_pw);
        authCodeInputLay = findViewById(R.id.acil_auth_code);
    }

    @Override
    protected void initData() {
        pwdInputLay.setTextHint("设置登录密码");
        confirmPwdInputLay.setTextHint("确认登录密码");
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.stv_reset_pwd).setOnClickListener(view -> commitNewPwd());
        //获取验证码
        authCodeInputLay.setAuthCodeListener(() -> {
            if (!checkValidValue()) {
                return false;
            }
            // Code type 3 is used for this screen, and the widget gets the validated number and
            // both passwords.
            authCodeInputLay.setAuthCodeType(3);
            authCodeInputLay.setMobile(mobile);
            authCodeInputLay.setPwd1(pwd1);
            authCodeInputLay.setPwd2(pwd2);
            return true;
        });
    }

    /**
     * 检查合法性
     */
    private boolean checkValidValue() {
        // The first empty field stops the check with its own toast, so later fields are not read.
        mobile = mobileInputLay.getEditTextStr();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空!");
            return false;
        }
        pwd1 = pwdInputLay.getEditTextStr();
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.showToast("登录密码不能为空!");
            return false;
        }
        pwd2 = confirmPwdInputLay.getEditTextStr();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast("确认密码不能为空!");
            return false;
        }
        // TextUtils.equals compares the text content; for example "abc1" against "abc2" fails here
        // even though both are non-empty.
        if (!TextUtils.equals(pwd1, pwd2)) {
            ToastUtils.showToast("两次密码输入不一致!");
            return false;
        }
        return true;
    }

    /**
     * 提交新的密码
     */
    private void commitNewPwd() {
        if (!checkValidValue()) {
            return;
        }
        String authCode = authCodeInputLay.getEditTextStr();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空!");
            return;
        }
        // Checked after validation, so validation toasts still show while a request is pending.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        pbLoading.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideSoftKeyboard(this, mobileInputLay);
        // Only pwd1 is sent, since it has just been checked equal to pwd2.
        PhonePwdParam newPwdParam = new PhonePwdParam(mobile, authCode, pwd1);
        Api.getUserApi().postSetPwd(newPwdParam)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData data) {
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        isRequesting = false;
                        pbLoading.setVisibility(View.GONE);
                        // The server message is toasted in both branches; only CheckResult 0
                        // closes the page.
                        if (data.CheckResult == 0) {
                            ToastUtils.showToast(data.Message);
                            finish();
                        } else {
                            ToastUtils.showToast(data.Message);
                        }
                    }

                    @Override
                    public void onException(Throwable ex, int code) {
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
     * 跳转到当前界面
     */
    public static void goToPage(Context context) {
        // The page is started only while the calling context is still active, and no
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, UserResetPwdActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_user_reset_pwd;
    }
}
