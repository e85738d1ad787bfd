/*
 * Requests a login verification code for the country code and mobile stored by setRequestParams,
 * as the base layout's doRequestAuthCode hook. The server's CheckResult picks the outcome. 0 means
 * the number is unregistered and opens a dialog to change the number or go register. 1 shows a
 * success toast, and any other value puts the server message on the code field and resets the
 * countdown.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.LoginCodeParam;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.user.ui.activity.UserInviteCodeActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class UserLoginAuthCodeInputLay extends UserInitAuthCodeInputLayBase {
    private String countryCode;
    private String newMobile;
    private String pwd;
    private String account;
    /**
     * Passed to UserInviteCodeActivity.goToPage when the user chooses to register from the
     * unregistered-number dialog; set through setWaitingCleanLoginInfo.
     */
    private boolean waitingCleanLoginInfo;

    public UserLoginAuthCodeInputLay(@NonNull Context context) {
        super(context);
        init();
    }

    public UserLoginAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserLoginAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void setWaitingCleanLoginInfo(boolean waitingCleanLoginInfo) {
        this.waitingCleanLoginInfo = waitingCleanLoginInfo;
    }

    @Override
    protected void doRequestAuthCode() {
        // Built from whatever setRequestParams last stored; if it was never called, both values
        // are null.
        LoginCodeParam params = new LoginCodeParam(countryCode, newMobile);
        Api.getUserApi().getLoginCode(params).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                // Responses arriving after the host activity has finished are ignored.
                if (AndroidUtils.isActivityFinished(mContext)) {
                    return;
                }
                if (null == data) {
                    return;
                }
                final int checkResult = data.CheckResult;
                final String extMessage = data.Message;
                // Unregistered case: the countdown is reset, then a dialog offers changing the
                // number or registering.
                if (checkResult == 0) {
                    resetAuthCodeTimer();
                    AppAlertDialog.createAlertDialog(mContext, "提示", "该手机号未注册",
                            "更换号码", "去注册",
                            new AppAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(AppAlertDialog dialog) {
                                    dialog.dismiss();
                                    // The account is cleared only inside
                                    // UserLoginRegisterActivity; elsewhere the dialog just closes.
                                    if (null != mContext && mContext instanceof UserLoginRegisterActivity) {
                                        ((UserLoginRegisterActivity) mContext).cleanAccount();
                                    }
                                }
                            }, new AppAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(AppAlertDialog dialog) {
                                    //跳转注册页面
                                    dialog.dismiss();
                                    // Uses the static BaseXswActivity.context rather than mContext
                                    // to open the invite-code page, carrying the
                                    // waitingCleanLoginInfo flag.
                                    UserInviteCodeActivity.goToPage(BaseXswActivity.context, waitingCleanLoginInfo);
                                }
                            }).show();
                } else if (checkResult == 1) {
                    // 1 means the code was sent, so the countdown is left as is.
                    ToastUtils.showToast("发送验证码成功!");
                } else {
                    TextViewUtils.showErrorTips(etAuthCode, extMessage);
                    resetAuthCodeTimer();
                }
            }

            @Override
            public void onException(Throwable e, int i) {
                // On a failed request the countdown is reset only while the activity is alive, and
                // no message is shown here.
                if (!AndroidUtils.isActivityFinished(mContext)) {
                    resetAuthCodeTimer();
                }
            }
        });
    }

    /**
     * Call before a request; the values are read only when doRequestAuthCode runs.
     */
    public void setRequestParams(String countryCode, String newMobile) {
        this.countryCode = countryCode;
        this.newMobile = newMobile;
    }
}
