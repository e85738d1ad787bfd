/* Stand-in for the TopAuth (Taobao TOP OAuth) helper, which can't be had here: with no Taobao
 * auth service the dialog can't be shown, and the callback gets the error on the main thread. */
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TopAuth {
    public static void showAuthDialog(Activity activity, int iconRes, String appName, String appKey, final AuthCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError("10004", "淘宝授权服务不可用"));
        }
    }
}
