/*
 * Holds login result fields; int fields such as UserId and LoginResult read zero when unset, while
 * the string fields stay null.
 */
package com.xk.span.zutuan.bean.param;

public class LoginResponseBean {
    public String InviteCode; // 邀请码
    public String UserToken; // 用户token
    public String Token; // 请求token
    public String Message; // 返回消息
    public int UserId;
    public String Mobile;
    public String WeiXin;
    public String QQ;
    public String RelationId;
    public String RelationPId;
    public String RelationUrl;
    public int IsNotChannel;
    public int LoginResult;
}
