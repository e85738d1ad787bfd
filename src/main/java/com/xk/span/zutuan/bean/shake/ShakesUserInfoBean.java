package com.xk.span.zutuan.bean.shake;

/**
 * Profile of a video uploader. Likes is a long, unlike the per-video counts.
 */
public class ShakesUserInfoBean {

    public int Status;
    public String ErrorMsg;
    public String Reason;
    public int ShakeUserId;
    public String Nick;
    public String HeadImage;
    public int CanUpload; // 是否可上传视频 1、可 0、不可
    public long Likes;
    public int IsShakeUserSelf; // 是否本人 1、是 0、不是
    public int Videos; // 上传视频数量
    public String DefaultVideo; // 自身上传视频播放地址
    public String DefaultVideoPic; // 自身上传视频缩略图
}
