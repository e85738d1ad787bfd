/*
 * Wraps fastjson for parsing and serialising, and OkHttp's RequestBody for JSON request bodies.
 * The parse methods catch every exception and return null or empty collections, so callers never
 * see errors from malformed input. setBannerQueryParams reads the user's stored banner parameters
 * through MGUserUtils and adds them to a request map.
 */
package com.xk.span.zutuan.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * json转换（fastjson），解析失败时返回null或空集合
 */
public class JsonUtils {

    /**
     * Parsed once; the charset in it makes RequestBody.create encode the string as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 对象转为json请求体
     */
    public static RequestBody fromJson(Object object) {
        return RequestBody.create(JSON_TYPE, toJSONString(object));
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // A null result from parseArray is turned into an empty, mutable list.
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 取json中key对应的字符串，没有或解析失败返回null
     */
    public static String getString(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // getString converts non-string values to their string form; a missing key gives null.
            return jsonObject == null ? null : jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成只有一个键值的json字符串
     */
    public static String putString(String key, String value) {
        // A null value is stored, but fastjson leaves null values out when serialising by default,
        // so the output is {}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(key, value);
        return jsonObject.toJSONString();
    }

    /**
     * json转为Map，空或解析失败返回空Map
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // fastjson's JSONObject implements Map<String, Object>, so it is returned directly;
            // nested values stay JSONObject or JSONArray rather than plain maps and lists.
            return jsonObject == null ? new HashMap<String, Object>() : jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    public static String mapToJson(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }

    public static JSONObject mapToJsonObject(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are turned into strings with String.valueOf, so a null key becomes "null",
                // and keys 1 and "1" collide, with the later entry winning.
                jsonObject.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * banner请求参数加上服务端下发的BannerQueryParams
     */
    public static Map<String, Object> setBannerQueryParams(Map<String, Object> map) {
        // The map is changed in place and also returned for chaining, so it must be mutable and
        // non-null; the key is added only when a value is stored.
        String bannerQueryParams = MGUserUtils.getUserBannerQueryParams();
        if (!TextUtils.isEmpty(bannerQueryParams)) {
            map.put("BannerQueryParams", bannerQueryParams);
        }
        return map;
    }
}
