/* Stand-in for the JD Kepler SDK, which can't be had here: init only reports success;
 * opening a JD page never calls up the JD (or Jingxi) app, so the callback gets
 * STATUS_NOT_INSTALLED with the url to open on the web when the app is missing, and
 * STATUS_CALL_FAILED when it is installed (the stand-in can't speak its protocol). */
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int STATUS_CALL_FAILED = 2;
    public static final int STATUS_NOT_INSTALLED = 3;
    private static final WebViewService SERVICE = new WebViewService();

    public static void asyncInitSdk(Application app, String key, String secret, String extra,
                                    Listener.IOaidCallBck oaidCallBck, final Listener.AsyncInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    public static WebViewService getWebViewService() {
        return SERVICE;
    }

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter param, Listener.OpenAppAction action) {
            open(context, "com.jingdong.app.mall", url, action);
        }

        public void openAppWebViewPageJX(Context context, String url, KeplerAttachParameter param, Listener.OpenAppAction action) {
            open(context, "com.jd.pingou", url, action);
        }

        private static void open(Context context, String appPackage, final String url, final Listener.OpenAppAction action) {
            boolean installed;
            try {
                context.getPackageManager().getPackageInfo(appPackage, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            final int status = installed ? STATUS_CALL_FAILED : STATUS_NOT_INSTALLED;
            if (action != null) {
                new Handler(Looper.getMainLooper()).post(() -> action.onStatus(status, url));
            }
        }
    }
}
