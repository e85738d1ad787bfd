/*
 * Describes one entry in a live list: ids, title, cover, stream and replay URLs, anchor name and
 * avatar, date text, heat, status values and viewer counts.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveListBean {

    public int Id;
    public String UserId;
    public String TkId;
    public String Title;
    public String PicUrl;
    public String PushUrl;
    public String PullUrl;
    public String ReplayUrl;
    public String UserName;
    public String DateDes;
    public String StartTime;
    public String UserAvatar;
    //用户收获到的热度
    public int HotValue;
    //直播状态：   0：未开始  1：进行中  2：已结束
    public int PlanStatus;
    //回放状态：   0：未开始  1:进行中  2：已结束
    public int ReplayStatus;
    public int VirtualOnlineNum;
    public int ActiveViewNum;
}
