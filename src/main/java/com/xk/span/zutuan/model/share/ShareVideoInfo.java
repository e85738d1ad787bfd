/*
 * Carries a video share: the video URL, its cover picture URL, a title and a text. create maps its
 * title and text parameters onto shareTitle and shareTxt.
 */
package com.xk.span.zutuan.model.share;

public class ShareVideoInfo {
    public String videoUrl;
    public String videoPicUrl;
    public String shareTitle;
    public String shareTxt;

    public static ShareVideoInfo create(String videoUrl, String videoPicUrl, String title, String text) {
        ShareVideoInfo info = new ShareVideoInfo();
        info.videoUrl = videoUrl;
        info.videoPicUrl = videoPicUrl;
        info.shareTitle = title;
        info.shareTxt = text;

        return info;
    }
}
