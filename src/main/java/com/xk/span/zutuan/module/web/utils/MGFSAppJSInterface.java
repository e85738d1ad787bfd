/*
 * Adds page-callable share, back and status-bar-height methods on top of MGAppJSInterface, using
 * its inherited activity, webView and activityStatusOpen. JS calls arrive off the UI thread, so
 * share and back post their work through runOnUiThread. Both of them report to the
 * OnMgFsJsListener given at construction.
 */
package com.xk.span.zutuan.module.web.utils;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.utils.StatusBarUtil;

public class MGFSAppJSInterface extends MGAppJSInterface {
    private OnMgFsJsListener onMgFsJsListener;

    /**
     * A null listener throws NullPointerException here, at construction, rather than later when JS
     * calls share or back.
     */
    public MGFSAppJSInterface(FragmentActivity activity, WebView webView, OnMgFsJsListener onMgFsJsListener) {
        super(activity, webView);
        if (onMgFsJsListener == null) {
            throw new NullPointerException("参数onMgFsJsListener不能为null");
        }
        this.onMgFsJsListener = onMgFsJsListener;
    }
    public MGFSAppJSInterface(FragmentActivity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void share() {
        if (activityStatusOpen()) {
            activity.runOnUiThread(() -> onMgFsJsListener.onShare());
        }
    }

    /**
     * When the WebView has history, it first passes the listener the original URL of the entry one
     * step back, then calls goBack. Example: at index 2 the listener gets item 1's URL. With no
     * history, the activity is finished instead.
     */
    @JavascriptInterface
    public void back() {
        if (activityStatusOpen() && webView != null) {
            activity.runOnUiThread(() -> {
                if (webView.canGoBack()) {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    if (webBackForwardList != null) {
                        int currentIndex = webBackForwardList.getCurrentIndex() - 1;
                        if (currentIndex >= 0 && currentIndex < webBackForwardList.getSize()) {
                            WebHistoryItem webHistoryItem = null;
                            // A failed lookup is swallowed: only the listener notice is skipped,
                            // and goBack still runs.
                            try {
                                webHistoryItem = webBackForwardList.getItemAtIndex(currentIndex);
                            } catch (Exception exception) {

                            }
                            if (webHistoryItem != null) {
                                String originalUrl = webHistoryItem.getOriginalUrl();
                                onMgFsJsListener.onBackChangeCurrentUrl(originalUrl);
                            }
                        }
                    }
                    webView.goBack();
                    return;
                }
                activity.finish();
            });
        }
    }

    /**
     * Returns the status bar height converted from pixels to dp as a string, truncated by the int
     * cast. Example: 63 px at density 2.625 gives "24". Below KITKAT, or when the activity is not
     * open, it returns "0".
     */
    @JavascriptInterface
    public String getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activityStatusOpen()) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
            float density = metrics.density;
            // Dividing by a zero density would give Infinity, so the fixed fallback is used
            // instead.
            if (density == 0) {
                density = 2.5f;//当手机密度是0时
            }
            int dip = (int) (statusBarHeight / density);
            return "" + dip;
        }
        return "0";
    }

    /**
     * Both callbacks are invoked on the UI thread through runOnUiThread.
     */
    public interface OnMgFsJsListener {
        void onShare();

        void onBackChangeCurrentUrl(String currentUrl);
    }
}
