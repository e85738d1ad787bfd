/*
 * Holds a picture path with optional title and text for a picture share.
 */
package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: SharePicInfo
 * @Description: 转发图片数据
 */
public class SharePicInfo {
    public String picPath; //图片路径 支持网络路径 本地路径
    public String title; //标题
    public String content; //内容

    /**
     * Sets only picPath; title and content stay null.
     */
    public static SharePicInfo create(String picPath) {
        SharePicInfo shareInfo = new SharePicInfo();
        shareInfo.picPath = picPath;
        return shareInfo;
    }

    /**
     * Arguments come as title, content, then picPath, unlike the field order.
     */
    public static SharePicInfo create(String title, String content, String picPath) {
        SharePicInfo shareInfo = new SharePicInfo();
        shareInfo.title = title;
        shareInfo.content = content;
        shareInfo.picPath = picPath;
        return shareInfo;
    }
}
