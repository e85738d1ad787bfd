/*
 * Checks whether the user has authorized the Wph platform, reading a cached flag first and asking
 * the server otherwise, then either reports success or shows an authorization dialog and may jump
 * to the returned authorization URL. Every public overload ends in authorizationRequest, with the
 * dialog flag doubling as the jump flag. The server's IsAuth is cached after each check, and each
 * jump is followed 500 ms later by a local broadcast.
 */
package com.xk.span.zutuan.module.product.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.xk.span.zutuan.bean.goods.WphAuthorizationBean;
import com.xk.span.zutuan.module.product.ui.view.WphAuthorizationDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * @describe 唯品会授权工具类
 */
public class WphProductUtils {

    public static void authorization(Context context, OnAuthorizationListener onAuthorizationListener) {
        // Checks login and shows the dialog, which also allows the jump.
        authorization(context, true, true, onAuthorizationListener);
    }

    public static void authorization(Context context, boolean isCheckLogin, boolean isShowDialog, OnAuthorizationListener onAuthorizationListener) {
        // The dialog flag is reused as the jump flag, so with isShowDialog false there is neither
        // dialog nor jump, only the showAuthDialog callback.
        authorization(context, isCheckLogin, isShowDialog, isShowDialog, onAuthorizationListener);
    }

    private static void authorization(Context context, boolean isCheckLogin, boolean isShowDialog, boolean isShowJump, OnAuthorizationListener onAuthorizationListener) {
        authorizationRequest(context, isCheckLogin, isShowDialog, isShowJump, onAuthorizationListener);
    }

    private static void authorizationRequest(Context context, boolean isCheckLogin, boolean isShowDialog, boolean isShowJump, OnAuthorizationListener onAuthorizationListener) {
        if (isCheckLogin) {
            // Returns without any callback when login is still required.
            if (MGUserUtils.needMGUserLogin(context)) return;
        }
        // A cached true skips the request; otherwise the server is queried with the user token and
        // 4.
        if (!MGUserUtils.getWphIsAuth()) {
            Api.getJsonApi()
                    .getUserauthcheckbyplatform(MGUserUtils.getUserToken(), 4)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<WphAuthorizationBean>(context) {
                        @Override
                        public void onSuccess(WphAuthorizationBean baseResponseBean) {
                            // A null response does nothing, and a response without data only shows
                            // its msg; in both cases the listener is not called.
                            if (baseResponseBean != null) {
                                WphAuthorizationBean.DataBean dataBean = baseResponseBean.data;
                                if (dataBean != null) {
                                    authorizationResult(context, isShowDialog, isShowJump, dataBean, baseResponseBean.msg, onAuthorizationListener);
                                } else {
                                    ToastUtils.showToast(baseResponseBean.msg);
                                }
                            }
                        }
                    });
        } else {
            if (onAuthorizationListener != null) {
                onAuthorizationListener.success();
            }
        }
    }

    private static void authorizationResult(Context context, boolean isShowDialog, boolean isShowJump, WphAuthorizationBean.DataBean dataBean, String msg, OnAuthorizationListener onAuthorizationListener) {
        // IsAuth equal to 1 is the only value taken as authorized.
        if (dataBean.IsAuth == 1) {
            if (onAuthorizationListener != null) {
                onAuthorizationListener.success();
            }
        } else {
            WphAuthorizationDialog authorizationDialog = WphAuthorizationDialog.newInstance(context);
            authorizationDialog.setOnAuthorizationClickListener((dialog, view) -> {
                if (isShowJump) {
                    // The jump runs only on a dialog click and only when jumping is allowed.
                    authorizationJump(context, dataBean.VipAuthUrl, msg);
                }
            });
            if (isShowDialog) {
                authorizationDialog.show();
            } else {
                if (isShowJump) {
                    authorizationJump(context, dataBean.VipAuthUrl, msg);
                }
            }
            if (onAuthorizationListener != null) {
                // showAuthDialog fires in every unauthorized case, even when no dialog was shown.
                onAuthorizationListener.showAuthDialog();
            }
        }
        // The cache turns true only when IsAuth is 1, so an unauthorized user is queried again on
        // each call.
        MGUserUtils.saveWphIsAuth(dataBean.IsAuth == 1);
    }

    private static void authorizationJump(Context context, String url, String msg) {
        if (StringUtils.isNotNull(url)) {
            if (url.startsWith("mg://")) {
                MGRouter.route(context, url);
            } else {
                MGWebActivity.goToPage(context, url);
            }
        } else {
            ToastUtils.showToast(msg);
        }
        // The broadcast is sent 500 ms later whether or not a URL was opened.
        MainThreadHolder.postDelayed(()-> sendAuthBroadcast(context), 500);
    }

    /**
     * Tells local receivers that a Wph authorization jump took place; unlike the Pdd version, no
     * exception report follows.
     */
    private static void sendAuthBroadcast(Context context) {
        final Intent oauthIntent =
                new Intent("com.xk.span.zutuan.action.OAUTH_WPH_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(oauthIntent);
    }

    /**
     * showAuthDialog covers every unauthorized result, success covers a cached or server-confirmed
     * authorization.
     */
    public interface OnAuthorizationListener {
        void showAuthDialog();

        void success();
    }
}
