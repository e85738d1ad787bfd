/*
 * Hosts a web page inside a fragment: its arguments give either a URL or raw HTML to load into an
 * MGWebView, and the fragment acts as that view's client, so URL overrides, errors, progress,
 * titles and file choosers all come back here. Pages reach the app through the "mgApp" JavaScript
 * object. Its init call passes a JSON configuration that turns on the title-bar share button and
 * stores the share fields that share() later reads. Results go back to the page by loading
 * javascript:appCallBack(...) URLs. mCurrentUrl follows the page the view last loaded itself, so
 * pull-to-refresh and back navigation reload the right address.
 */
package com.xk.span.zutuan.module.web.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareActivityInfoBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.constant.ACRequestCode;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.utils.AppCallJsUtils;
import com.xk.span.zutuan.module.web.utils.MGAppJSInterface;
import com.xk.span.zutuan.module.web.utils.MGWebHandler;
import com.xk.span.zutuan.module.web.utils.RouteCallBackHelper;
import com.xk.span.zutuan.module.web.view.MGWebView;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouteCallback;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.utils.AlibcUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppMarketUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.exception.BcTbException;
import com.xk.span.zutuan.utils.exception.WebException;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MGWebFragment extends BaseXswFragment implements View.OnClickListener,
        MGWebView.MGWebViewClient, MGRouteCallback, MGWebHandler {

    /**
     * Argument keys written by newInstance and read back in initFragmentData; no newInstance
     * overload writes the HTML key.
     */
    protected final static String EXTRA_INTENT_URL = "url";
    protected final static String EXTRA_INTENT_TITLE = "title";
    protected final static String EXTRA_INTENT_HTML = "html";

    /**
     * 是否展示分享按钮
     */
    protected static final String EXTRA_INTENT_SHOW_SHARE = "isShowShare";
    protected MGWebView mWebView;
    protected MGAppJSInterface mgAppJSInterface;
    protected String mInitUrl;
    /**
     * Starts as mInitUrl and is updated whenever shouldOverrideUrlLoading lets the view load a
     * page, or backForward steps back; refreshUrl reloads it.
     */
    protected String mCurrentUrl;
    protected SmartRefreshLayout mPtrWeb;
    protected CommonTitle mCommonTitle;
    protected ProgressBar mProgressBar;
    protected String mTitle;
    /**
     * Set by startThirdPartyUrl for the three scheme prefixes it checks, cleared by any other
     * scheme, by a failed launch and by backForward; shouldOverrideUrlLoading reads it.
     */
    private boolean mHasOpenedTb;
    protected String mShareUrl;//分享链接
    /**
     * Taken from the page's "showType"; any value other than 1 or 2, including the default 0,
     * makes share() do nothing.
     */
    protected int mShowType;//分享弹窗类型1：分享链接；2：分享图片

    protected boolean mIsShowShare;//是否显示分享按钮
    private String mNoDomainUrl;//没有域名的链接
    /**
     * Poster path kept after the first successful paint, so later picture shares open the dialog
     * at once without another request.
     */
    String mShareImagePath;
    SharePainter mSharePainter;
    private String mShareTitle;//分享标题
    private String mDescription;//分享描述
    private String mPic;//分享图片
    /**
     * Set to -1 when the page's JSON has no "appShareType"; passed to ShareUrlManager to pick the
     * share URL.
     */
    private int mAppShareType;//app分享类型

    /**
     * Registered in initFragmentData and unregistered in onDestroy.
     */
    private OauthBroadcastReceiver mReceiver = new OauthBroadcastReceiver();

    private LinearLayout llError;
    private int mWebShareType;

    /**
     * Pending callback for the WebView file chooser; only one of the pair is expected to be set,
     * and onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void initView() {
        mPtrWeb = findViewById(R.id.ptr_web);
        llError = findViewById(R.id.ll_web_error);
        mCommonTitle = findViewById(R.id.title);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        mCommonTitle.setOnTitleItemClickListener(this);
        mWebView.setMGWebViewClient(this);
        // Removing any earlier "mgApp" binding first leaves the page with only the interface
        // object created on the next lines.
        mWebView.removeJavascriptInterface("mgApp");
        mgAppJSInterface = new MGAppJSInterface(getActivity(), mWebView);
        mWebView.addJavascriptInterface(mgAppJSInterface, "mgApp");
    }

    @Override
    protected void initFragmentData() {
        // With no arguments every field keeps its default, so neither loadUrl nor loadData runs.
        Bundle bundle = getArguments();
        String html = null;
        if (bundle != null) {
            mInitUrl = bundle.getString(EXTRA_INTENT_URL, null);
            html = bundle.getString(EXTRA_INTENT_HTML, null);
            mCurrentUrl = mInitUrl;
            mTitle = bundle.getString(EXTRA_INTENT_TITLE, "");
            mIsShowShare = bundle.getBoolean(EXTRA_INTENT_SHOW_SHARE, false);
        }

        //注册淘宝授权登录广播
        registerLoginBroadcast("com.xk.span.zutuan.action.OAUTH_TB_ACTION");

        mCommonTitle.setTitleName(mTitle);
        // The right title item is the share button; it stays hidden unless the argument or the
        // page's init call enables it.
        mCommonTitle.setRightTitleName("分享");
        mCommonTitle.showFinishIcon();
        // The finish icon closes the hosting activity here, which is why onClick does nothing for
        // img_finish.
        mCommonTitle.setOnFinishClickListener(view -> getActivity().finish());
        if (mIsShowShare) {
            mCommonTitle.showRightTitleName();
        } else {
            mCommonTitle.hideRightTitleName();
        }
        if (mWebView != null) {
            // A URL takes priority when both a URL and HTML are supplied.
            if (mInitUrl != null) {
                mWebView.loadUrl(mInitUrl);
            } else if (html != null) {
                // encode HTML
                try {
                    // URLEncoder turns spaces into '+', which loadData would not read back as
                    // spaces, so '+' is swapped for %20: "a b" becomes "a+b" and then "a%20b". A
                    // literal '+' is encoded as %2B first, so it is not affected.
                    html = URLEncoder.encode(html, "UTF-8");
                    html = html.replace("+", "%20");
                    mWebView.loadData(html, "text/html", "UTF-8");
                    // Pull-to-refresh is turned off because mCurrentUrl is null for inline HTML,
                    // so refreshUrl would have nothing to reload.
                    mPtrWeb.setEnableRefresh(false);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPtrWeb.setOnRefreshListener(refreshLayout -> refreshUrl());
        // Pulling down starts a refresh only when the page is scrolled to its top; load-more is
        // never allowed.
        mPtrWeb.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return mWebView.isScrollToTop();
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
    }

    protected void autoRefresh() {
        mPtrWeb.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_finish:
                break;
            // The right title item is the share button.
            case R.id.tv_right:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * 淘宝授权结束
     */
    private boolean tbAuth, tbLiveAuth;

    protected void onTbOrTbLiveAuthFinish(Intent intent) {
        // A missing "authType" reads as 0 and counts as tbAuth; any non-zero value sets
        // tbLiveAuth.
        int type = intent.getIntExtra("authType", 0);
        if (type == 0) {
            tbAuth = true;
        } else {
            tbLiveAuth = true;
        }
    }


    /**
     * Receives the authorization action through LocalBroadcastManager, so it only hears broadcasts
     * sent inside this app's process.
     */
    private class OauthBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xk.span.zutuan.action.OAUTH_TB_ACTION".equals(action)) {//淘宝授权成功
                onTbOrTbLiveAuthFinish(intent);
            }
        }
    }

    /***
     * 注册广播监听淘宝授权事件
     */
    private void registerLoginBroadcast(String action) {
        IntentFilter intentFilter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 解注册
     */
    private void unRegisterLoginBroadcast() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }


    //======================分享===========================//
    @Override
    public void share() {
        // The guards run in order: the login check, the share switch, then a share URL set by
        // init; only then does mShowType pick the picture or the link flow.
        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        if (!mIsShowShare)
            return;

        if (TextUtils.isEmpty(mShareUrl))
            return;

        if (mShowType == 2) {//弹图片分享

            doActiveSharePic();

        } else if (mShowType == 1) {//弹出链接分享
            doActiveLinkShare();

        }
    }

    /*-----------------------弹出海报分享-----------------*/
    private void doActiveSharePic() {
        // isRequestSharing blocks a second tap while the poster request is still running; it is
        // cleared on every success and failure path below.
        if (!isActivityNotFinished())
            return;

        if (isRequestSharing) {
            ToastUtils.showToast("请求数据中...");
            return;
        }

        if (!TextUtils.isEmpty(mShareImagePath)) {
            CommonBottomShareDialog dialog = CommonBottomShareDialog.createDialog(onAttachActivity);
            dialog.setSharePicInfo(SharePicInfo.create(mShareImagePath));
            dialog.show();
        } else {

            // The loading dialog is captured by the callbacks, and each outcome closes it.
            isRequestSharing = true;
            //显示Loading Dialog
            LoadingDialog loadingDialog = new LoadingDialog(onAttachActivity, "正在加载中");
            loadingDialog.show();

            ShareUrlManager.getInstance().getShareUrlData(mAppShareType, new ShareUrlManager.SimpleShareUrlListener() {
                @Override
                public void onGetAppShareUrlData(AppShareBean.ShareInfoBean appShareUrlData) {
                    if (appShareUrlData == null)
                        return;

                    if (!isActivityNotFinished())
                        return;

                    String shareUrl = appShareUrlData.TargetUrl;
                    if (TextUtils.isEmpty(shareUrl)) {
                        isRequestSharing = false;
                        loadingDialog.close();
                        return;
                    }

                    String appShareUrl = "";

                    int index = shareUrl.indexOf("?");
                    if (index >= 0) {
                        appShareUrl = shareUrl.substring(0, index);
                    }

                    if (!TextUtils.isEmpty(appShareUrl) && !TextUtils.isEmpty(mNoDomainUrl)) {
                        shareUrl = appShareUrl + mNoDomainUrl;
                    }

                    //活动分享
                    activeSharePic(loadingDialog, shareUrl);
                }
            });
        }
    }

    /**
     * 活动分享
     */
    boolean isRequestSharing;

    /**
     * Posts the web share type and URL on the io scheduler, so the success callbacks may run off
     * the main thread; that is why dialog and UI work there goes through runOnUiThread.
     */
    private void activeSharePic(final LoadingDialog loadingDialog, final String shareUrl) {

        final String shareUrl_ = shareUrl;
        ShareActivityInfoBean.ActivitySharePostBean postBean = new ShareActivityInfoBean.ActivitySharePostBean(mWebShareType, shareUrl);
        Api.getUserApi().postActivityShare(postBean).subscribeOn(Schedulers.io()).subscribe(new ProgressSubscriber<ArrayList<XsqgShareModel>>() {
            @Override
            public void onSuccess(ArrayList<XsqgShareModel> xsqgShareModels) {
                if (!isActivityNotFinished())
                    return;

                if (ListUtils.isEmpty(xsqgShareModels)) {
                    isRequestSharing = false;
                    onAttachActivity.runOnUiThread(() -> loadingDialog.close());
                    return;
                }

                if (mSharePainter == null)
                    mSharePainter = SharePainter.newInstance();

                // The file key comes from the share URL plus the user's unique id, so the same
                // user and URL always give the same name. A timestamp name is used when the MD5 is
                // empty.
                String md5 = MD5Utils.getMD5(shareUrl_ + MGUserUtils.getUserUniqueId());
                if (TextUtils.isEmpty(md5)) {
                    md5 = "web_" + System.currentTimeMillis();
                }

                mSharePainter.paintShareBitmap(xsqgShareModels, md5, new SharePainter.SharePaintListener() {
                    @Override
                    public void onSuccess(int code, String path) {
                        // Cleared before the activity check, so the flag is reset even when the
                        // activity has finished.
                        isRequestSharing = false;
                        if (!isActivityNotFinished())
                            return;
                        onAttachActivity.runOnUiThread(() -> {
                            loadingDialog.close();
                            mShareImagePath = path;
                            //弹出分享框
                            CommonBottomShareDialog commonBottomShareDialog = CommonBottomShareDialog.createDialog(onAttachActivity);
                            commonBottomShareDialog.setSharePicInfo(SharePicInfo.create(path));
                            commonBottomShareDialog.show();
                        });

                    }

                    @Override
                    public void onFail(int code, String desc) {
                        isRequestSharing = false;
                        if (!isActivityNotFinished())
                            return;

                        onAttachActivity.runOnUiThread(() -> loadingDialog.close());
                    }
                });

            }

            @Override
            public void onException(Throwable throwable, int code) {
                isRequestSharing = false;
                if (!isActivityNotFinished())
                    return;
                loadingDialog.close();
            }
        });
    }

    /*-----------------------填充模板生成链接分享------------------------------*/
    private void doActiveLinkShare() {
        // Uses the same URL splicing as the picture flow, but shows no loading dialog and has no
        // in-flight guard, so each tap sends a new request.
        ShareUrlManager.getInstance().getShareUrlData(mAppShareType, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean appShareUrlData) {
                if (!isActivityNotFinished())
                    return;
                String shareUrl = appShareUrlData.TargetUrl;
                if (TextUtils.isEmpty(shareUrl))
                    return;

                String appShareUrl = "";

                int index = shareUrl.indexOf("?");
                if (index >= 0) {
                    appShareUrl = shareUrl.substring(0, index);
                }

                if (!TextUtils.isEmpty(appShareUrl) && !TextUtils.isEmpty(mNoDomainUrl)) {
                    shareUrl = appShareUrl + mNoDomainUrl;
                }

                //链接分享
                activeLinkShare(shareUrl);
            }
        });

    }

    /***
     * 链接分享
     */
    private void activeLinkShare(String shareUrl) {
        if (!isActivityNotFinished())
            return;
        CommonBottomShareDialog commonBottomShareDialog = CommonBottomShareDialog.createDialog(onAttachActivity);
        commonBottomShareDialog.setShareLinkInfo(ShareLinkInfo.create(mShareTitle, shareUrl, mDescription, mPic, shareUrl));
        commonBottomShareDialog.show();
    }

    @Override
    public void back() {

    }

    @Override
    public void refresh() {
        refreshUrl();
    }

    @Override
    public void init(String data) {
        // Configuration sent by the page. When parsing yields null nothing changes. fastjson's
        // getIntValue returns 0 for a missing key, so a missing "canShare" hides the share button.
        JSONObject jsonObject = JSONObject.parseObject(data);

        if (jsonObject != null) {
            int enable = jsonObject.getIntValue("canShare");
            if (enable == 1) {
                mIsShowShare = true;
                mCommonTitle.showRightTitleName();
                //显示分享按钮
                mShareUrl = jsonObject.getString("shareUrl");

                if (!TextUtils.isEmpty(mShareUrl)) {
                    // Keeps only the query part of the page's share URL; a URL without '?' leaves
                    // mNoDomainUrl as it was.
                    int index = mShareUrl.indexOf("?");
                    if (index >= 0) {
                        mNoDomainUrl = mShareUrl.substring(index);
                    }
                }

                mShowType = jsonObject.getIntValue("showType");
                // getInteger returns null for a missing key, which maps to -1 here; getIntValue
                // would have returned 0.
                mAppShareType = jsonObject.getInteger("appShareType") == null ? -1 : jsonObject.getInteger("appShareType");
                mWebShareType = jsonObject.getIntValue("webShareType");

                mShareTitle = jsonObject.getString("shareTitle");
                mDescription = jsonObject.getString("description");
                mPic = jsonObject.getString("pic");
            } else {
                mIsShowShare = false;
                mCommonTitle.hideRightTitleName();
            }

            // A value of 1 disables the whole refresh layout; any other value, including a missing
            // key, enables it again.
            if (jsonObject.getIntValue("forbidPullRefresh") == 1) {
                mPtrWeb.setEnabled(false);
            } else {
                mPtrWeb.setEnabled(true);
            }
        }
    }

    protected void refreshUrl() {
        // Only URLs starting with "http" (which includes "https") are reloaded. The error view and
        // the progress bar are hidden first, and the refresh animation ends at once instead of
        // waiting for the page.
        if (!TextUtils.isEmpty(mCurrentUrl) && mCurrentUrl.startsWith("http")) {
            llError.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mWebView.stopLoading();
            mWebView.loadUrl(mCurrentUrl);
            mPtrWeb.finishRefresh();
        }
    }

    /**
     * 回调js
     */
    protected void loadJsCallBack(String data) {
        // data is inserted as raw script, so the caller must pass a valid JavaScript expression:
        // JSON text {"a":1} gives javascript:appCallBack({"a":1}).
        String url = "javascript:appCallBack(" + data + ")";
        try {
            if (mWebView != null)
                mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadJsNullDataCallBack() {
        String url = "javascript:appCallBack()";
        try {
            if (mWebView != null)
                mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //路由回掉结果
    @Override
    public void callback(ExecuteResult result) {
        // Router results pass their data straight to the page; a null result sends nothing.
        if (result != null) {
            loadJsCallBack(result.data);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {

            //能被路由处理的链接跳转到相关页面
            if (MGRouter.route(onAttachActivity, result -> RouteCallBackHelper.handleRouterCallbackResult(mWebView, result), url)) {
                return true;
            }

            if (isThirdPartyUrl(url)) {
                startThirdPartyUrl(url);
                return true;
            } else if (AlibcUtils.isAliUrl(url)) {
                // After a scheme launch, with the app checked by hasInstallTaoBao installed,
                // further matching URLs are blocked and the view stays on its page. Otherwise the
                // URL loads and is recorded.
                boolean shouldInterceptUrl = hasInstallTaoBao() && mHasOpenedTb;
                if (!shouldInterceptUrl) {
                    mCurrentUrl = url;
                }
                return shouldInterceptUrl;
            } else if (url.endsWith(".apk")) {
                String packageName = AppMarketUtils.getPackageName(url);
                if (StringUtils.isNotNull(packageName)) {
                    AppMarketUtils.gotoMarket(getActivity(), packageName, "");
                }
                return true;
            } else {
                mCurrentUrl = url;
                return false;
            }
        } else {
            return true;
        }
    }

    protected boolean hasInstallTaoBao() {
        return AndroidUtils.checkAppInstalled(onAttachActivity, "com.taobao.taobao");
    }

    protected boolean isThirdPartyUrl(String url) {
        // Any URL not starting with "http" counts as third-party, even "about:blank".
        return !url.startsWith("http");
    }

    protected void startThirdPartyUrl(String url) {
        if (url.startsWith("taobao") || url.startsWith("tmall") || url.startsWith("tbopen")) {
            mHasOpenedTb = true;
        } else {
            mHasOpenedTb = false;
        }

        final String finalUrl = url;
        // Every launch attempt is reported through BuglyUtils with both the current URL and the
        // target URL.
        BuglyUtils.postCatchedException(new BcTbException("【MGWebFragment】mCurrentUrl=" + mCurrentUrl + ", loadUrl=" + finalUrl), true);
        // The launch runs only from the dialog's callback. When checkAppInstalled finds no handler
        // for the intent, nothing is started and mHasOpenedTb keeps the value set above.
        ThirdAppJumpUtil.showCommonDialog(finalUrl, "", "", () -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AndroidUtils.checkAppInstalled(MGWebFragment.this.getActivity(), intent)) {
                    return;
                }
                MGWebFragment.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                mHasOpenedTb = false;
            }
        }, 1000L);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Uses a fallback title only when neither the arguments nor onReceivedTitle have set one.
        if (TextUtils.isEmpty(mCommonTitle.getTitleNameStr())) {
            mCommonTitle.setTitleName("活动详情");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures show the error layout; failed images or scripts are ignored.
        // Reporting needs API 23, where getDescription and getErrorCode are available.
        if (request.isForMainFrame()) {
            llError.setVisibility(View.VISIBLE);
            onCustomReceivedError();
            if (Build.VERSION.SDK_INT >= 23) {
                BuglyUtils.postCatchedException(new WebException("url：" + request.getUrl() + "  errorMsg" + error.getDescription() + " errorCode " + error.getErrorCode()));
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Leaves API 23 and later to the request-based overload, so an error is not handled twice.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        llError.setVisibility(View.VISIBLE);
        onCustomReceivedError();
        BuglyUtils.postCatchedException(new WebException("url：" + failingUrl + "  errorMsg" + description + " errorCode " + errorCode));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is hidden at 100 and otherwise shows the percentage.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (TextUtils.isEmpty(title)) {
            mCommonTitle.setTitleName("活动详情");
        } else {
            mCommonTitle.setTitleName(title);
        }
    }

    /**
     * Returning true tells the WebView that the app will answer filePathCallback; onActivityResult
     * delivers the answer.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openFileChooserActivity();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        this.uploadMessage = uploadMessage;
        openFileChooserActivity();
    }

    private void openFileChooserActivity() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "选择文件"), ACRequestCode.REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the Lollipop-style callback is preferred over the older one. On any other
        // result for the file chooser, the pending callback receives null so the page's file input
        // is released.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACRequestCode.REQUEST_CODE_FILE_CHOOSER) {
                if (null != uploadMessageAboveL) {
                    handleFileChooserAboveL(data);
                } else if (null != uploadMessage) {
                    Uri result = data == null ? null : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }

            } else if (requestCode == ACRequestCode.REQUEST_CODE_BIND_ALIPAY) {
                // REQUEST_CODE_BIND_ALIPAY results are passed to the page through AppCallJsUtils.
                AppCallJsUtils.onBindAlipaySuccess(mWebView);
            }

        } else if (requestCode == ACRequestCode.REQUEST_CODE_FILE_CHOOSER) {
            if (null != uploadMessageAboveL) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserAboveL(Intent data) {
        // Clip data gives one URI per picked item, but a non-null data string then replaces them
        // all with that single URI. With no data, null is delivered, which the page treats as
        // nothing chosen.
        Uri[] results = null;
        if (null != data) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (null != clipData) {
                int itemCount = clipData.getItemCount();
                if (itemCount > 0) {
                    results = new Uri[itemCount];
                    for (int i = 0; i < itemCount; i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
            }
            if (null != dataString) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 覆盖webview的后退键
     */
    public boolean backForward() {
        // Returns true when it consumed the back press, either by blocking it while the view is
        // full screen or by going back in the page history.
        if (mWebView.isWebFullScreen()) return true;//webview全屏时不后退
        if (mWebView.canGoBack()) {
            WebBackForwardList list = mWebView.copyBackForwardList();
            if (list != null) {
                // The entry before the current one is read before goBack, e.g. at index 2 it reads
                // item 1, so mCurrentUrl points at the page being returned to and refreshUrl
                // reloads it.
                int currentIndex = list.getCurrentIndex();
                int index = currentIndex - 1;
                if (index >= 0 && index < list.getSize()) {
                    WebHistoryItem webHistoryItem = null;
                    try {
                        webHistoryItem = list.getItemAtIndex(index);
                    } catch (Exception e) {
                    }
                    if (webHistoryItem != null) {
                        mCurrentUrl = webHistoryItem.getOriginalUrl();
                    }
                }
            }
            mWebView.goBack();
            // Going back clears the scheme-launch flag, so matching URLs can load again.
            mHasOpenedTb = false;
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // After the view resumes, the authorization flags set by the broadcast are reported to the
        // page.
        mWebView.onResume();
        super.onResume();
        if (tbAuth) {
            AppCallJsUtils.tbOauthSuccess(mWebView);
        }
        if (tbLiveAuth) {
            AppCallJsUtils.tbLiveOauthSuccess(mWebView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // The LAN verify server is stopped before the view is destroyed, because it is passed the
        // view. The view is detached from its parent before destroy, and the receiver is
        // unregistered last.
        MGAppJSInterface.stopLanVerifyServer(mWebView);

        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }

        super.onDestroy();
        unRegisterLoginBroadcast();
    }

    @Override
    protected int initResId() {
        return R.layout.activity_mg_web;
    }

    /**
     * Packs the URL, title and share flag into the arguments for initFragmentData. The shorter
     * overloads pass an empty title and hide the share button.
     */
    public static MGWebFragment newInstance(final Context context, final String url, final String title, final boolean isShowShare) {
        MGWebFragment webFragment = new MGWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INTENT_URL, url);
        bundle.putString(EXTRA_INTENT_TITLE, title);
        bundle.putBoolean(EXTRA_INTENT_SHOW_SHARE, isShowShare);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    public static MGWebFragment newInstance(final Context context, final String url) {
        return newInstance(context, url, "", false);
    }

    public static MGWebFragment newInstance(final Context context, final String url, final String title) {
        return newInstance(context, url, title, false);
    }

    /**
     * Hook called after the error layout is shown for a failed page load; it does nothing here, so
     * subclasses can add their own handling.
     */
    public void onCustomReceivedError() {

    }
}
