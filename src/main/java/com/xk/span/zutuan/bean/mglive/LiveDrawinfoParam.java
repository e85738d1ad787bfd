package com.xk.span.zutuan.bean.mglive;

/**
 * Data for drawing a share image of a live broadcast.
 */
public class LiveDrawinfoParam {

    /**
     * 作者昵称
     */
    public String UserName;
    /**
     * 作者头像
     */
    public String HeadImage;

    /**
     * 分享链接
     */
    public String ShareUrl;

    /**
     *
     * @param name 用户昵称
     * @param avatar 用户头像
     * @param url 分享链接
     */
    public LiveDrawinfoParam(String name, String avatar, String url) {
        this.UserName = name;
        this.HeadImage = avatar;
        this.ShareUrl = url;
    }
}
