/*
 * Request parameters for drawing a live-stream share; six of the seven constructor arguments are
 * Strings, so passing them out of order compiles without error, and the order must stay userToken,
 * headImage, mobile, shareUrl, userName, tbLiveId.
 */
package com.xk.span.zutuan.bean;

/**
 *params
 */
public class TbLiveSharedDrawParam {

    public String UserToken;
    public String HeadImage;
    public String Mobile;
    public String ShareUrl;
    public String UserName;
    public String TbLiveId;
    public int IsZiBo;

    public TbLiveSharedDrawParam(String userToken, String headImage, String mobile, String shareUrl, String userName, String tbLiveId, int isZiBo) {
        UserToken = userToken;
        HeadImage = headImage;
        Mobile = mobile;
        ShareUrl = shareUrl;
        UserName = userName;
        TbLiveId = tbLiveId;
        IsZiBo = isZiBo;
    }
}
