/*
 * Wraps a single shared Gson instance; Gson is thread-safe, so one static field serves every
 * caller.
 */
package com.xk.span.zutuan.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson转换
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String getJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * json数组转为列表，解析失败返回空列表
     */
    public static <T> List<T> getObjList(String json, Class<T> clazz) {
        try {
            // getParameterized builds the List<clazz> type at runtime. Null or empty json gives
            // null from Gson, which becomes an empty list.
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
