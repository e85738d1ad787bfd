/*
 * Plain holder for a share's title, text, picture and URL.
 */
package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: ShareCommonInfo
 * @Description: 分享通用数据
 */
public class ShareCommonInfo {
    public String title;
    public String content;
    public String pic;
    public String url;

    /**
     * Fills all four fields from the arguments in order, storing nulls as given, and returns a new
     * instance on each call.
     */
    public static ShareCommonInfo create(String title, String content, String pic, String url) {
        ShareCommonInfo shareCommonInfo = new ShareCommonInfo();
        shareCommonInfo.title = title;
        shareCommonInfo.content = content;
        shareCommonInfo.pic = pic;
        shareCommonInfo.url = url;
        return shareCommonInfo;
    }
}
