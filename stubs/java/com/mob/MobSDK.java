/* Stand-in for the MobTech MobSDK, which can't be had here: init records the context and app key;
 * the privacy grant is recorded, and its upload (no MobTech server here) fails to the callback. */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static boolean policyGranted;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new Throwable("MobTech server not reachable")));
        }
    }

    public interface OperationCallback<T> {
        void onComplete(T data);

        void onFailure(Throwable t);
    }
}
