/*
 * Wraps the login service's sign-in and sign-out calls. It also tells whether a URL belongs to the
 * ALI_HOSTS domains or to one of its two app schemes.
 */
package com.xk.span.zutuan.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

/**
 * 淘宝（百川）登录、退出及淘系链接判断
 */
public class AlibcUtils {

    private static final String[] ALI_HOSTS = {"taobao.com", "tmall.com", "tb.cn", "tmall.hk", "alibaba.com", "alipay.com"};

    public static void loginTB(AlibcLoginCallback callback) {
        AlibcLogin.getInstance().showLogin(callback);
    }

    public static void logoutTB(AlibcLoginCallback callback) {
        AlibcLogin.getInstance().logout(callback);
    }

    /**
     * 是否为淘宝、天猫等阿里系链接
     */
    public static boolean isAliUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The custom schemes carry no host to compare, so they are matched by prefix before
        // parsing.
        if (url.startsWith("taobao://") || url.startsWith("tmall://")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String aliHost : ALI_HOSTS) {
            // Matches the domain itself or any subdomain of it. For an entry "x.com", "m.x.com"
            // matches but "abcx.com" does not, because of the leading dot.
            if (host.equals(aliHost) || host.endsWith("." + aliHost)) {
                return true;
            }
        }
        return false;
    }
}
