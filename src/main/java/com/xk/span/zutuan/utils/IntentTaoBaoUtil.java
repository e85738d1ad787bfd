package com.xk.span.zutuan.utils;

import android.text.TextUtils;

/**
 * 淘宝链接转为淘宝app的scheme链接（百川sdk不可用时直接用intent呼起淘宝）
 */
public class IntentTaoBaoUtil {

    /**
     * http(s)链接换成taobao://，已是淘宝/天猫scheme的原样返回
     */
    public String getTwoTickUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("taobao://") || url.startsWith("tmall://")) return url;
        if (url.startsWith("//")) return "taobao:" + url;
        return url.replaceFirst("^(?i)https?://", "taobao://");
    }
}
