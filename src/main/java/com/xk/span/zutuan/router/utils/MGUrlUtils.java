package com.xk.span.zutuan.router.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.router.model.Command;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 路由地址解析：mg://domain?action=xxx&data=json
 */
public class MGUrlUtils {

    private static final String SCHEME = "mg://";

    /**
     * Returns null for anything that is not an mg:// link (http links are left to the caller).
     * "data" is taken as the rest of the link after "data=", since raw JSON may hold '&' or '=';
     * URL-encoded data (not starting with '{' or '[') is decoded.
     */
    public static Command parseUrlToCommand(String url) {
        if (TextUtils.isEmpty(url) || !url.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
            return null;
        }
        String rest = url.substring(SCHEME.length());
        int queryIndex = rest.indexOf('?');
        String domain = queryIndex < 0 ? rest : rest.substring(0, queryIndex);
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        Command command = new Command();
        command.domain = domain;
        if (queryIndex < 0) {
            return command;
        }
        String query = rest.substring(queryIndex + 1);
        int dataIndex = query.startsWith("data=") ? 0 : query.indexOf("&data=");
        if (dataIndex >= 0) {
            int valueStart = dataIndex + (dataIndex == 0 ? "data=".length() : "&data=".length());
            command.data = decodeData(query.substring(valueStart));
            query = query.substring(0, dataIndex);
        }
        // If action appears more than once, the last one wins. A link without '?' or without
        // action leaves action null, which PluginFactory rejects.
        for (String param : query.split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0 && "action".equals(param.substring(0, eq))) {
                command.action = decode(param.substring(eq + 1));
            }
        }
        return command;
    }

    private static String decodeData(String data) {
        // Data starting with '{' or '[' is kept as written, so a literal '%' or '+' inside the
        // JSON is not changed by decoding.
        if (data.startsWith("{") || data.startsWith("[")) {
            return data;
        }
        return decode(data);
    }

    private static String decode(String value) {
        try {
            // Malformed percent escapes make URLDecoder throw IllegalArgumentException; the raw
            // value is then returned as it is.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
