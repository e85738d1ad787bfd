/*
 * Persists the home pop-up ad state as one JSON string under KEY in the store named ID_NAME.
 * saveADInfo writes the list size, the shown index and the ad ids. getLastAdIndex and isADChanged
 * read them back through getWrap. A stored index only points into the same list while isADChanged
 * returns false for it.
 */
package com.xk.span.zutuan.module.home.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.BaseAdBeanWrap;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers which home pop-up ad was last shown, and which ad list it was taken from, so the next
 * start shows the following one.
 */
public class ADUtils {

    private static final String ID_NAME = "AD_Dialog";
    private static final String KEY = "homeAdInfo";

    /**
     * Stores the count, the index and the ids in the order given, so isADChanged can compare them
     * position by position.
     */
    public static void saveADInfo(List<BaseAdBean> adBeans, int currentIndex) {
        BaseAdBeanWrap wrap = new BaseAdBeanWrap();
        // totalCount is stored next to the ids so isADChanged can reject a size mismatch before
        // comparing ids.
        wrap.totalCount = adBeans.size();
        wrap.currentIndex = currentIndex;
        wrap.ids = new ArrayList<>();
        for (BaseAdBean bean : adBeans) {
            wrap.ids.add(bean.Id);
        }
        SpHelper.create(ID_NAME).putString(KEY, JsonUtils.toJSONString(wrap)).commit();
    }

    /**
     * Returns -1 when nothing is stored or the stored value does not parse.
     */
    public static int getLastAdIndex() {
        BaseAdBeanWrap wrap = getWrap();
        return wrap == null ? -1 : wrap.currentIndex;
    }

    /**
     * Any difference in size or in id order counts as a change.
     */
    public static boolean isADChanged(List<BaseAdBean> newAdBeans) {
        BaseAdBeanWrap wrap = getWrap();
        // Nothing stored, no ids, or a size different from either stored count all count as
        // changed.
        if (wrap == null || wrap.ids == null || wrap.totalCount != newAdBeans.size() || wrap.ids.size() != newAdBeans.size()) {
            return true;
        }
        for (int i = 0; i < wrap.totalCount; i++) {
            // Example: stored ids 5, 7, 9 against a new list 5, 9, 7 differ at index 1, so the
            // list counts as changed even though it holds the same ads.
            if (newAdBeans.get(i).Id != wrap.ids.get(i).longValue()) {
                return true;
            }
        }
        return false;
    }

    private static BaseAdBeanWrap getWrap() {
        String value = SpHelper.create(ID_NAME).getString(KEY);
        // An empty value means nothing was ever saved, and gives null without parsing.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return JsonUtils.parseObject(value, BaseAdBeanWrap.class);
    }
}
