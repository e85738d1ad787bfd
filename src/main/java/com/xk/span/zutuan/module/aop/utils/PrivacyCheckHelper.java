/*
 * Installs a Dexposed hook on ActivityManager.getRunningAppProcesses so that calls in this process
 * get an empty list instead of the real process list. It does this only on API levels 23 through
 * 32 and never on Samsung phones. The callback extends SensityMethodHooked without a content key,
 * so the parent only logs the call and nothing is cached. isSelf scans the current call stack for
 * a frame from the app's own package that is outside this helper.
 */
package com.xk.span.zutuan.module.aop.utils;

import android.app.ActivityManager;
import android.os.Build;

import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PhoneBrandUtils;

import de.robv.android.xposed.DexposedBridge;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;

/**
 * privacy auth deal
 */
public class PrivacyCheckHelper {

    /**
     * Returns true when any stack frame's class name contains the app package prefix but not this
     * helper's canonical name, so frames of this helper alone never count as the app.
     */
    private static boolean isSelf() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                if (stackTrace[i].getClassName().contains("com.xk.span.zutuan")) {
                    if (!stackTrace[i].getClassName().contains(PrivacyCheckHelper.class.getCanonicalName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void check() {
        try {
            // Each early return leaves the platform method unhooked: Samsung devices, API below
            // 23, and API 33 or above.
            if (PhoneBrandUtils.isSAMSUNG()) {
                return;
            }
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 33) {//13
                return;
            }
            Logger.i("start register  hook" + System.currentTimeMillis());
            DexposedBridge.hookMethod(
                    XposedHelpers.findMethodExact(ActivityManager.class, "getRunningAppProcesses", new Class[0]),
                    new SensityMethodHooked() {

                        @Override
                        protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                            // Setting a result in the before-callback makes the hook framework
                            // skip the real method, so callers receive the empty list; the super
                            // call after it runs only so that the parent logs the call, already
                            // showing that empty result.
                            param.setResult(new ArrayList<>());
                            super.beforeHookedMethod(param);
                        }
                    });
            Logger.i("end register  hook " + System.currentTimeMillis());

        } catch (NoSuchMethodError e) {
            Logger.e(e.getMessage());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
