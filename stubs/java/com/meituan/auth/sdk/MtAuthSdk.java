/* Stand-in for the Meituan auth SDK, which can't be had here: native auth is supported only when
 * the Meituan app is installed (asked of the PackageManager). Before init or without the app no
 * request can be launched (false); with the app the stand-in can't speak its protocol, so the
 * callback gets a failure on the main thread. */
package com.meituan.auth.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class MtAuthSdk {
    public static final int CODE_AUTH_UNAVAILABLE = -1;
    private static final String MEITUAN_PACKAGE = "com.sankuai.meituan";
    private static MtAuthConfig config;

    public static void init(MtAuthConfig authConfig) {
        config = authConfig;
    }

    public static boolean isMeituanSupportNativeOAuth(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(MEITUAN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean startAuth(Activity activity, MtAuthRequest request, final MtAuthCallback callback) {
        if (config == null || !isMeituanSupportNativeOAuth(activity)) {
            return false;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_AUTH_UNAVAILABLE, "美团授权不可用"));
        }
        return true;
    }
}
