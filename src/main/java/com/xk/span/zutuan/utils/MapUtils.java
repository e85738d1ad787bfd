/*
 * Builds a HashMap through chained put calls. getMap returns the live map itself, so later puts
 * still change it, and a repeated key keeps the last value.
 */
package com.xk.span.zutuan.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 链式构建Map：new MapUtils<String, Object>().put("a", 1).put("b", 2).getMap()
 */
public class MapUtils<K, V> {

    private final Map<K, V> map = new HashMap<>();

    public MapUtils<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    public Map<K, V> getMap() {
        return map;
    }
}
