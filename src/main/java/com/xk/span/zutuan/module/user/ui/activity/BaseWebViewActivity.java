/*
 * Hosts a portrait-locked WebView screen whose subclasses supply the layout, handler setup,
 * JavaScript interface setup, state saving and the first page load. onCreate runs a fixed
 * sequence: it creates the clients, finds the views, then builds the progress handler and the
 * JsBridge. It reads the URL from the intent or from saved state, then configures the WebView
 * before perLoadUrl runs. Page progress moves from MyWebChromeClient into mProgress and is posted
 * through mHandlerProgress to the progress bar. mHandler, which is also given to the JsBridge, can
 * start an allow-listed activity with string extras parsed from JSON. The Back key walks the
 * WebView history before the screen closes.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.JsBridge;
import com.xk.span.zutuan.common.util.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseWebViewActivity extends AppCompatActivity {

    public static final String TAG = "BaseWebViewActivity";

    /**
     * Written to saved state in onSaveInstanceState and restored in initToolbarTitleUrl, so it is
     * set before perLoadUrl runs, even after recreation.
     */
    protected String mUrl;

    protected MyWebViewClient mMyWebViewClient;
    private Handler mHandlerProgress;
    /**
     * Latest value from onProgressChanged, usually 0 to 100; read on the main thread by
     * mHandlerProgress.
     */
    private int mProgress;
    private Runnable mTaskProgress;
    protected MyWebChromeClient mWebChromeClient;
    protected JsBridge mJsInterface;

    /**
     * Created with the instance, so it already exists when onCreate hands it to the JsBridge.
     */
    protected MyHandler mHandler = new MyHandler();

    /** The screens HANDLER_WHAT_START_ACTIVITY may start by class name */
    private static final List<String> START_ACTIVITY_ALLOWED = Collections.singletonList(InviteRecordViewActivity.class.getName());

    ImageView mImageBack;
    TextView mTextRecord;
    WebView mWebView;
    ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        perSetContentView();
        initWebChromeClient();
        initWebViewClient();
        initViews();
        initViewEvents();
        initHandler();
        initProgressBar();
        // Built after initViews so mWebView is already found, and before initJsInterface so
        // subclasses can use it; initWebView registers it only when non-null.
        mJsInterface = new JsBridge(this, mWebView, mHandler);
        initJsInterface();
        initToolbarTitleUrl(savedInstanceState);
        initWebView();
        perLoadUrl();
    }


    abstract void perSetContentView();

    abstract void initHandler();

    abstract void initJsInterface();

    abstract void perLoadUrl();

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @Override
    public void onDestroy() {
        try {
            // The blank page is loaded and the clients are detached before destroy, so late
            // callbacks no longer reach this activity; any exception is ignored so super.onDestroy
            // still runs.
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same key that initToolbarTitleUrl reads back, so a recreated screen keeps its URL.
        outState.putString(IntentParam.INTENT_PARAM_URL.value, mUrl);
        saveBundle(outState);
        super.onSaveInstanceState(outState);
    }

    protected void initToolbarTitleUrl(Bundle savedInstanceState) {
        // A fresh launch takes the URL from the intent; a recreated one takes only the saved
        // value, even if that is null.
        if (savedInstanceState == null) {
            mUrl = getIntent().getStringExtra(IntentParam.INTENT_PARAM_URL.value);
        } else {
            mUrl = savedInstanceState.getString(IntentParam.INTENT_PARAM_URL.value);
        }
    }

    abstract void saveBundle(Bundle outState);

    @CallSuper
    void initViews() {
        mWebView = (WebView) findViewById(R.id.web_view);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @CallSuper
    void initViewEvents() {

    }

    void initWebChromeClient() {
        mWebChromeClient = new MyWebChromeClient();
    }

    void initWebViewClient() {
        mMyWebViewClient = new MyWebViewClient();
    }

    protected void initProgressBar() {
        // initWebView runs later and replaces these two clients with the instances held in
        // mWebChromeClient and mMyWebViewClient.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());

        mHandlerProgress = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mProgressBar != null) {
                    // Both ends hide the bar: progress 45 shows it at 45, and both 0 and 100 hide
                    // it.
                    if (mProgress == 0 || mProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(mProgress);
                    }
                }
            }
        };
        mTaskProgress = new Runnable() {
            public void run() {
                // The message carries no data; the handler reads mProgress directly.
                Message msg = new Message();
                mHandlerProgress.sendMessage(msg);
            }
        };
    }

    @SuppressLint("JavascriptInterface")
    @CallSuper
    protected void initWebView() {
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mMyWebViewClient);
        // Pages can call the registered interface only because JavaScript is enabled here.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (mJsInterface != null) {
            mWebView.addJavascriptInterface(mJsInterface, "zutuan");
        }
        mWebView.getSettings().setBuiltInZoomControls(true); // support zoom
        mWebView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDisplayZoomControls(false); // 去掉安卓自带的缩放控件
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);// 自适应手机屏幕尺寸


        // setMixedContentMode exists from API 21; with ALWAYS_ALLOW, http resources also load
        // inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Downloads are not saved by the WebView; MyWebViewDownLoadListener opens their URL with
        // an ACTION_VIEW intent.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key acts, so holding Back steps back once; returning true
        // keeps the default finish from running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    /**
     * Values are compared against Message.what; MyHandler here acts only on 2,
     * HANDLER_WHAT_START_ACTIVITY.
     */
    public enum HandlerWhat {
        HANDLER_WHAT_SHOW_DIALOG(1),
        HANDLER_WHAT_START_ACTIVITY(2),
        HANDLER_WHAT_OPEN_RECORD_ACTIVITY(3);

        public int what;

        HandlerWhat(int what) {
            this.what = what;
        }
    }

    public class MyHandler extends Handler {
        @Override
        @CallSuper
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HandlerWhat.HANDLER_WHAT_START_ACTIVITY.what == msg.what) {
                Bundle bundle = msg.getData();
                Intent intent = null;
                // Both values come from the message's Bundle; clazz is a full class name and
                // params is an optional JSON object.
                String clazz = bundle.getString("clazz");
                String params = bundle.getString("params");
                try {
                    // The allow-list is checked before Class.forName, so only listed class names
                    // are ever loaded; a null or unlisted name leaves intent null.
                    if (START_ACTIVITY_ALLOWED.contains(clazz)) {
                        intent = new Intent(BaseWebViewActivity.this, Class.forName(clazz));
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // unknown or not allowed target class: nothing to start
                if (intent == null) {
                    return;
                }
                Map map;
                if (params != null) {
                    Gson gson = new Gson();
                    // Gson turns JSON numbers in an untyped Map into Double, so {"id":5} becomes
                    // the string extra "id" = "5.0"; JSON nulls become null String extras.
                    map = gson.fromJson(params, Map.class);
                    for (Map.Entry<String, Object> entry : (Iterable<Map.Entry<String, Object>>) map.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    }
                }
                BaseWebViewActivity.this.startActivity(intent);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The method returns true in every case, so the WebView never follows a link by
                // itself. Only http and https URLs are loaded, through loadUrl, and any other
                // scheme or parse failure is dropped.
                Uri originalUri = Uri.parse(url);
                if ("http".equalsIgnoreCase(originalUri.getScheme())
                        || "https".equalsIgnoreCase(originalUri.getScheme())) {
                    view.loadUrl(url);
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This hides the bar whatever the last progress value was, alongside the hiding done
            // by mHandlerProgress at 100.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs for each subresource request on API 21 and above; it returns the default
            // response, so loading is only logged.
            LogUtil.log(TAG, "shouldInterceptRequest :" + request.getUrl().toString());
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.log(TAG, "onLoadResource :" + url);
            super.onLoadResource(view, url);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {//获得网页title
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {// 设置加载提示
            // The value is stored, then mTaskProgress is posted, so the bar updates on the main
            // thread through mHandlerProgress.
            mProgress = newProgress;
            mHandlerProgress.post(mTaskProgress);

        }
    }

    public class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // The download URL is passed unchanged to whichever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public enum IntentParam {
        /**
         * The extra and saved-state key for the page address, used by onSaveInstanceState and
         * initToolbarTitleUrl.
         */
        INTENT_PARAM_URL("url");

        public String value;

        IntentParam(String value) {
            this.value = value;
        }
    }
}
