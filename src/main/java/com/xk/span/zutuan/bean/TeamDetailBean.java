/*
 * Details of one team member; CTime is a String while RecentLoginTime is a long, so the two times
 * need different handling.
 */
package com.xk.span.zutuan.bean;

/**
 *详情
 */
public class TeamDetailBean {

    public String CTime;
    public String Mobile;
    public String Inviteror;
    public String WexinNick;
    public String WexinTx;
    public int ShowDays;
    public int AccumulatedAmounts;
    public int PullNewCount;
    public int LastMonthYG;
    public long RecentLoginTime;
    public int FansNum;
}
