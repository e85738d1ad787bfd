/*
 * Hands string values between parts of the app through one static map, which is created on the
 * first put. Reads remove the entry by default, so get(key) consumes a value, while get(key,
 * false) only looks at it.
 */
package com.xk.span.zutuan.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * app内部数据传输
 */

public class MgDataManager {

    private MgDataManager() { }

    public static Map<String, String> appData;

    public static void put(String key, String val) {
        if (appData == null){
            appData = new HashMap<>();
        }
        appData.put(key, val);
    }

    public static String get(String key) {
        return get(key, true);
    }

    /**
     * Returns the empty string when the map has not been created or has been dropped. When the map
     * exists but lacks the key, it returns null, so callers must handle both.
     */
    public static String get(String key, boolean needRemove) {
        if (appData == null){
            return "";
        }
        if (needRemove) {
            return appData.remove(key);
        } else {
            return appData.get(key);
        }
    }

    public static void remove(String key) {
        if (appData == null){
            return;
        }
        appData.remove(key);
    }

    public static void clear() {
        if (appData == null){
            return;
        }
        appData.clear();
    }

    /**
     * Unlike clear, this also drops the map. The next put creates a new one, and until then every
     * get returns the empty string.
     */
    public static void clearAndNullPoint() {
        if (appData == null){
            return;
        }
        appData.clear();
        appData = null;
    }
}
