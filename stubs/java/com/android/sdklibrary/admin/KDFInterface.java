/* Stand-in for the KDF card-store SDK, which can't be had here: init records the app key; with no
 * card-store service a login fails through the callback (on the main thread), so no user is ever
 * logged in and the card store page can't be opened. */
package com.android.sdklibrary.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.sdklibrary.presenter.util.Constant;

public class KDFInterface {
    private static final KDFInterface INSTANCE = new KDFInterface();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appKey;

    public static KDFInterface getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String key) {
        appKey = key;
    }

    public void login(Context context, String sign, String rate, String type, String flag, String channel, final OnComplete callback) {
        if (callback != null) {
            main.post(() -> callback.onError(appKey == null ? "SDK未初始化" : "卡券服务不可用"));
        }
    }

    /** Logged in only when a login has set the user id; none can succeed here. */
    public boolean isLogin(Context context, String thirdPartyUid) {
        return thirdPartyUid != null && thirdPartyUid.equals(Constant.sdkInstance.getThirdPartyUid());
    }

    public void logout(Activity activity, final OnComplete callback) {
        if (callback != null) {
            main.post(() -> callback.onError("未登录"));
        }
    }

    public void toCardStoreActivity(Context context, Object extra) {
        Log.w("KDFInterface", "card store is not available: no user is logged in");
    }
}
