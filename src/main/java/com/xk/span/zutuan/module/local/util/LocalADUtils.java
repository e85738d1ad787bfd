/*
 * Saves the ids, count and current index of an ad list as JSON under "localAdInfo" in the
 * "AD_Dialog" SpHelper store, and reads that record back. saveADInfo writes the record and
 * getLastAdIndex returns the stored index. isADChanged compares a new list with the saved ids by
 * position. Both readers treat an empty or unparseable record as "nothing saved".
 */
package com.xk.span.zutuan.module.local.util;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.BaseAdBeanWrap;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalADUtils {

    /**
     * adBeans must not be null. Ids are stored in list order, because isADChanged later compares
     * them position by position.
     */
    public static void saveADInfo(List<BaseAdBean> adBeans, int currentIndex) {
        final String ID_NAME = "AD_Dialog";
        BaseAdBeanWrap wrap = new BaseAdBeanWrap();
        wrap.totalCount = adBeans.size();
        wrap.currentIndex = currentIndex;
        wrap.ids = new ArrayList<>();
        for (BaseAdBean bean : adBeans) {
            wrap.ids.add(Long.valueOf(bean.Id));
        }
        // The whole record is overwritten on each save, so only the most recent list and index are
        // kept.
        SpHelper.create(ID_NAME).putString("localAdInfo", JsonUtils.toJSONString(wrap)).commit();
    }

    public static int getLastAdIndex() {
        final String ID_NAME = "AD_Dialog";
        String value = SpHelper.create(ID_NAME).getString("localAdInfo");
        if (TextUtils.isEmpty(value)) {
            // -1 means no record exists. Callers have to treat it as "no previous index", not as a
            // position.
            return -1;
        } else {
            BaseAdBeanWrap wrap = JsonUtils.parseObject(value, BaseAdBeanWrap.class);
            if (wrap == null) {
                return -1;
            } else {
                return wrap.currentIndex;
            }
        }

    }

    public static boolean isADChanged(List<BaseAdBean> newAdBeans) {
        final String ID_NAME = "AD_Dialog";
        String value = SpHelper.create(ID_NAME).getString("localAdInfo");
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            BaseAdBeanWrap wrap = JsonUtils.parseObject(value, BaseAdBeanWrap.class);
            if (wrap == null) {
                return true;
            } else {
                int totalCount = wrap.totalCount;
                List<Long> oldIds = wrap.ids;
                // A count mismatch returns true without looking at ids. For example, 3 saved ids
                // and 4 new ads gives true. With equal counts, the same ids in a different order
                // also give true, because the loop compares by index.
                if (totalCount != newAdBeans.size()) {
                    return true;
                } else {
                    for (int i = 0; i < totalCount; i++) {
                        if (newAdBeans.get(i).Id != oldIds.get(i).longValue()) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
    }
}
