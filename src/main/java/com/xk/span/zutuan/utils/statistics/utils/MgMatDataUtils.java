/*
 * Builds the attribute maps attached to tracking events. Static helpers create a MgMatMap with an
 * optional first entry, its put methods chain further entries, and mapToJsonObject serialises the
 * result through JsonUtils.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import com.xk.span.zutuan.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建上传数据的集合
 */
public class MgMatDataUtils {

    public static MgMatMap createMgMatMap() {
        return new MgMatMap();
    }

    public static MgMatMap createMgMatMap(String key, String val) {
        return new MgMatMap().put(key, val);
    }

    public static MgMatMap createMgMatMap(String key, int val) {
        return new MgMatMap().put(key, val);
    }

    public static MgMatMap createMgMatMap(String key, long val) {
        return new MgMatMap().put(key, val);
    }

    public static MgMatMap createMgMatMap(String key, Map val) {
        return new MgMatMap().put(key, val);
    }

    /**
     * A null map yields the literal "{}", the same empty params string MgMatEventUtils passes for
     * events without attributes.
     */
    public static String mapToJsonObject(MgMatMap map) {
        if (map != null) {
            return JsonUtils.mapToJsonObject(map.getMap()).toString();
        }
        return "{}";
    }


    public static class MgMatMap {
        /**
         * Backed by a HashMap, so a repeated key replaces the earlier value and iteration order is
         * unspecified.
         */
        private Map<String, Object> map;

        public MgMatMap() {
            map = new HashMap<>();
        }

        public MgMatMap put(String key, String val) {
            map.put(key, val);
            return this;
        }

        public MgMatMap put(String key, int val) {
            map.put(key, val);
            return this;
        }

        public MgMatMap put(String key, long val) {
            map.put(key, val);
            return this;
        }

        public MgMatMap put(String key, Map val) {
            map.put(key, val);
            return this;
        }

        /**
         * Returns the backing map itself, so changes made through it alter this MgMatMap.
         */
        public Map<String, Object> getMap() {
            return map;
        }
    }
}
