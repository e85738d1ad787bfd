/*
 * Shows the bundled user protocol page in a WebView inside a dialog that can only be left through
 * its two buttons: outside touches and the back key are blocked. initPrivacyPolicyDialog must be
 * called to build the content, and the content container stays hidden until the page finishes
 * loading. A load error hides the WebView but keeps the buttons. Both buttons dismiss and then
 * tell the listener set with setOnAgreeListener, if any. Links in the page open through MGRouter,
 * and load errors go to the crash reporter.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.dialog.BaseDailog;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.exception.WebException;

public class PrivacyPolicyDialog extends BaseDailog {



    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    private WebView mWebView;
    private onAgreeListener onAgreeListener;
    private LinearLayout linearLayout;
    /**
     * Set by either onReceivedError overload and read in onPageFinished; it is never reset, so one
     * error keeps the page hidden for this dialog.
     */
    private boolean loadError = false;

    public void initPrivacyPolicyDialog() {
        View view = getLayoutInflater().inflate(R.layout.main_privacy_dialog, null);
        //初始化控件
        linearLayout = view.findViewById(R.id.ll_dialog_content);
        mWebView = view.findViewById(R.id.privacy_webView);
        TextView cancel = view.findViewById(R.id.tv_privacy_cancel);
        TextView agree = view.findViewById(R.id.tv_privacy_agree);
        // Kept hidden so the dialog shows no content until onPageFinished makes it visible.
        linearLayout.setVisibility(View.GONE);

        //设置点击Dialog之外的部分Dialog不消失
        setCanceledOnTouchOutside(false);
        //禁止返回键
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        initWebView(mWebView);
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.loadUrl("file:///android_asset/user_protocol.html");
        Window window = getWindow();
        // 设置布局
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dip2px(274);
        window.setAttributes(params);
        window.setContentView(view);
        //居中显示
        window.setGravity(Gravity.CENTER);

        //取消
        cancel.setOnClickListener(v->{
            dismiss();
            if (onAgreeListener!=null){
                onAgreeListener.onDeny(this);
            }
        });
        //同意
        agree.setOnClickListener(v->{
            dismiss();
            if(onAgreeListener!=null){
                onAgreeListener.onAgree(this);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView){
        WebSettings webSettings= webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 必须打开js功能
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
//如果网络进来缺省的页面宽度为980. 所以, 当页面仍然使用肯定是正常的视觉效果, 自适应屏幕.
        webSettings.setUseWideViewPort(true);
        //是否支持多窗口
        webSettings.supportMultipleWindows();
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        //确定能够访问WebView中的文件
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched on only when the app's ApplicationInfo
            // carries FLAG_DEBUGGABLE.
            WebView.setWebContentsDebuggingEnabled(0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置WebView不跳转到浏览器
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is handed to MGRouter, and returning true stops
                // the WebView from loading it itself.
                MGRouter.route(getContext(),url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load for any certificate error instead of
                // continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The container becomes visible even after an error, so the buttons stay usable;
                // only the WebView is made invisible, keeping its layout space.
                if (loadError) {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.INVISIBLE);
                    }
                }
                if (linearLayout!=null){
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only main-frame failures count here; a failing image or script inside the page
                // does not hide it.
                if (webResourceRequest.isForMainFrame()) {
                    loadError = true;
                    // On API 23 and up, the crash reporter is initialized and the failure is
                    // posted as a WebException carrying the url, description and error code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        BuglyUtils.initBugly(MainApplication.getAppContext(), isSuccess -> {
                            final String msg = "url：" + webResourceRequest.getUrl() + "  errorMsg" + webResourceError.getDescription() + " errorCode " + webResourceError.getErrorCode();
                            final WebException webException = new WebException(msg);
                            CrashReport.postCatchedException(webException);
                        });
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // From API 23 the platform reports errors through the request-based overload
                // above, so this legacy callback stops here and each failure is handled once.
                // Below that it has no main-frame check, so any failing resource sets loadError.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                loadError = true;
                BuglyUtils.initBugly(MainApplication.getAppContext(), isSuccess -> {
                    final String msg = "url：" + failingUrl + "  errorMsg" + description + " errorCode " + errorCode;
                    final WebException webException = new WebException(msg);
                    CrashReport.postCatchedException(webException);
                });
            }
        });
    }

    public void setOnAgreeListener(onAgreeListener listener){
        this.onAgreeListener=listener;
    }


    /**
     * Callbacks for the two buttons; each receives this dialog after it has already been
     * dismissed.
     */
    public interface onAgreeListener{
        void onAgree(PrivacyPolicyDialog loginDialog);
        void onDeny(PrivacyPolicyDialog loginDialog);
        void onError();
    }
}
