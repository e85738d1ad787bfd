/*
 * Runnable that obtains an ID as a JSON string, caches it in a static ZxRuntime field, reads its
 * openid and reports the result through the callback. Results that are empty or "{}" are not
 * reused, so the next run generates again. Empty results, the closed-openid sentinel and
 * exceptions each map to a different callback outcome.
 */
package com.zx.sdk.zxid;

import android.content.Context;
import android.text.TextUtils;

import com.zx.sdk.api.Callback;

import org.json.JSONObject;

public class ZxIdTask implements Runnable {

    public final Context context;
    public final Callback callback;
    public ZxIdTask(ZxManager zxManager, Context context,Callback callback){
        this.context = context;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            Context ctx = this.context;
            String ret;
            // reuse the cached result unless it is missing or an empty JSON object
            if (!TextUtils.isEmpty(ZxRuntime.cachedIdJson) && !"{}".equals(ZxRuntime.cachedIdJson)) {
                ret = ZxRuntime.cachedIdJson;
            } else {
                // On a fresh generation the application context is stored and the generator
                // attached before generate(16) is called.
                ZxRuntime.appContext = ctx.getApplicationContext();
                ZxIdProvider provider = ZxIdProvider.Holder.INSTANCE;
                ZxRuntime.attach(provider.generator);
                ret = provider.generator.generate(16);
                // Even an empty result is stored, but the check above treats it as missing, so the
                // next run regenerates.
                ZxRuntime.cachedIdJson = ret;
            }
            try {
                if (TextUtils.isEmpty(ret)) {
                    String defaultValue = ZxSwitchConfig.get("62");
                    // flags.get is compared by reference to Boolean.TRUE; a missing entry gives
                    // null, so the configured value is passed on rather than "".
                    callback.onSuccess(ZxSwitchConfig.flags.get(defaultValue) == Boolean.TRUE ? "" : defaultValue);
                    return;
                }
                JSONObject json = new JSONObject(ret);
                String openid = json.optString("openid");
                // This sentinel openid is reported as failure code 10001 instead of success.
                if ("OPENID_CLOSED".equals(openid)) {
                    callback.onFailed(10001, "未开通");
                } else {
                    String defaultValue = ZxSwitchConfig.get("62");
                    callback.onSuccess(ZxSwitchConfig.flags.get(defaultValue) == Boolean.TRUE ? openid : defaultValue);
                }
            } catch (Throwable throwable) {
                // JSON parsing errors and exceptions thrown by the callback itself end here with
                // code 10000.
                callback.onFailed(10000,throwable.getMessage());
            }
        } catch (Throwable t) {
            // Failures from reading the cache or generating the ID reach this block; they are
            // reported only when a callback exists, and logged in every case.
            if(callback != null) {
                callback.onFailed(10000,t.getMessage());
            }
            ZxLogger.log(t, ZxMessages.get("ZXManager.getZXID(zxidListener) failed: "));
        }
    }
}
