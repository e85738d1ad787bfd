/*
 * Holds the fields of a link share. create sets five of them, while siteName and siteUrl stay null
 * unless a caller assigns them directly.
 */
package com.xk.span.zutuan.model.share;

public class ShareLinkInfo {
    public String title;
    public String titleUrl;
    public String content;
    public String imageUrl;
    public String url;
    public String siteName;
    public String siteUrl;

    public static ShareLinkInfo create(String title, String titleUrl, String content, String imageUrl, String url) {
        ShareLinkInfo info = new ShareLinkInfo();
        info.title = title;
        info.titleUrl = titleUrl;
        info.content = content;
        info.imageUrl = imageUrl;
        info.url = url;
        return info;
    }
}
