/*
 * Rewrites HTML with jsoup so it renders at device width: a viewport meta is placed first in head,
 * and every img and video scales down to fit its container.
 */
package com.xk.span.zutuan.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * html内容适配屏幕宽度
 */
public class HtmlFormatUtils {

    /**
     * 加上viewport，图片、视频宽度不超过屏幕
     */
    public static String formatHtmlScreenAdaptation(String html) {
        Document document = Jsoup.parse(html == null ? "" : html);
        document.head().prependElement("meta")
                .attr("name", "viewport")
                .attr("content", "width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no");
        for (Element element : document.select("img, video")) {
            // Replaces any existing style and drops width and height, so fixed sizes cannot
            // override max-width.
            element.attr("style", "max-width:100%;height:auto");
            element.removeAttr("width");
            element.removeAttr("height");
        }
        return document.toString();
    }
}
