/*
 * Deprecated key-value store over the private "XswInfo" preferences. It holds a day stamp with a
 * counter and three JSON strings for address data. The preferences object is fetched lazily from
 * BaseXswActivity.context on first use and cached, so that context must be set before any call.
 * Writes use apply(), so they finish asynchronously and report no failure.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xk.span.zutuan.base.BaseXswActivity;

@Deprecated
public class XswSPUtils {

    /**
     * Cached after the first lookup; later calls reuse it even if BaseXswActivity.context changes.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BaseXswActivity.context.getSharedPreferences("XswInfo", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    public static void clearInfo(){
        getSharedPreferences().edit().clear().apply();
    }

    public static void setToday(long today) {
        getSharedPreferences().edit().putLong("today", today).apply();
    }

    public static long getToday() {
        // Missing keys read as 0 for the numbers and "" for the JSON strings.
        return getSharedPreferences().getLong("today", 0);
    }
    public static void setTodayCount(int count) {
        getSharedPreferences().edit().putInt("today_count", count).apply();
    }
    public static int getTodayCount() {
        return getSharedPreferences().getInt("today_count", 0);
    }

    public static void setAddressJson(String json) {
        getSharedPreferences().edit().putString("cityJson", json).apply();
    }
    public static String getAddressJson() {
        return getSharedPreferences().getString("cityJson", "");
    }

    public static void saveUserAddressJson(String json) {
        getSharedPreferences().edit().putString("mapJson", json).apply();
    }
    public static String getUserAddressJson() {
        return getSharedPreferences().getString("mapJson", "");
    }

    public static void saveChoseAddressJson(String json) {
        getSharedPreferences().edit().putString("resultJson", json).apply();
    }
    public static String getChoseAddressJson() {
        return getSharedPreferences().getString("resultJson", "");
    }


}
