/*
 * Adapts the vendor push SDK to AbstractPushManager. The constructor reads the app id from
 * manifest meta-data, register passes it to the SDK, and the callback classes update the
 * package-private token field that getToken returns. checkSTDevice lets callers use this manager
 * only on devices whose brand matches SMARTISAN and whose system version is at least 7.2.0.
 */
package com.igexin.assist.control.st;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.assist.control.AbstractPushManager;
import com.smartisan.sdk.PushManager;

import java.lang.reflect.Method;

public class SmartisanPushManager implements AbstractPushManager
{
    public static final String TAG = "Assist_ST";
    public static final String SMARTISAN_VERSION = "1.0.0";
    public static final String PLUGIN_VERSION = "1.0.1";
    public static final String SMARTISAN = "Smartisan".toLowerCase();
    private String appId = "";
    /**
     * Written by RegisterTokenCallback and cleared by UnregisterTokenCallback; empty until a
     * register succeeds.
     */
    String token = "";

    public SmartisanPushManager(Context context)
    {
        try {
            Log.d(TAG, "Smartisan plugin init, version = " + PLUGIN_VERSION + " Smartisian sdk version:" + SMARTISAN_VERSION);
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key leads to an exception or null, and an exception is
            // swallowed so appId stays empty.
            appId = (String) appInfo.metaData.get("PUSH_APPID");
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true only when the brand matches, case-insensitively, and the "ro.smartisan.version"
     * system property compares at least equal to 7.2.0. Any reflection or parsing error gives
     * false.
     */
    public static boolean checkSTDevice(Context context) {
        boolean result = false;
        try {
            if (!TextUtils.equals(SMARTISAN, android.os.Build.BRAND.toLowerCase())) {
                return false;
            }
            Class localClass = Class.forName("android.os.SystemProperties");

            Method getMethod = localClass.
                    getMethod("get", new Class[] { String.class, String.class });

            getMethod.setAccessible(true);

            Object[] arguments = new Object[]{ "ro.smartisan.version", "unknown" };

            // android.os.SystemProperties is reached through reflection; its get method returns
            // the default "unknown" when the property is absent, and compareVersions then reports
            // -2.
            String version = (String) getMethod.invoke(null, arguments);

            Log.d(TAG, "smartisan version:" + version);

            result = (compareVersions(version, "7.2.0") >= 0);
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Returns 1, 0 or -1 by comparing dot-separated numbers from left to right, or -2 when either
     * string is not purely digits and dots. Only the part of v1 before the first '-' counts, so
     * "7.2.0-beta" is read as "7.2.0".
     */
    public static int compareVersions(String v1, String v2)
    {
        String[] version1 = v1.split("-");
        v1 = version1[0].trim();
        v2 = v2.trim();
        String VERSION_PATTERN = "([0-9]+)?((\\.[0-9]+)*)?";
        if ((!v1.matches(VERSION_PATTERN)) || (!v2.matches(VERSION_PATTERN))) {
            return -2;
        }

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int v1Length = version1Array.length;
        int v2Length = version2Array.length;

        int MAX_VERSION_LENGTH = version1Array.length > version2Array.length ? version1Array.length : version2Array.length;
        for (int i = 0; i < MAX_VERSION_LENGTH; i++) {
            // Compares parts while both strings have one at index i; for example, "7.10" against
            // "7.2.0" stops here at index 1, where 10 > 2, and returns 1.
            if ((i < v1Length) && (i < v2Length)) {
                // An empty part, as in ".5", makes Integer.parseInt throw NumberFormatException,
                // which checkSTDevice catches as false.
                if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                    return 1;
                }

                if (Integer.parseInt(version1Array[i]) < Integer.parseInt(version2Array[i])) {
                    return -1;
                }
            }
            else {
                // Extra trailing parts matter only when they are non-zero; "7.2.0" against "7.2"
                // returns 0, while "7.2.1" against "7.2" returns 1.
                if (v1Length > v2Length) {
                    for (; i < v1Length; i++) {
                        if (Integer.parseInt(version1Array[i]) > 0) {
                            return 1;
                        }
                    } }
                // Once the longer v1 had no non-zero part, i already equals v1Length, so this loop
                // only runs when v2 is the longer string; "7.2" against "7.2.0" returns 0.
                for (; i < v2Length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            }
        }

        return 0;
    }

    @Override
    public void turnOnPush(Context context) {
        if (context != null) {
            PushManager.getInstance().turnOnPush(context, new TurnOnPushCallback(this));
        }
    }

    @Override
    public void turnOffPush(Context context) {
        if (context != null) {
            PushManager.getInstance().turnOffPush(context, new TurnOffPushCallback(this));
        }
    }

    @Override
    public void setSilentTime(Context context, int beginHour, int duration) {
    }

    @Override
    public void register(Context context) {
        // Uses the application context and the appId from the constructor; the result comes back
        // asynchronously through RegisterTokenCallback.
        PushManager.getInstance().registerToken(context.getApplicationContext(), appId, null, null, new RegisterTokenCallback(this, context));
    }

    @Override
    public void unregister(Context context) {
        // The stored token is cleared only when the SDK calls UnregisterTokenCallback.
        PushManager.getInstance().unRegisterToken(context.getApplicationContext(), new UnregisterTokenCallback(this));
    }

    @Override
    public String getToken(Context context) {
        // Returns the cached, prefixed token, or an empty string before a register succeeds or
        // after an unregister.
        return token;
    }
}
