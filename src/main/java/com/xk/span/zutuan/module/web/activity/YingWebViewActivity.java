/*
 * Hosts a DSBridge WebView screen that loads a URL passed in the launching intent and shows its
 * title, progress and an error layer. goToPage builds the intent. The base activity's initView,
 * initData and initListener hooks configure the view, load the URL and attach the clients. The
 * WebViewClient exposes the bridge object only while the page host matches the launch URL's host.
 * It also routes navigations: app schemes go to external handlers, and certain payment URLs get
 * special loading. The url field is shared by initData, shouldOverrideUrlLoading and refreshUrl.
 */
package com.xk.span.zutuan.module.web.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.web.utils.CustomNavigationJsObject;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * 网页展示页
 */
public class YingWebViewActivity extends BaseXswActivity {

    private DWebView mWebView;
    private LinearLayout llError;
    protected SmartRefreshLayout mPtrWeb;
    protected ProgressBar mProgressBar;
    protected CommonTitle mCommonTitle;
    /**
     * Starts as the intent extra and is then overwritten by every URL seen in
     * shouldOverrideUrlLoading, so refreshUrl reloads the most recent one.
     */
    private String url;
    private CustomNavigationJsObject customNavigationJsObject;
    /**
     * 4.4.3/4.4.4 系统上仅在第一次访问微信H5支付地址时手动跳转
     */
    boolean firstVisitWXH5PayUrl = true;

    /***
     * 页面跳转
     *
     * @param context 上下文
     * @param url     h5 网页的地址
     */
    public static void goToPage(Context context, String url) {
        // Three cases are handled. When isActivityNotFinished passes and the URL is non-empty, the
        // page opens. Any context that is not an activity opens the page without an emptiness
        // check. A finished activity context only reports an exception.
        if (isActivityNotFinished(context)) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, YingWebViewActivity.class);
                // intentAddNewTask receives the intent before the extra is added; both calls act
                // on the same Intent object.
                ActivityUtils.intentAddNewTask(context, intent);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                BuglyUtils.postCatchedException(new Throwable("WebView: url is null !!!"), true);
            }
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, YingWebViewActivity.class);
            ActivityUtils.intentAddNewTask(context, intent);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            BuglyUtils.postCatchedException(new Throwable("WebView: from context is finished !!!"), true);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        //适配
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended with no separator, so the full agent string ends in "MGAPP",
        // which pages can detect.
        webSettings.setUserAgentString(userAgent + "MGAPP");
        Log.d("YingWebViewActivity", webSettings.getUserAgentString());
        // Third-party cookies and mixed-content mode are only set from API 21; older versions keep
        // their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE, each load, including refreshUrl, is fetched
        // from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //注册到 DSBridge 的默认命名空间
        customNavigationJsObject = new CustomNavigationJsObject(this);
        // The empty namespace is the same one that onPageStarted later re-adds or removes per page
        // host.
        mWebView.addJavascriptObject(customNavigationJsObject, "");
        mPtrWeb = findViewById(R.id.ptr_web);
        llError = findViewById(R.id.ll_web_error);
        mCommonTitle = findViewById(R.id.title);
        mProgressBar = findViewById(R.id.progress_bar);
        // Both gestures are disabled, so the refresh listener set in initListener is not triggered
        // by pulling.
        mPtrWeb.setEnableLoadMore(false);
        mPtrWeb.setEnableRefresh(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (mWebView != null) {
                // backForward already navigated the history, so only an empty history finishes the
                // activity.
                if (backForward()) {

                } else {
                    finish();
                }
            } else {
                finish();
            }

        }
    }

    /**
     * 返回上一个H5
     *
     * @return 是否已回退
     */
    public boolean backForward() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code are forwarded, and only once initView has created the
        // bridge object.
        if (requestCode == 4354) {
            if (customNavigationJsObject != null) {
                customNavigationJsObject.handlePhotoPickerResult(resultCode, data);
            }
        }
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // Loading is skipped if initView has not assigned the WebView.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPtrWeb.setOnRefreshListener(refreshLayout -> refreshUrl());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress hides the bar; any lower value shows it with that value, e.g. 40
                // gives a 40% bar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCommonTitle.setTitleName(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // the native bridge only serves pages of the site this screen was opened with
                if (StringUtils.getHttpHost(url).equalsIgnoreCase(StringUtils.getHttpHost(getIntent().getStringExtra("url")))) {
                    mWebView.addJavascriptObject(customNavigationJsObject, "");
                } else {
                    mWebView.removeJavascriptObject("");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCommonTitle.setTitleName(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // From API 23 this older callback is ignored, and the WebResourceRequest overload
                // below handles errors instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                llError.setVisibility(View.VISIBLE);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images or scripts do not show the error layer.
                if (request.isForMainFrame()) {
                    llError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is stored before branching, so even scheme links that are handed off
                // externally become the refresh target.
                YingWebViewActivity.this.url = url;
                // The link is passed to an external handler, and the WebView steps back off the
                // page that triggered it. If starting the activity throws, a toast is shown; true
                // is returned either way, so the WebView never loads the scheme itself.
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                        return true;
                    } catch (Exception e) {
                        ToastUtils.showToast("该手机没有安装微信");
                        return true;
                    }
                } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    if (url.contains("wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<>(1);
                        // redirect_url is read from the payment URL's query parameters and is only
                        // used as the base URL below.
                        Map<String, String> plistParams = StringUtils.urlSplit(url);
                        String redirect_url = plistParams.get("redirect_url");
                        // On these two releases the first visit loads a script page with
                        // redirect_url as its base, which redirects to the payment URL. Returning
                        // false still lets the WebView continue the original navigation, and later
                        // visits rely on that alone.
                        if ("4.4.3".equals(Build.VERSION.RELEASE) || ("4.4.4".equals(Build.VERSION.RELEASE))) {
                            if (firstVisitWXH5PayUrl) {
                                view.loadDataWithBaseURL(redirect_url,
                                        "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                                firstVisitWXH5PayUrl = false;
                            }
                            return false;
                        } else {
                            //微信H5支付需要带上Referer
                            extraHeaders.put("Referer", "http://pay.example");
                            // Other releases reload the URL with a Referer header and return true
                            // to cancel the default load.
                            view.loadUrl(url, extraHeaders);
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    private void refreshUrl() {
        // Loading is stopped before the reload, and finishRefresh ends the refresh state at once,
        // without waiting for the page.
        mProgressBar.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.loadUrl(url);
        mPtrWeb.finishRefresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int initResId() {
        // Supplies the layout that holds the web_view, ptr_web, ll_web_error, title and
        // progress_bar views looked up in initView.
        return R.layout.activity_ying_web;
    }
}
