/*
 * Keeps a shared list of at most five registered pages in opening order; adding a sixth removes
 * and finishes the oldest. removePageActivity drops a page so it no longer counts toward the
 * limit.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 限制同时打开的商品详情、专题页数量，超过时关闭最早打开的
 */
public class MgActivityCountUtils {

    private static final int MAX_PAGE_COUNT = 5;
    private static final List<Activity> PAGES = new ArrayList<>();

    public static void addPageActivity(Activity activity) {
        if (activity == null || PAGES.contains(activity)) {
            return;
        }
        PAGES.add(activity);
        // Pages that are already finishing are only dropped from the list, not finished again.
        while (PAGES.size() > MAX_PAGE_COUNT) {
            Activity oldest = PAGES.remove(0);
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }

    public static void removePageActivity(Activity activity) {
        PAGES.remove(activity);
    }
}
