/*
 * Static ad helper with one check that recognises BXM ad links by their scheme and platform text.
 */
package com.xk.span.zutuan.module.ad;

import android.text.TextUtils;

/**
 * 广告工具
 */
public class AdUtils {

    /**
     * 是否为 BXM（变现猫）广告链接：bxm:// 协议的 Android 链接。
     * The app has no BXM SDK, so such entries are filtered out of banners and the splash.
     */
    public static boolean isBXM(String url) {
        // A null or empty URL returns false before any string test runs, so callers need no null
        // check.
        return !TextUtils.isEmpty(url) && url.startsWith("bxm://") && url.contains("android");
    }
}
