/*
 * Runs an account authorization flow and reports success through a listener. authorization()
 * succeeds at once when the stored channel id is positive. Otherwise it queries the server, stores
 * the returned OAuth url, and then either succeeds or shows a dialog that opens that url in a web
 * page. A redirect url passed to authCallback() sends state and code to the server. handleCallback
 * and updateAuth then save the channel id and call the listener that was parked in a static field
 * when the page was opened.
 */
package com.xk.span.zutuan.module.product.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.goods.JdAuthorizationBean;
import com.xk.span.zutuan.module.user.ui.dialog.ChannelRecordDialog;
import com.xk.span.zutuan.module.user.ui.dialog.JdAuthFailDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 京东授权辅助类
 */
public class JdAuthUtils {

    public interface OnJdAuthorizationListener {
        void onJdAuthorizationSuccess();
    }

    /**
     * Pending listener, set only when the OAuth page is opened and cleared at the start of each
     * authorization and after it fires, so it is called at most once per flow.
     */
    private static OnJdAuthorizationListener _onJdAuthorizationListener;

    /**
     * 京东授权
     */
    public static void authorization(Context context, OnJdAuthorizationListener onJdAuthorizationListener) {
        // Drops any listener left by an earlier flow that never finished.
        _onJdAuthorizationListener = null;

        // Guarded by a saved flag, so only the first call ever zeroes the stored channel id, which
        // then has to be obtained again from the server.
        if (!MGUserUtils.getHasResetJdChannelId()) {
            //重置下京东渠道id
            MGUserUtils.saveJdChannelId(0);
            MGUserUtils.saveHasResetJdChannelId(true);
        }

        if (MGUserUtils.getJdChannelId() > 0) {
            //已认证
            if (onJdAuthorizationListener != null) {
                onJdAuthorizationListener.onJdAuthorizationSuccess();
            }
        } else {
            //未认证
            Api.getJsonApi().getCheckJdAuth(MGUserUtils.getUserToken())
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<JdAuthorizationBean.DataBean<JdAuthorizationBean.Check>>(context) {
                        @Override
                        public void onSuccess(JdAuthorizationBean.DataBean<JdAuthorizationBean.Check> bean) {
                            authorizationResult(context, bean, onJdAuthorizationListener);
                        }
                    });
        }
    }

    /**
     * Returns true as soon as the url has a scheme starting with "mgforjd" and non-empty state and
     * code, before the server answers; the answer arrives later in handleCallback. Any exception
     * returns false, including the one from a url whose getScheme() is null.
     */
    public static boolean authCallback(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!scheme.startsWith("mgforjd")) {
                return false;
            }
            String state = uri.getQueryParameter("state");
            String code = uri.getQueryParameter("code");
            if (TextUtils.isEmpty(state) || TextUtils.isEmpty(code)) {
                return false;
            }

            Api.getJsonApi().getJdAuthCallback(state, code)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<JdAuthorizationBean.DataBean<JdAuthorizationBean.Callback>>(context) {
                        @Override
                        public void onSuccess(JdAuthorizationBean.DataBean<JdAuthorizationBean.Callback> bean) {
                            handleCallback(bean);
                        }
                    });
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Saves the OAuth url in every case, then stores and reports a positive channel id at once, or
     * otherwise shows the authorization dialog.
     */
    private static void authorizationResult(Context context,
                                            JdAuthorizationBean.DataBean<JdAuthorizationBean.Check> bean,
                                            final OnJdAuthorizationListener onJdAuthorizationListener) {
        MGUserUtils.saveJdAuthUrl(bean.data.OauthUrl);
        if (bean.data.JdChannelId > 0) {
            //认证成功
            MGUserUtils.saveJdChannelId(bean.data.JdChannelId);
            if (onJdAuthorizationListener != null) {
                onJdAuthorizationListener.onJdAuthorizationSuccess();
            }
        } else {
            //未认证,弹出授权弹窗
            ChannelRecordDialog authorizationDialog =
                    ChannelRecordDialog.createDialog(context, 4);
            authorizationDialog.setOnAuthorizationClickListener((dialog, which) -> {
                if (StringUtils.isNotNull(bean.data.OauthUrl)) {
                    MGWebActivity.goToPage(context, bean.data.OauthUrl);
                    // The listener is parked only once the page opens and fires later from
                    // handleCallback or updateAuth; with no url, only bean.msg is toasted and no
                    // listener is kept.
                    _onJdAuthorizationListener = onJdAuthorizationListener;
                } else {
                    ToastUtils.showToast(bean.msg);
                }
            });
            authorizationDialog.show();
        }
    }

    /**
     * Success needs code 0 and a positive channel id; the parked listener is then called and
     * cleared. On failure, a dialog offers a retry that posts the token and channel id and
     * finishes in updateAuth.
     */
    private static void handleCallback(final JdAuthorizationBean.DataBean<JdAuthorizationBean.Callback> callbackBean) {
        if (callbackBean.code == 0 && callbackBean.data.JdChannelId > 0) {
            //认证成功
            MGUserUtils.saveJdChannelId(callbackBean.data.JdChannelId);
            if (_onJdAuthorizationListener != null) {
                _onJdAuthorizationListener.onJdAuthorizationSuccess();
                _onJdAuthorizationListener = null;
            }
        } else {
            // The callback has no context of its own, so the static activity context serves both
            // the dialog and the retry request.
            final Context context = BaseXswActivity.context;
            boolean needRetry = callbackBean.data != null && callbackBean.data.NeedUpdate == 1;
            JdAuthFailDialog authFailDialog = JdAuthFailDialog.createDialog(context, callbackBean.msg, needRetry);
            authFailDialog.setOnAuthorizationClickListener((dialog, which) -> {
                JdAuthorizationBean.Update update = new JdAuthorizationBean.Update(
                        MGUserUtils.getUserToken(), callbackBean.data.JdChannelId);
                Api.getJsonApi().postUpdateJdAuth(update)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<JdAuthorizationBean.DataBean>(context) {
                            @Override
                            public void onSuccess(JdAuthorizationBean.DataBean bean) {
                                updateAuth(context, bean, callbackBean.data.JdChannelId);
                            }
                        });
            });
            authFailDialog.show();
        }
    }

    /**
     * The stored id is the channelId from the callback, not from this response; on failure
     * bean.msg is shown and the listener stays parked.
     */
    private static void updateAuth(Context context, JdAuthorizationBean.DataBean bean, long channelId) {
        if (bean.code == 0 && channelId > 0) {
            //认证成功
            MGUserUtils.saveJdChannelId(channelId);
            if (_onJdAuthorizationListener != null) {
                _onJdAuthorizationListener.onJdAuthorizationSuccess();
                _onJdAuthorizationListener = null;
            }
        } else {
            ToastUtils.showToast(bean.msg);
        }
    }
}
