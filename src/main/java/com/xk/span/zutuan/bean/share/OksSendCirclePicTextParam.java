/*
 * Request body for a timed picture-and-text post; every field, including the numeric Minutes and
 * SendTimeType, is a String, so callers pass numbers as text.
 */
package com.xk.span.zutuan.bean.share;

public class OksSendCirclePicTextParam {
    public String Minutes;        //定时的分钟数，如果SendTimeType==2，必须为5的倍数。如果用户设置的分钟数不为5的倍数，服务端会补齐。
    public String UserToken;      //用户Token
    public String Text;           //分享文字
    public String Images;         //分享图片数组，图片的Url用逗号分隔。图片最多6张。不能为空。
    public String Comments;       //@朋友的微信号，内容为微信号的数组数据转json字符串。
    public String SendTimeType;   //0立即发送；1定时发送，2随机发送(5,15,25)
}
