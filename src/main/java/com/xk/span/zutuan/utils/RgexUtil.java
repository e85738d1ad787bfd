/*
 * Collects regular-expression matches into a list in the order they occur, and returns an empty
 * list rather than null when either the content or the pattern is null.
 */
package com.xk.span.zutuan.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则提取
 */
public class RgexUtil {

    /**
     * 按出现顺序取出content中regex第一个分组的所有匹配，如 "#(.*?)#" 取 "A#x#B#y#" 得 [x, y]
     */
    public static List<String> getSubUtil(String content, String regex) {
        List<String> list = new ArrayList<>();
        if (content == null || regex == null) {
            return list;
        }
        Matcher matcher = Pattern.compile(regex).matcher(content);
        while (matcher.find()) {
            // With no capture group in the pattern the whole match is added, and group 1 can come
            // back null when that group did not take part in a match.
            list.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
        }
        return list;
    }
}
