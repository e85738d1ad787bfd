/*
 * Plain holder of one live-goods statistics event. The constructor sets every field, and the
 * public fields can still be changed afterwards.
 */
package com.xk.span.zutuan.bean;

/**
 * 直播商品统计参数
 */
public class LiveStatisticsParam {

    public int Id;
    /**
     * 1 浏览 2 点赞 3 分享 4 购买 5 下载/浏览时长
     */
    public int Type;
    /**
     * Viewing time for the browse-time event; 0 for every other type.
     */
    public long TimeLong;

    public LiveStatisticsParam(int Id, int Type, long TimeLong) {
        this.Id = Id;
        this.Type = Type;
        this.TimeLong = TimeLong;
    }
}
