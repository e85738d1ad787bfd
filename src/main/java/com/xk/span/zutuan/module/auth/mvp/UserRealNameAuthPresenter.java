/*
 * Drives a real-name verification screen. It loads the user's verification record to pick which
 * page the view shows, submits name, mobile, ID number and SMS code, and requests an SMS code with
 * a 60-second resend countdown. Every request goes through Api.getUserApi() and
 * RxUtil.rxScheduler, and ProgressSubscriber callbacks report back to the view. canGetAuthCode,
 * delayTime and getAuthCodeTimerSub are shared by the SMS request, the per-second ticks and
 * resetAuthCodeTimer.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.text.TextUtils;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.bean.auth.SmsPara;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class UserRealNameAuthPresenter extends BasePresenter<UserRealNameView> {

    /**
     * Blocks overlapping SMS requests. It is cleared when a request starts and set again only on
     * failure or when the countdown resets.
     */
    private boolean canGetAuthCode = true;
    /**
     * Seconds left before another code may be requested. Each tick subtracts one, and a reset sets
     * it back to 60.
     */
    private int delayTime = 60;
    /**
     * Kept so the running ticker can be unbound before a new one starts or on reset.
     */
    private GetAuthCodeTimerSub getAuthCodeTimerSub;

    public UserRealNameAuthPresenter(UserRealNameView view) {
        super(view);
    }

    /**
     * A missing body or any isRealNameAuth other than 1 shows the input page. Status 1 shows the
     * info page, or the exception view when the record's details are missing.
     */
    public void getRealNameAuthInfo() {
        Api.getUserApi().getRealNameAuthInfo()
                .compose(RxUtil.<Response<UserCertify.Resonse>>rxScheduler())
                .subscribe(new ProgressSubscriber<Response<UserCertify.Resonse>>() {
                    @Override
                    public void onSuccess(@NonNull Response<UserCertify.Resonse> responseResponse) {
                        mView.showContentView();
                        if (responseResponse == null || responseResponse.body() == null
                                || responseResponse.body().isRealNameAuth != 1) {
                            mView.showRealNameInputPage(responseResponse.body());
                        } else {
                            if (responseResponse.body().tbMgUserRealName == null || StringUtils.isNull(responseResponse.body().tbMgUserRealName.IdNo, responseResponse.body().tbMgUserRealName.Mobile, responseResponse.body().tbMgUserRealName.RealName)) {
                                mView.showExceptionView();
                            } else {
                                mView.showRealNameInfoPage(responseResponse.body());
                            }
                            // Runs in both status-1 branches, so the saved flag follows the server
                            // status even when the record is incomplete.
                            MGUserUtils.saveRealNameStatus(true);
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int type) {
                        super.onException(e, type);
                        // Any other failure replaces the content with the exception view, and a
                        // lost connection shows the network error view.
                        mView.showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        mView.showNetErrorView();
                    }
                });
    }

    public void submitRealNameAuthInfo(String realName, String mobile, String IdNo, String idCode) {
        UserCertify.Param param = new UserCertify.Param();
        param.IdNo = IdNo;
        param.Mobile = mobile;
        param.RealName = realName;
        param.VCode = idCode;
        // Code 0 means success: the verified flag is saved and the view is told. Any other code
        // shows the server's msg in a one-button dialog.
        Api.getUserApi().setUserRealnameAuthInfo(param)
                .compose(RxUtil.<UserCertify.PostResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<UserCertify.PostResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(@NonNull UserCertify.PostResponse bean) {
                        if (bean == null) {
                            ToastUtils.showToast("实名认证失败");
                            return;
                        }

                        if (bean.code == 0) {
                            ToastUtils.showToast("实名认证成功");
                            MGUserUtils.saveRealNameStatus(true);
                            mView.authSuccess();
                        } else {
                            CommonAppAlertDialog appAlertDialog = CommonAppAlertDialog.createAlertDialogWithOneButton(mView.getActivity(), "提示", bean.msg, "确定", null);
                            appAlertDialog.isAutoDismiss(true);
                            appAlertDialog.setIconCloseVisible(true);
                            // The width is the real screen width minus 32dp in pixels. For
                            // example, at 1080 px with dip2px scaling by density 3, 1080 − 96 =
                            // 984 px.
                            appAlertDialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(32));
                            appAlertDialog.show();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int type) {
                        super.onException(e, type);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * An empty mobile only shows a toast. CheckResult 1 starts the countdown, while 4 and other
     * results re-enable requests and show Message or msg respectively.
     */
    public void getIdentifySmsCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空!");
            return;
        }
        if (!canGetAuthCode) return;
        // Cleared before the call so repeated taps while it is pending are ignored.
        canGetAuthCode = false;
        SmsPara param = new SmsPara();
        param.mobile = mobile;
        Api.getUserApi().getRealNameAuthCode(param)
                .compose(RxUtil.<ResponseData>rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(mView.getActivity()) {
                    @Override
                    public void onSuccess(@NonNull ResponseData responseData) {
                        if (responseData == null)
                            return;
                        if (responseData.CheckResult == 1) {
                            ToastUtils.showToast("发送验证码成功!");
                            //发送验证码成功后定时
                            if (getAuthCodeTimerSub != null) {
                                getAuthCodeTimerSub.unbind();
                                getAuthCodeTimerSub = null;
                            }
                            getAuthCodeTimerSub = new GetAuthCodeTimerSub();
                            // Ticks arrive on the main thread because each one updates the view
                            // text.
                            Observable.interval(1, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(getAuthCodeTimerSub);
                            if (mView != null) {
                                // Shows the full 60s at once, since the first tick only comes
                                // after a second and displays 59s.
                                mView.setTimerText(delayTime + "s");
                                mView.startTimer();
                            }
                        } else if (responseData.CheckResult == 4) {
                            canGetAuthCode = true;
                            ToastUtils.showToast(responseData.Message);
                        } else {
                            canGetAuthCode = true;
                            ToastUtils.showToast(responseData.msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int type) {
                        // A failed request resets the countdown so the user can ask again.
                        resetAuthCodeTimer();
                    }
                });
    }

    /**
     * 重置手机验证码定时器
     */
    public void resetAuthCodeTimer() {
        // Shared by countdown end, request failure and onDestroy. The null checks make it harmless
        // when no timer is running.
        canGetAuthCode = true;
        if (mView != null) {
            mView.setTimerText("获取验证码");
            mView.endTimer();
        }
        delayTime = 60;
        if (getAuthCodeTimerSub != null) {
            getAuthCodeTimerSub.unbind();
            getAuthCodeTimerSub = null;
        }
    }

    /**
     * Each tick subtracts a second. Starting from 60, the sixtieth tick reaches 0 and calls
     * resetAuthCodeTimer, which unbinds this observer and restores the label.
     */
    class GetAuthCodeTimerSub extends DefObserver<Long> {

        @Override
        protected void onSuccess(Long aLong) {
            delayTime--;
            if (delayTime <= 0) {
                resetAuthCodeTimer();
            } else {
                if (mView != null) {
                    mView.setTimerText(delayTime + "s");
                }
            }
        }
    }

    /**
     * Stops the ticker so it no longer updates the view after the screen is destroyed.
     */
    public void onDestroy() {
        resetAuthCodeTimer();
    }
}
