/*
 * Identifies the device maker by comparing Build.BRAND and Build.MANUFACTURER with fixed lowercase
 * names, and detects MIUI through a system property.
 */
package com.xk.span.zutuan.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机品牌判断
 */
public class PhoneBrandUtils {

    private static boolean isBrand(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String name : names) {
            // The whole value must match, ignoring case. For example, "HUAWEI" passes isHW but
            // "HONOR" does not, and a partial match never counts.
            if (name.equalsIgnoreCase(brand) || name.equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHW() {
        return isBrand("huawei");
    }

    public static boolean isHONOR() {
        return isBrand("honor");
    }

    public static boolean isOPPO() {
        return isBrand("oppo");
    }

    public static boolean isOnePlus() {
        return isBrand("oneplus");
    }

    public static boolean isVIVO() {
        return isBrand("vivo");
    }

    public static boolean isSAMSUNG() {
        return isBrand("samsung");
    }

    /**
     * 是否为MIUI系统（读取系统属性 ro.miui.ui.version.name）
     */
    public static boolean isMIUIDevice() {
        try {
            // SystemProperties is not public SDK API, so it is reached by reflection. If any step
            // throws, the check falls back to the brand names.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // A property that is present but empty counts as not MIUI, and the brand fallback is
            // not used.
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return isBrand("xiaomi", "redmi");
        }
    }
}
