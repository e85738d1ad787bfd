/*
 * Holds a video URL, its cover picture, a title and text for a video share.
 */
package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: ShareVideoInfo
 * @Description: 分享视频参数信息
 */
public class ShareVideoInfo {
    public String videoUrl; //视频分享url 微信 qq
    public String videoPicUrl; //视频图片路径
    public String shareTitle; //分享标题
    public String shareTxt; //分享文本

    /**
     * Copies the four arguments into a new instance in parameter order; nulls are stored as given.
     */
    public static ShareVideoInfo create(String videoUrl, String videoPicUrl, String shareTitle, String shareTxt) {
        ShareVideoInfo shareLinkInfo = new ShareVideoInfo();
        shareLinkInfo.videoUrl = videoUrl;
        shareLinkInfo.videoPicUrl = videoPicUrl;
        shareLinkInfo.shareTitle = shareTitle;
        shareLinkInfo.shareTxt = shareTxt;
        return shareLinkInfo;
    }
}
