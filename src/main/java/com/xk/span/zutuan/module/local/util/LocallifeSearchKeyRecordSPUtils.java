/*
 * Stores search history entries as one JSON array under "recordKeyList" in its own SpHelper store.
 * Reads always return a new list, clearing writes an empty string, and saving keeps at most the
 * first 8 entries.
 */
package com.xk.span.zutuan.module.local.util;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.bean.local.LabelHistory;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

//生活服务搜索记录
public class LocallifeSearchKeyRecordSPUtils {

    private static final String ID_NAME = "locallifesearchKeyRecord";
    private static final String KEY_RECORD_KEY_LIST = "recordKeyList";

    public static List<LabelHistory> getSearchKeyRecord() {
        SpHelper sp = SpHelper.create(ID_NAME);
        List<LabelHistory> result = new ArrayList<>();
        // The stored text is parsed on every call. The null/empty check means callers get an empty
        // list, not null, when nothing is stored or the parse yields nothing.
        List<LabelHistory> recordKeyList = JSONObject.parseArray(sp.getString(KEY_RECORD_KEY_LIST, ""), LabelHistory.class);
        if (ListUtils.notEmpty(recordKeyList)) {
            result.addAll(recordKeyList);
        }
        return result;
    }

    public static void clearSearchKeyRecord() {
        SpHelper sp = SpHelper.create(ID_NAME);
        // An empty string is stored rather than the key being removed. getSearchKeyRecord treats
        // this the same as a missing record.
        sp.putString(KEY_RECORD_KEY_LIST, "").commit();
    }

    public static void putSearchKeyRecord(List<LabelHistory> labelHistories) {

        // Only the first 8 entries are kept. For example, a list of 10 saves entries 0 to 7 and
        // drops 8 and 9.
        if (labelHistories != null && labelHistories.size() > 8) {
            // subList is a view of the caller's list. It is serialized right away below and not
            // kept, and the caller's list itself is not shortened.
            labelHistories = labelHistories.subList(0, 8);
        }

        SpHelper.create(ID_NAME).putString(KEY_RECORD_KEY_LIST, JSONObject.toJSONString(labelHistories)).commit();
    }

}
