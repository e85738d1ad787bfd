/*
 * Authorizes the current user with an external account service through the MtAuthSdk library. auth
 * first asks the app's server: it may report the user as already authorized, or return an
 * authorization URL. With the URL, doAuth uses the SDK's native flow if the installed app supports
 * it, and otherwise opens the URL in MGWebActivity. In the native flow the code returned by the
 * SDK goes back to the server via mtOauthToken, and only a server reply of code 0 calls the
 * listener. The SDK init flag and the last request state are static and shared by all callers.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;

import com.meituan.auth.sdk.MtAuthCallback;
import com.meituan.auth.sdk.MtAuthConfig;
import com.meituan.auth.sdk.MtAuthRequest;
import com.meituan.auth.sdk.MtAuthResult;
import com.meituan.auth.sdk.MtAuthSdk;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.UUID;

public class MTUtils {

    /**
     * Random state of the latest native request; each nativeAuth call overwrites it.
     */
    private static String currentState;
    /**
     * Static, so MtAuthSdk.init runs at most once per process.
     */
    private static boolean isInit;

    public interface OnAuthorizationListener {
        void onSuccess();
    }

    public static void auth(Activity context, OnAuthorizationListener listener) {
        // Server call made with the user's token; network errors and other exceptions only show a
        // toast, and the listener is not called.
        Api.getUserApi().mtOauth(MGUserUtils.getUserToken()).compose(RxUtil.<BaseResponseBean>rxScheduler()).subscribe(new ProgressSubscriber<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean != null) {
                    // Code 0 means no further authorization is needed; code 1 carries the
                    // authorization URL in Data; any other code shows the server message.
                    if (bean.code == 0) {
                        if(listener != null) listener.onSuccess();
                    } else if (bean.code == 1) {
                        // Data is cast to String here, so the server must send the URL as text for
                        // code 1.
                        doAuth(context, (String) bean.Data, listener);
                    } else {
                        ToastUtils.showToast(bean.msg);
                    }
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onException(Throwable e, int code) {
                ToastUtils.showToast(e.toString());
            }
        });
    }

    private static void doAuth(Activity activity, String mtAuthUrl,OnAuthorizationListener listener) {
        // Native authorization is used when the SDK reports support; otherwise the URL from the
        // server is opened in a web page.
        if (MtAuthSdk.isMeituanSupportNativeOAuth(activity)) {
            // Both branches call nativeAuth; the flag only decides whether the SDK is initialized
            // first.
            if (!isInit) {
                MtAuthSdk.init(new MtAuthConfig("YOUR_MEITUAN_APP_KEY"));
                isInit = true;
                nativeAuth(activity,listener);
            } else {
                nativeAuth(activity,listener);
            }
        } else {
            //跳转到H5授权
            h5Auth(activity, mtAuthUrl);
        }
    }

    //native授权
    private static void nativeAuth(Activity context,OnAuthorizationListener listener) {
        // 申请授权
        currentState = UUID.randomUUID().toString();
        // Requests the "base" scope and carries the random state set just before.
        MtAuthRequest req = new MtAuthRequest();
        req.setScope("base");
        req.setState(currentState);
        // startAuth returns false when the request cannot be started, and the callback is then not
        // used.
        boolean isCanOAuth = MtAuthSdk.startAuth(context, req, new MtAuthCallback() {
            @Override
            public void onSuccess(MtAuthResult result) {
                // The code from the SDK is exchanged on the server with the user token; the
                // listener only fires when that reply has code 0.
                Api.getUserApi().mtOauthToken(MGUserUtils.getUserToken(),result.getCode()).compose(RxUtil.<BaseResponseBean>rxScheduler()).subscribe(new ProgressSubscriber<BaseResponseBean>(context) {
                    @Override
                    public void onSuccess(BaseResponseBean bean) {
                        if (bean != null) {
                            if (bean.code == 0) {
                                if(listener != null)listener.onSuccess();
                            } else {
                                ToastUtils.showToast(bean.msg);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // SDK failures only produce a toast with the message and error code.
                ToastUtils.showToast(errorInfo + " : " + errorCode);
            }
        });
        // A refused start is reported only by a toast; the listener is not called.
        if(!isCanOAuth) {
            ToastUtils.showToast("无法发起授权");
        }
    }

    //h5页面授权
    private static void h5Auth(Activity activity, String mtAuthUrl) {
        // The web flow does not call the listener.
        MGWebActivity.goToPage(activity, mtAuthUrl);
    }
}
