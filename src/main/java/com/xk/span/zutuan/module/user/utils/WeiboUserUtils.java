/*
 * Reads the Sina Weibo access token from ShareSDK's stored platform data and never returns null.
 */
package com.xk.span.zutuan.module.user.utils;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 新浪微博账号信息（ShareSDK 授权后保存的数据）
 */
public class WeiboUserUtils {

    /**
     * 微博授权的 access token，未授权时为空字符串
     */
    public static String getWBToken() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (platform == null) {
            return "";
        }
        // A null token and an empty token both come back as an empty string.
        String token = platform.getDb().getToken();
        return TextUtils.isEmpty(token) ? "" : token;
    }
}
