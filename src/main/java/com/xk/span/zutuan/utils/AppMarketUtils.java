package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 跳转应用市场
 */
public class AppMarketUtils {

    /**
     * Needs two or more dot-separated parts, each starting with a letter followed by letters,
     * digits or underscores.
     */
    private static final Pattern PACKAGE_PATTERN = Pattern.compile("^[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+$");

    /**
     * 从apk下载地址的文件名取包名（如 .../com.xx.yy.apk），取不到返回null
     */
    public static String getPackageName(String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return null;
        }
        String path = Uri.parse(apkUrl).getLastPathSegment();
        if (path == null || !path.endsWith(".apk")) {
            return null;
        }
        String name = path.substring(0, path.length() - ".apk".length());
        // Example: ".../dl/com.example.app.apk" gives "com.example.app", while "app-v2.apk" gives
        // null because of the hyphen and the single part.
        return PACKAGE_PATTERN.matcher(name).matches() ? name : null;
    }

    /**
     * 在应用市场打开本应用，没有市场时用浏览器打开downloadUrl
     */
    public static void gotoMarket(Context context, String downloadUrl) {
        if (context != null) {
            gotoMarket(context, context.getPackageName(), downloadUrl);
        }
    }

    /**
     * 在应用市场打开packageName，没有市场时用浏览器打开downloadUrl
     */
    public static void gotoMarket(Context context, String packageName, String downloadUrl) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets callers pass any Context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                AndroidUtils.openBrowser(context, downloadUrl);
            } else {
                ToastUtils.showToast("未找到应用市场");
            }
        }
    }
}
