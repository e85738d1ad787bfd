/*
 * Request body for a timed group picture-and-text post; Images is one comma-separated String
 * rather than a list.
 */
package com.xk.span.zutuan.bean.share;

public class OksSendGroupPicTextParam {
    public String UserToken;  //用户Token
    public String Minutes;    //定时的分钟数，如果SendTimeType==2，必须为5的倍数。如果用户设置的分钟数不为5的倍数，服务端会补齐。
    public String Text;       //分享文字
    public String Images;     //分享图片数组，图片的Url用逗号分隔。图片最多9张。不能为空。
    public String SendTimeType;    //0立即发送；1定时发送，2随机发送(5,15,25)
}
