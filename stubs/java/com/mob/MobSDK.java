/* Stand-in for the MobTech MobSDK, which can't be had here: init does nothing; the privacy grant's
 * upload (no MobTech server here) fails to the callback. */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    public static void init(Context ctx, String key, String secret) {
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new Throwable("MobTech server not reachable")));
        }
    }

    public interface OperationCallback<T> {
        void onComplete(T data);

        void onFailure(Throwable t);
    }
}
