/*
 * Gives null-safe emptiness checks for collections, cleans up image URL lists, and reorders
 * category icons for a two-row grid. filtrationList builds on getImageUrls, so every URL it
 * returns has already been trimmed and given a scheme before duplicates are dropped.
 */
package com.xk.span.zutuan.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.AllCategoryBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 集合判空及图片列表处理
 */
public class ListUtils {

    /**
     * 集合为null或没有元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }



    /**
     * 集合不为null且有元素
     */
    public static boolean notEmpty(Collection<?> list) {
        return !isEmpty(list);
    }



    /**
     * 去掉空地址和重复地址，顺序不变
     */
    public static List<String> filtrationList(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        result.addAll(new LinkedHashSet<>(getImageUrls(list)));
        return result;
    }

    /**
     * 取出有效的图片地址，"//"开头的补全为https
     */
    public static ArrayList<String> getImageUrls(List<String> list) {
        ArrayList<String> urls = new ArrayList<>();
        if (list == null) {
            return urls;
        }
        for (String url : list) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
                continue;
            }
            url = url.trim();
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            urls.add(url);
        }
        return urls;
    }

    /**
     * 两行横向网格按列排布，这里把列表重排成按行阅读的顺序，不足一列的用空图标补齐（空图标不可点击）
     */
    public static List<AllCategoryBean.SecCategoryBean> iconMenuSort(List<AllCategoryBean.SecCategoryBean> list) {
        // A list of four or fewer items is returned as the same instance, with no reordering.
        if (list == null || list.size() <= 4) {
            return list;
        }
        int size = list.size();
        // Example with 7 items: columns is 4 and the output order is 0,4,1,5,2,6,3 plus one blank
        // placeholder. The result size is always columns * 2, so it is always even.
        int columns = (size + 1) / 2;
        List<AllCategoryBean.SecCategoryBean> result = new ArrayList<>();
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < 2; row++) {
                int index = row * columns + column;
                if (index < size) {
                    result.add(list.get(index));
                } else {
                    AllCategoryBean.SecCategoryBean empty = new AllCategoryBean.SecCategoryBean();
                    empty.Name = "";
                    result.add(empty);
                }
            }
        }
        return result;
    }
}
