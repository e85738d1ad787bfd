/*
 * A live-stream card with a cover picture, an int watch count, a title and a status.
 */
package com.xk.span.zutuan.bean.home;

public class HomeCardLiveBean {
    public String IndexPic;
    public int WatchCount;
    public String Title;     //直播标题
    public int PlanStatus;     //直播状态
}
