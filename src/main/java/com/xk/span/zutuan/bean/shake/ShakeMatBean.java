package com.xk.span.zutuan.bean.shake;

/**
 * Request body for a like or a material download on the video with the given Id.
 */
public class ShakeMatBean {

    public String UserToken;
    public int Id;
    public int Type;        // 1、点赞 2、素材下载
    public int IsNewClick;  // 是否同意切换视频播放 1、同意 0、不同意，重新请求
}
