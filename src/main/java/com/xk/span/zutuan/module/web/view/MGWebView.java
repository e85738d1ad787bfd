/*
 * A WebView that applies one fixed set of settings in every constructor and installs two inner
 * clients. These clients pass page, progress, title, error and file-chooser events on to a
 * replaceable MGWebViewClient, which is a no-op one by default. The chrome client also runs HTML5
 * video full screen: it attaches the video view to the hosting Activity's decor view in landscape
 * and removes it again in portrait, and customView marks whether full screen is active.
 * Geolocation requests are answered from the current location permission, optionally after a
 * permission dialog. Features that need an Activity are refused when the view's context is not
 * one.
 */
package com.xk.span.zutuan.module.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.xk.span.zutuan.module.web.activity.MGWebPermissionDialog;
import com.xk.span.zutuan.utils.PermissionsUtils;

/**
 * 应用内通用WebView：统一的设置、页面/进度/标题/文件选择回调转发给 MGWebViewClient，
 * 视频全屏播放，以及H5请求定位时的权限提示。
 */
public class MGWebView extends WebView {
    /**
     * Never null: it starts as the no-op client and setMGWebViewClient turns null into a fresh
     * default, so the inner clients can forward without checks.
     */
    private MGWebViewClient mgWebViewClient = new SimpleMGWebViewClient();
    //1：H5请求定位时先弹出定位权限提示
    private int showGPSDialogPrompt;
    //全屏播放时的视频View
    private View customView;
    /**
     * Saved together with customView; hideCustomView calls it once and then clears it, so WebView
     * learns that full screen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public MGWebView(Context context) {
        super(context);
        init();
    }

    public MGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MGWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor so each instance behaves the same. Text zoom is fixed at 100 so
     * the system font size does not rescale pages, autoplay needs no user gesture, and geolocation
     * is enabled so WebView asks onGeolocationPermissionsShowPrompt below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        // Mixed content mode and third-party cookies exist only from API 21 on, hence the version
        // check; older releases keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        // These inner clients are installed only here. Callers change behavior through
        // setMGWebViewClient, because calling setWebViewClient or setWebChromeClient directly
        // would drop the forwarding, full-screen and location handling.
        setWebViewClient(new InnerWebViewClient());
        setWebChromeClient(new InnerWebChromeClient());
    }

    public void setMGWebViewClient(MGWebViewClient client) {
        mgWebViewClient = client == null ? new SimpleMGWebViewClient() : client;
    }

    /**
     * Only the value 1 shows the permission dialog before a location request; with any other
     * value, a request made while permission is missing is denied at once.
     */
    public void setShowGPSDialogPrompt(int showGPSDialogPrompt) {
        this.showGPSDialogPrompt = showGPSDialogPrompt;
    }

    /**
     * Returns the raw int flag, not a boolean; 1 means the dialog is shown.
     */
    public int isShowGPSDialogPrompt() {
        return showGPSDialogPrompt;
    }

    /**
     * 清除H5的本地存储和定位授权记录，页面重新加载时会再次请求定位
     */
    public void clearStorageData() {
        // Both are process-wide singletons, so this clears storage and location grants for every
        // WebView in the app, not only this one.
        WebStorage.getInstance().deleteAllData();
        GeolocationPermissions.getInstance().clearAll();
    }

    public boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public boolean isWebFullScreen() {
        return customView != null;
    }

    /**
     * Null when the view was created with any context that is not itself an Activity, such as the
     * application context; full screen and location are then refused.
     */
    private Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = getActivity();
        // Without an Activity there is no window to attach to, and a second request while a video
        // is already full screen is refused. In both cases WebView is told at once that the view
        // is hidden, so the page does not wait.
        if (activity == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The decor view is cast to FrameLayout; the video fills it above the page on a black
        // background, and the screen is then forced to landscape.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        view.setBackgroundColor(Color.BLACK);
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void hideCustomView() {
        Activity activity = getActivity();
        // Returns early unless full screen is active, so a repeated call changes nothing.
        if (customView == null) {
            return;
        }
        // If the context is no longer an Activity, only the fields are reset. Orientation goes
        // back to portrait, not to whatever it was before.
        if (activity != null) {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        customView = null;
        // The callback is called once and then dropped, so a later hide cannot notify WebView
        // twice.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the client returns true, it has handled the link itself and WebView does not load
            // it.
            return mgWebViewClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mgWebViewClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mgWebViewClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mgWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * The two overloads are forwarded separately. On API 23 and later WebView calls this
         * request form, and because super is not called, the older form is not reached from it; a
         * client may need to handle both.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mgWebViewClient.onReceivedError(view, request, error);
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mgWebViewClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mgWebViewClient.onReceivedTitle(view, title);
        }

        /**
         * A client that returns true takes over the chooser and must later answer filePathCallback
         * once.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return mgWebViewClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        //Android 5.0 以下的文件选择
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // This is not an override: older WebView releases look the method up by name and
            // parameters, so its signature must stay exactly as it is.
            mgWebViewClient.openFileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Activity activity = getActivity();
            // With no Activity the request is denied; with permission already granted it is
            // allowed. retain is false, so WebView asks again the next time that origin requests
            // location.
            if (activity == null || PermissionsUtils.getInstance().hasPermission(activity, PermissionsUtils.TYPE_LOCATION)) {
                callback.invoke(origin, activity != null, false);
                return;
            }
            // Permission is missing and the flag is not 1, so the request is denied without
            // asking.
            if (showGPSDialogPrompt != 1) {
                callback.invoke(origin, false, false);
                return;
            }
            //先提示再申请定位权限，结束后把结果告知H5
            MGWebPermissionDialog dialog = MGWebPermissionDialog.createSearchDialog(activity, () ->
                    callback.invoke(origin, PermissionsUtils.getInstance().hasPermission(getContext(), PermissionsUtils.TYPE_LOCATION), false));
            // A null dialog denies at once. Otherwise the lambda checks the permission again when
            // it runs, so the page is allowed only if the permission is granted by then. Example:
            // flag 1, permission missing, user grants it gives invoke(origin, true, false).
            if (dialog == null) {
                callback.invoke(origin, false, false);
            } else {
                dialog.show();
            }
        }
    }

    /**
     * WebView 事件回调
     */
    public interface MGWebViewClient {
        /**
         * Called for every navigation the page starts; return true to handle the link instead of
         * letting WebView load it.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * Reached only through the legacy chooser path; implementations should answer uploadMsg
         * once, with null when nothing was picked, as the default does.
         */
        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
    }

    /**
     * 默认实现：链接由WebView自己加载，其余回调不做处理
     */
    public static class SimpleMGWebViewClient implements MGWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Answers the legacy chooser with null right away, so the page's upload request is
            // closed rather than left waiting.
            uploadMsg.onReceiveValue(null);
        }
    }
}
