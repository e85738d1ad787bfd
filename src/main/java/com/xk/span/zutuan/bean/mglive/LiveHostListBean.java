/*
 * Describes one live plan in a host's list: ids, title, stream and replay URLs, anchor name and
 * avatar, times, three viewer counts, status and sort order.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveHostListBean {
    public int Id;
    public String UserId;
    public String AnchorId;
    public String PublicFlag;
    public String UTime;
    public String CTime;
    public String Title;
    public String PicUrl;
    public String PushUrl;
    public String PullUrl;
    public String IMGroup;
    public String ReplayUrl;
    public String UserName;
    public String UserAvatar;
    public String StartTime;
    public String EndTime;
    public int ActiveViewNum;
    public int AccViewNum;
    public int TkId;
    public int VirtualOnlineNum;
    /**
     * 直播状态0：未开始1：进行中2：已结束
     */
    public int PlanStatus;
    public int Sort;
}
