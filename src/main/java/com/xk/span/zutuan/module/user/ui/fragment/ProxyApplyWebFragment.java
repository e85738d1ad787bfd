/*
 * Shows the partner-application web page in a WebView and connects it to native requests. init
 * adds a centered loading spinner, binds ProxyApplyJsInterface under the name "zutuanApp" and
 * loads an intro URL chosen from cached config by user type and openProxyType. The page calls the
 * interface's three methods, and each passes its work to ThreadUtils.execute. The matching local
 * method sends an HTTP request, parses the response bytes with the model's parseFrom and reports
 * back, either by calling onGetProxyStatus or onGetProxySurvey in the page or by updating the
 * session and host activity. Three boolean flags, one per request kind, make repeat calls return
 * while that kind of request is pending.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.common.a.ApiUrls;
import com.xk.span.zutuan.common.h.ThreadUtils;
import com.xk.span.zutuan.common.i.DensityUtil;
import com.xk.span.zutuan.common.i.ResponseCallback;
import com.xk.span.zutuan.common.i.SharedPrefs;
import com.xk.span.zutuan.common.i.a.RequestBuilder;
import com.xk.span.zutuan.common.i.b.HttpClient;
import com.xk.span.zutuan.common.ui.b.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.MaterialProgressBar;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.b.InviteCodeHelper;
import com.xk.span.zutuan.module.user.b.LoginManager;
import com.xk.span.zutuan.module.user.b.UserSession;
import com.xk.span.zutuan.module.user.ui.b.ProxyTipDialog;
import com.xk.span.zutuan.module.web.fragment.MGWebFragment;

import java.io.IOException;

import model.Proxy;
import model.ProxyPromotion;
import model.ProxySurvey;
import model.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 合伙人申请 fragment
 */
public class ProxyApplyWebFragment extends MGWebFragment {

    /**
     * Set just before the promotion request is posted and cleared in both callbacks, so while it
     * is true further proxyPromotion calls return at once. The callbacks return before clearing it
     * if the activity has finished.
     */
    private boolean isRequestingProxyApply;
    private MaterialProgressBar pbLoading;

    /**
     * Read from the "showBack" argument and defaults to false, so a fragment made with
     * newInstance() without arguments hides the back icon.
     */
    private boolean showBackIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only newInstance(boolean) sets arguments, so only that path can turn the back icon
            // on.
            showBackIcon = bundle.getBoolean("showBack", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init uses mCommonTitle, mWebView and mRootView, so it runs after super.onViewCreated has
        // finished with the view.
        init();
    }

    private void init() {
        mCommonTitle.setMode(0);
        mCommonTitle.hideDivider();
        if (showBackIcon) {
            mCommonTitle.showBackIcon();
        } else {
            mCommonTitle.hideBackIcon();
        }
        // The spinner is 60dp square, centered in the root view, and started but hidden.
        // showLoading and dismissLoading only toggle its visibility.
        pbLoading = new MaterialProgressBar(mActivity);
        pbLoading.setBarColor(Color.parseColor(""));
        pbLoading.startAnimation();
        pbLoading.setVisibility(View.GONE);
        int px = DensityUtil.dpToPx(60f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px, px);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(pbLoading, params);
        // Removing the name first replaces any object already bound to "zutuanApp", so the page's
        // calls reach this fragment's interface.
        mWebView.removeJavascriptInterface("zutuanApp");
        mWebView.addJavascriptInterface(new ProxyApplyJsInterface(), "zutuanApp");
        loadProxyApplyWebUrl();
        // A long press on the title shows the tip dialog only when an invite code is stored. It
        // returns true in both cases so the press is consumed.
        mCommonTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String inviteCode = InviteCodeHelper.getInviteCode();
                if (!TextUtils.isEmpty(inviteCode)) {
                    ProxyTipDialog proxyTipDialog = ProxyTipDialog.create(mActivity);
                    proxyTipDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * The URL is rebuilt from config rather than reusing mCurrentUrl, so a refresh after the user
     * type changes loads the page for the new type.
     */
    @Override
    protected void refreshUrl() {
        loadProxyApplyWebUrl();
    }

    /**
     * 加载合伙人申请url
     */
    public void loadProxyApplyWebUrl() {
        SharedPrefs sharedPrefs = SharedPrefs.open("getConfig");
        String boosUrl = sharedPrefs.getString("userIntroUrl", "");
        String proxyUrl = sharedPrefs.getString("proxyIntroUrl", "");
        String befProxyUrl = sharedPrefs.getString("befProxyIntroUrl", "");
        // 获取说明页
        int userType = UserSession.getUserType();
        int openProxyType = sharedPrefs.getInt("openProxyType", 0);
        // For user type 0, openProxyType 1 gives befProxyIntroUrl, 2 gives userIntroUrl, and any
        // other value gives the empty string. Type 1 differs only in that 2 gives proxyIntroUrl.
        // Type 2 always gets proxyIntroUrl, type 3 always gets befProxyIntroUrl, and any other
        // type gets the empty string.
        switch (userType) {
            case 0:
                boosUrl = openProxyType == 1 ? befProxyUrl : openProxyType == 2 ? boosUrl : "";
                break;
            case 1:
                boosUrl = openProxyType == 1 ? befProxyUrl : openProxyType == 2 ? proxyUrl : "";
                break;
            case 2:
                boosUrl = proxyUrl;
                break;
            case 3:
                boosUrl = befProxyUrl;
                break;
            default:
                boosUrl = "";
                break;
        }
        // The chosen URL is stored in the inherited mCurrentUrl field before loading.
        mCurrentUrl = boosUrl;
        mProgressBar.setVisibility(View.GONE);
        // Any page still loading is stopped before the new URL loads, and the pull-to-refresh
        // indicator is ended.
        mWebView.stopLoading();
        mWebView.loadUrl(boosUrl);
        mPtrWeb.stopRefresh();
    }

    /**
     * 合伙人申请
     */
    private void proxyPromotionLocal() {
        // An existing partner gets no request, no spinner and no message.
        if (UserSession.isProxy()) {
            // 已经是合伙人
            return;
        }
        if (isRequestingProxyApply) {
            return;
        }
        // The flag is set on the calling thread before the request is posted, so a second call
        // that arrives meanwhile returns at the next check.
        isRequestingProxyApply = true;
        showLoading();
        HttpClient.post(new RequestBuilder().build(), ApiUrls.PROXY_PROMOTION, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (isActivityFinished()) return;
                isRequestingProxyApply = false;
                // View changes from this callback are posted to the UI thread with runOnUiThread.
                // The flag is cleared before the response is parsed.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    if (bytes == null) {
                        // 加载异常
                        ToastUtil.show("");
                        return;
                    }
                    ProxyPromotion.ProxyPromotionResult promotionResult = ProxyPromotion.ProxyPromotionResult.parseFrom(bytes);
                    if (promotionResult == null || promotionResult.getProxyPromotion() == null) {
                        ToastUtil.show("");
                        return;
                    }
                    final ProxyPromotion.ProxyPromotionModel promotionModel = promotionResult.getProxyPromotion();
                    int resultType = promotionModel.getResultType();
                    ToastUtil.show(promotionModel.getResultMessage());
                    // Result types 2 and 3 carry updated user info, type 1 leads to a status
                    // fetch, and any other type only shows the server's message.
                    if (resultType == 2 || resultType == 3) {
                        final UserInfo.UserInfoModel userInfo = promotionModel.getUserInfo();
                        if (userInfo == null) return;
                        final UserInfo.ProxyInfoModel proxyInfo = promotionModel.getProxyInfo();
                        // When isNeedBind holds, the app restarts through SplashActivity with the
                        // user's token. If an invite code exists, the restart waits until the tip
                        // dialog is dismissed. Otherwise the session is updated in place.
                        if (UserSession.isNeedBind(userInfo, proxyInfo)) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String inviteCode = InviteCodeHelper.getInviteCode();
                                    if (!TextUtils.isEmpty(inviteCode)) {
                                        ProxyTipDialog proxyTipDialog = ProxyTipDialog.create(mActivity);
                                        // If setOnDismissListener throws IllegalStateException,
                                        // the exception is ignored and the dialog is still shown,
                                        // but without the restart on dismiss.
                                        try {
                                            proxyTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    SplashActivity.start(mActivity, userInfo.getBaoToken());
                                                }
                                            });
                                        } catch (IllegalStateException ignored) {
                                        }
                                        proxyTipDialog.show();
                                    } else {
                                        SplashActivity.start(mActivity, userInfo.getBaoToken());
                                    }
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a MainActivity host gets updateProxy and a URL reload,
                                    // since the user type may now pick a different intro page.
                                    // Other hosts still see the tip dialog.
                                    if (mActivity instanceof MainActivity) {
                                        // 更新信息
                                        ((MainActivity) mActivity).updateProxy(userInfo, proxyInfo.getProxyId());
                                        loadProxyApplyWebUrl();
                                    }
                                    String inviteCode = InviteCodeHelper.getInviteCode();
                                    if (!TextUtils.isEmpty(inviteCode)) {
                                        ProxyTipDialog proxyTipDialog = ProxyTipDialog.create(mActivity);
                                        proxyTipDialog.show();
                                    }
                                }
                            });
                        }
                    } else if (resultType == 1) {
                        // 获取合伙人状态
                        mActivity.runOnUiThread(new Runnable() {
                            // This path calls getProxyStatusLocal on the UI thread, while the
                            // page's getProxyStatus reaches it through ThreadUtils. Both paths
                            // share isRequestingProxyStatus.
                            @Override
                            public void run() {
                                getProxyStatusLocal();
                            }
                        });
                    }
                } else {
                    ToastUtil.show("");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                if (isActivityFinished()) return;
                isRequestingProxyApply = false;
                ToastUtil.show("");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Calls onGetProxyStatus with an empty message, status '0' and an empty login type, so the
     * page can show its default state after any failure or when the user is logged out.
     */
    private void loadProxyStatusErrorJs() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:onGetProxyStatus('','0','')");
            }
        });
    }

    /**
     * Prevents overlapping status requests. It is cleared in both callbacks unless the activity
     * has finished.
     */
    private boolean isRequestingProxyStatus;

    /**
     * 获取合伙人状态
     */
    private void getProxyStatusLocal() {
        // A logged-out user gets the default status call at once, without any network request.
        if (!UserSession.isLogin()) {
            // 未登录，显示默认
            loadProxyStatusErrorJs();
            return;
        }
        if (isRequestingProxyStatus) {
            return;
        }
        isRequestingProxyStatus = true;
        HttpClient.get(new RequestBuilder().buildStatus(), ApiUrls.PROXY_STATUS, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (isActivityFinished()) return;
                isRequestingProxyStatus = false;
                if (!response.isSuccessful()) {
                    loadProxyStatusErrorJs();
                    return;
                }
                byte[] bytes = response.body().bytes();
                if (bytes == null) {
                    loadProxyStatusErrorJs();
                    return;
                }
                Proxy.ProxyData proxyData = Proxy.ProxyData.parseFrom(bytes);
                // A null result or a missing model shows a toast and falls back to the default
                // status call.
                if (proxyData == null || proxyData.getProxyModel() == null) {
                    ToastUtil.show("");
                    loadProxyStatusErrorJs();
                    return;
                }
                final Proxy.ProxyModel proxyModel = proxyData.getProxyModel();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int proxyStatus = proxyModel.getProxyStatus();
                        String message = proxyModel.getContent();
                        if (!TextUtils.isEmpty(message)) {
                            // Backslashes are doubled before quotes are escaped, so the backslash
                            // added before each quote is not doubled again. For example, it's
                            // becomes it\'s and yields
                            // javascript:onGetProxyStatus('it\'s','2','<login type>'). Line breaks
                            // are removed because the JavaScript URL holds the message on a single
                            // line.
                            try {
                                // escape for the single-quoted JS string literal
                                message = message.replace("\\", "\\\\").replace("'", "\\'")
                                        .replace("\r", "").replace("\n", "");
                            } catch (Exception e) {
                                // If escaping throws, the page receives an empty message rather
                                // than unescaped text.
                                message = "";
                            }
                        }
                        mWebView.loadUrl("javascript:onGetProxyStatus('" + message + "','" + proxyStatus + "','" + LoginManager.getLoginType() + "')");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                if (isActivityFinished()) return;
                isRequestingProxyStatus = false;
                ToastUtil.show("");
                loadProxyStatusErrorJs();
            }
        });
    }

    /**
     * Calls onGetProxySurvey with the same five-argument shape as the success call, using zeros
     * for the counts and an empty login type.
     */
    private void loadProxySurveyErrorJs() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:onGetProxySurvey('0','0','0','0','')");
            }
        });
    }

    /**
     * Prevents overlapping survey requests. It is cleared in both callbacks unless the activity
     * has finished.
     */
    private boolean isRequestingProxySurvey;

    /**
     * 获取粉丝统计数
     */
    private void getProxySurveyLocal() {
        if (!UserSession.isLogin()) {
            // 未登录，显示默认
            loadProxySurveyErrorJs();
            return;
        }
        if (isRequestingProxySurvey) {
            return;
        }
        isRequestingProxySurvey = true;
        // Unlike the status request, this one is a POST that carries the user id and token as
        // parameters.
        HttpClient.post(new RequestBuilder().addParam(UserSession.getUserId(), UserSession.getToken()), ApiUrls.PROXY_SURVEY, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isActivityFinished()) return;
                isRequestingProxySurvey = false;
                if (!response.isSuccessful()) {
                    loadProxySurveyErrorJs();
                    return;
                }
                byte[] bytes = response.body().bytes();
                if (bytes == null) {
                    loadProxySurveyErrorJs();
                    return;
                }
                final ProxySurvey.ProxySurveyResult surveyResult = ProxySurvey.ProxySurveyResult.parseFrom(bytes);
                if (surveyResult == null || surveyResult.getProxySurvey() == null) {
                    ToastUtil.show("");
                    loadProxySurveyErrorJs();
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProxySurvey.ProxySurveyModel proxySurvey = surveyResult.getProxySurvey();
                        // The arguments are, in order: first-level fans, second-level fans, an
                        // empty third value, the difference in first-level fans, and the login
                        // type. This matches the positions in the default call.
                        mWebView.loadUrl("javascript:onGetProxySurvey('" + proxySurvey.getFirstFansNum() + "','" + proxySurvey.getSecondFansNum() + "','','" + proxySurvey.getDiffFirstFansNum() + "','" + LoginManager.getLoginType() + "')");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (isActivityFinished()) return;
                isRequestingProxySurvey = false;
                ToastUtil.show("");
                loadProxySurveyErrorJs();
            }
        });
    }

    /**
     * The page calls these methods through the WebView bridge under the name "zutuanApp". Each one
     * passes its work to ThreadUtils.execute instead of running it on the thread that made the
     * call.
     */
    class ProxyApplyJsInterface extends MGWebJSInterface {

        @JavascriptInterface
        public void getProxyStatus() {
            // 获取合伙人申请状态
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    getProxyStatusLocal();
                }
            });
        }

        @JavascriptInterface
        public void getProxySurvey() {
            // 获取粉丝统计数
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    getProxySurveyLocal();
                }
            });
        }

        @JavascriptInterface
        public void proxyPromotion() {
            // 合伙人申请
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    proxyPromotionLocal();
                }
            });
        }
    }

    /**
     * Called from proxyPromotionLocal before the request is posted. Both callbacks hide the
     * spinner again through dismissLoading on the UI thread.
     */
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * No arguments are set, so the back icon stays hidden.
     */
    public static ProxyApplyWebFragment newInstance() {
        return new ProxyApplyWebFragment();
    }

    /**
     * Stores the flag under "showBack", which onCreate reads back.
     */
    public static ProxyApplyWebFragment newInstance(boolean showBackIcon) {
        ProxyApplyWebFragment fragment = new ProxyApplyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBackIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

}
