/*
 * Keeps recent search keywords as one JSON array string under "recordKeyList" in the
 * "searchKeyRecord" preferences, capped at eight entries on write.
 */
package com.xk.span.zutuan.module.search.utils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyRecordSPUtils {

    public static List<String> getSearchKeyRecord() {
        SpHelper mSpHelper = SpHelper.create("searchKeyRecord");
        // Starting from a new list means callers always get a non-null, modifiable list, empty
        // when nothing usable is stored.
        List<String> recordKeyList = new ArrayList<>();
        List<String> jsonArray = JSONObject.parseArray(mSpHelper.getString("recordKeyList", ""), String.class);
        if (ListUtils.notEmpty(jsonArray)) {
            recordKeyList.addAll(jsonArray);
        }
        return recordKeyList;
    }

    public static void clearSearchKeyRecord() {
        SpHelper mSpHelper = SpHelper.create("searchKeyRecord");
        // Writes the same empty string the getter uses as its default, so a cleared record reads
        // back like one never saved.
        mSpHelper.putString("recordKeyList", "").commit();
    }

    public static void putSearchKeyRecord(List<String> recordKeyList) {
        // Keeps only the first eight entries; for example, ten keywords store indexes 0 to 7 and
        // drop the last two.
        if (recordKeyList != null && recordKeyList.size() > 8)
            recordKeyList = recordKeyList.subList(0, 8);
        SpHelper mSpHelper = SpHelper.create("searchKeyRecord");
        mSpHelper.putString("recordKeyList", JSONObject.toJSONString(recordKeyList)).commit();
    }

}
