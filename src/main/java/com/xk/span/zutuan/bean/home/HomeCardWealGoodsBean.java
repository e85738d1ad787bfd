/*
 * One free-goods card item with current and total counts, status, start and end times, rate, and
 * the flags IsUsedTaoLiJin, MgFreeCardType and IsTmall.
 */
package com.xk.span.zutuan.bean.home;

public class HomeCardWealGoodsBean {
    public String ItemId;       //第三方标识
    public int CurrentCount;       //目前数量
    public int FinalPrice;       //拼团价
    public int IsUsedTaoLiJin;
    public int MgFreeCardType;
    public int IsTmall;
    public int Rate;       //返利比例
    public int Status;       //状态
    public int TotalCount;       //总数
    public long EndTime;
    public long Id;
    public long StartTime;
    public String ItemImage;
    public String ItemTitle;
}
