package com.xk.span.zutuan.module.web.utils;

import android.net.Uri;

import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.utils.StringUtils;

public class WebDataUtils {
    public static boolean isMgHTML(String url) {
        if (StringUtils.isNull(url)) {
            return false;
        }
        if (url.startsWith("file://")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (int i = 0; i < AppConfig.mgDomains.length; i++) {
            String domain = AppConfig.mgDomains[i];
            // Example: with example.com, the hosts example.com and m.example.com match, but
            // myexample.com does not, because the suffix includes the dot.
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
