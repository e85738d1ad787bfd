package com.xk.span.zutuan.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串判空、转换及口令处理
 */
public class StringUtils {

    /**
     * Anchored at both ends, so "#FFF" and "red" fail; only exactly 6 or 8 hex digits after "#"
     * pass.
     */
    private static final Pattern COLOR_PATTERN = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * 任意一个字符串为null、空白或"null"时返回true
     */
    public static boolean isNull(String... strings) {
        // A null array means isNull((String[]) null); a call with no arguments passes an empty
        // array and returns false.
        if (strings == null) {
            return true;
        }
        for (String str : strings) {
            // Compared after trimming, so " NULL " and "\t" both count as empty.
            if (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有字符串都有内容时返回true
     */
    public static boolean isNotNull(String... strings) {
        return !isNull(strings);
    }

    /**
     * 无内容时返回""，否则原样返回
     */
    public static String handlerString(String str) {
        // Content is returned as given, untrimmed.
        return isNull(str) ? "" : str;
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defValue) {
        if (isNull(str)) {
            return defValue;
        }
        try {
            // Fallback chain: "12" parses here; "12.7" fails and the double path truncates toward
            // zero to 12 ("-3.9" gives -3); "abc" fails both and returns defValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // The narrowing cast saturates, so "1e20" gives Integer.MAX_VALUE and "NaN" gives
                // 0.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static double toDouble(String str) {
        return toDouble(str, 0);
    }

    public static double toDouble(String str, double defValue) {
        if (isNull(str)) {
            return defValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(String str, float defValue) {
        if (isNull(str)) {
            return defValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 把淘口令两端的符号换成sign，如 "$AAAAAAAA$" 换成 "￥AAAAAAAA￥"
     */
    public static String replaceTkl(String tkl, String sign) {
        // Input shorter than 2 characters, null input or an empty sign is returned unchanged.
        if (TextUtils.isEmpty(tkl) || TextUtils.isEmpty(sign) || tkl.length() < 2) {
            return tkl;
        }
        String code = tkl;
        // At most one non-letter/digit character is stripped from each end: "$AB$" with "￥"
        // becomes "￥AB￥", and "$$" becomes just the two signs.
        if (!Character.isLetterOrDigit(code.charAt(0))) {
            code = code.substring(1);
        }
        if (code.length() > 0 && !Character.isLetterOrDigit(code.charAt(code.length() - 1))) {
            code = code.substring(0, code.length() - 1);
        }
        return sign + code + sign;
    }

    /**
     * sign为空且useUserSign时使用用户设置的口令符号（"user_tkl"，默认"$"）
     */
    public static String replacceTkl(String tkl, String sign, boolean useUserSign) {
        // A non-empty sign always wins; with an empty sign and useUserSign false, replaceTkl
        // returns tkl unchanged.
        if (TextUtils.isEmpty(sign) && useUserSign) {
            sign = AppConfigUtils.getString("user_tkl", "$");
        }
        return replaceTkl(tkl, sign);
    }

    /**
     * 去掉html标签和常见转义字符
     */
    public static String replaceHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Tags are stripped first and "&amp;" is decoded last, so "&amp;lt;" ends as "&lt;" rather
        // than "<", and an escaped "&lt;b&gt;" survives as the text "<b>" because tag stripping
        // already ran.
        return html.replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }

    /**
     * 是否为 #RRGGBB 或 #AARRGGBB 颜色值
     */
    public static boolean isColorValue(String color) {
        return color != null && COLOR_PATTERN.matcher(color.trim()).matches();
    }

    /**
     * 取链接的host，解析不到返回""
     */
    public static String getHttpHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A string without a scheme, such as "a.com/x", yields a null host and so "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * 解析链接里的参数，值按url解码
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int index = url.indexOf("?");
        // Without a "?" the whole string is read as the query.
        String query = index >= 0 ? url.substring(index + 1) : url;
        int hashIndex = query.indexOf("#");
        if (hashIndex >= 0) {
            query = query.substring(0, hashIndex);
        }
        // Only the first "=" splits, so "k=a=b" gives "a=b"; keys are not decoded and a repeated
        // key keeps its last value. "x.com/p?id=5&flag#top" gives {id=5, flag=""}.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf("=");
            // eq > 0 drops pairs such as "=x" that have no key.
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            } else if (pair.length() > 0 && index >= 0) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
