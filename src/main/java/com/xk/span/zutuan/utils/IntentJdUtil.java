/*
 * Turns an http(s) link into an app-scheme URI by wrapping it in a JSON params object,
 * percent-encoded as the query value.
 */
package com.xk.span.zutuan.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 京东链接转为京东app的scheme链接（openapp.jdmobile://virtual?params=...）
 */
public class IntentJdUtil {

    /**
     * 已是京东scheme的原样返回，非http(s)链接或出错返回""
     */
    public String getSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("openapp.jdmobile")) return url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return "";
        try {
            JSONObject params = new JSONObject();
            params.put("category", "jump");
            params.put("des", "m");
            params.put("url", url);
            // Uri.encode escapes the JSON's braces and quotes, along with the embedded URL's own ?
            // and &, so they all stay inside the params value.
            return "openapp.jdmobile://virtual?params=" + Uri.encode(params.toString());
        } catch (Exception e) {
            return "";
        }
    }
}
