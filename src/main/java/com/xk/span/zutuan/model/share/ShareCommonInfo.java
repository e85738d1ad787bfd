/*
 * Holds the title, text, picture and URL for one share action; create fills all four public fields
 * in a single call.
 */
package com.xk.span.zutuan.model.share;

public class ShareCommonInfo {
    public String title;
    public String content;
    public String pic;
    public String url;

    public static ShareCommonInfo create(String title, String content, String pic, String url) {
        ShareCommonInfo info = new ShareCommonInfo();
        info.title = title;
        info.content = content;
        info.pic = pic;
        info.url = url;
        return info;
    }
}
