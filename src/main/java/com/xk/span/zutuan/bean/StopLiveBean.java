/*
 * Summary of a stopped live stream; InteractNum, NewFansCount and OrderCount are Strings while
 * AccViewNum and Sale are ints.
 */
package com.xk.span.zutuan.bean;

/**
 *stop  直播
 */
public class StopLiveBean {

    public int AccViewNum;
    public int Sale;
    public long LiveDuration;
    public String InteractNum;
    public String NewFansCount;
    public String OrderCount;
}
