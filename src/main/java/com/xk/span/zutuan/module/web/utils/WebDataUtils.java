package com.xk.span.zutuan.module.web.utils;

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
        for (int i = 0; i < AppConfig.mgDomains.length; i++) {
            if (url.contains(AppConfig.mgDomains[i])) {
                return true;
            }
        }
        return false;
    }
}
