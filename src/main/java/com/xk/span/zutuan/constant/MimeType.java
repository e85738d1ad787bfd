/*
 * Media type strings: wildcards for any image or video subtype, plus one exact JPEG type.
 */
package com.xk.span.zutuan.constant;

public class MimeType {
    //图片类型
    public static final String TYPE_IAMGE = "image/*";
    //视频类型
    public static final String TYPE_VIDEO = "video/*";
    //jpg图片
    public static final String TYPE_IAMGE_JPG = "image/jpg";
}
