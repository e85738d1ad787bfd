/* Stand-in for the JiGuang JVerification SDK, which can't be had here: init records that it
 * happened and reports it; one-tap verification is never available (no operator gateway), so
 * checkVerifyEnable is false and loginAuth reports a failure code, on the main thread, which sends
 * the app to its SMS login. */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_VERIFY_UNAVAILABLE = 6001;
    private static boolean initSuccess;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        // Always marks success and reports CODE_INIT_SUCCESS, whatever the context; the SDK's init
        // can also report failure.
        initSuccess = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(CODE_INIT_SUCCESS, "init success"));
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** One-tap verification needs the operator's gateway, which the stand-in can't reach. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /**
     * Ignores the config; the SDK uses it to draw its auth page.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onResult(CODE_VERIFY_UNAVAILABLE, "one-tap verification is not available", null, null));
        }
    }

    /** No auth page is ever shown by the stand-in, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}
