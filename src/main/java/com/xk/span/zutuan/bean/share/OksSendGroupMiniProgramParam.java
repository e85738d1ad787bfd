/*
 * Request body for sending a mini-program card to a group; all six fields are Strings, so Minutes
 * and SendTimeType carry numbers as text.
 */
package com.xk.span.zutuan.bean.share;

public class OksSendGroupMiniProgramParam {
    public String UserToken;    //用户Token
    public String GoodsId;      //商品Id
    public String Minutes;      //定时的分钟数，如果SendTimeType==2，必须为5的倍数。如果用户设置的分钟数不为5的倍数，服务端会补齐。
    public String Title;        //小程序标题
    public String CoverImage;   //小程序封面图
    public String SendTimeType; //0立即发送；1定时发送，2随机发送(5,15,25)
}
