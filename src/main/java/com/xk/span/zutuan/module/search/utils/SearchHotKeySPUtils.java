/*
 * Stores the search hot-key list as one JSON string under "hotKeyList" in the "searchHotKey"
 * preferences and reads it back.
 */
package com.xk.span.zutuan.module.search.utils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.List;

public class SearchHotKeySPUtils {

    public static List<String> getSearchHotKeyList() {
        SpHelper mSpHelper = SpHelper.create("searchHotKey");
        // Returns the parsed list as is, with no fallback when nothing has been stored, unlike the
        // record getter.
        List<String> hotKeyList = JSONObject.parseArray(mSpHelper.getString("hotKeyList", ""), String.class);
        return hotKeyList;
    }

    public static void putSearchKeyRecord(List<String> hotKeyList) {
        SpHelper mSpHelper = SpHelper.create("searchHotKey");
        mSpHelper.putString("hotKeyList", JSONObject.toJSONString(hotKeyList)).commit();
    }

}
