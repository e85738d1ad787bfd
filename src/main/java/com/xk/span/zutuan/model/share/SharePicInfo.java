/*
 * Describes a single-picture share. The one-argument create sets only picPath and leaves title and
 * content null, while the three-argument overload sets all three fields.
 */
package com.xk.span.zutuan.model.share;

public class SharePicInfo {
    public String title;
    public String content;
    public String picPath;

    public static SharePicInfo create(String picPath) {
        SharePicInfo info = new SharePicInfo();
        info.picPath = picPath;
        return info;
    }

    public static SharePicInfo create(String title, String content, String picPath) {
        SharePicInfo info = new SharePicInfo();
        info.title = title;
        info.content = content;
        info.picPath = picPath;
        return info;
    }
}
