/*
 * Requests a registration verification code for the country code and mobile stored by
 * setRequestParams, as the base layout's doRequestAuthCode hook. CheckResult 0 means the number
 * already has an account. In that case the countdown is reset and a dialog offers clearing the
 * account or switching UserLoginRegisterActivity to tab 0 to log in. 1 shows a success toast, and
 * other values put the server message on the code field and reset the countdown.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.RegisterCodeParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class UserRegisterAuthCodeInputLay extends UserInitAuthCodeInputLayBase {
    private String countryCode;
    private String mobile;

    public UserRegisterAuthCodeInputLay(@NonNull Context context) {
        super(context);
        init();
    }

    public UserRegisterAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserRegisterAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void doRequestAuthCode() {
        // Fields are read at request time, so setRequestParams must have run first; otherwise null
        // values are sent.
        RegisterCodeParam params = new RegisterCodeParam(countryCode, mobile, "");
        Api.getUserApi().registerCode(params).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                // Skips all UI work when the response lands after the hosting activity has
                // finished.
                if (AndroidUtils.isActivityFinished(mContext)) {
                    return;
                }
                if (null == data) {
                    return;
                }

                final String extMessage = data.Message;
                if (data.CheckResult == 0) {
                    resetAuthCodeTimer();
                    AppAlertDialog.createAlertDialog(mContext, "提示", "该手机号已注册",
                            "更换账号", "去登录",
                            new AppAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(AppAlertDialog dialog) {
                                    // The account is cleared only inside
                                    // UserLoginRegisterActivity; in any other context the dialog
                                    // just closes.
                                    if (mContext instanceof  UserLoginRegisterActivity){
                                        ((UserLoginRegisterActivity) mContext).cleanAccount();
                                    }
                                    dialog.dismiss();
                                }
                            }, new AppAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(AppAlertDialog dialog) {
                                    // 切换到登录页
                                    dialog.dismiss();
                                    // Switching the host activity to tab 0 shows login; outside
                                    // UserLoginRegisterActivity the button only dismisses.
                                    if (mContext instanceof  UserLoginRegisterActivity){
                                        ((UserLoginRegisterActivity) mContext).setCurrentTab(0);
                                    }
                                }
                            }).show();
                } else if (data.CheckResult == 1) {
                    // 1 means the code was sent, so the countdown is left running.
                    ToastUtils.showToast("发送验证码成功!");
                } else {
                    // Other results show the server's message as an error tip on the code input
                    // and reset the countdown.
                    TextViewUtils.showErrorTips(etAuthCode, extMessage);
                    resetAuthCodeTimer();
                }
            }

            @Override
            public void onException(Throwable e, int i) {
                // Unlike the login variant, a failed request always toasts a network error and
                // resets the countdown, without checking whether the activity has finished.
                ToastUtils.showToast("网络异常，获取验证码失败!");
                resetAuthCodeTimer();
            }
        });
    }

    public void setRequestParams(String countryCode, String mobile) {
        this.countryCode = countryCode;
        this.mobile = mobile;
    }
}
