/*
 * Carries num and wx strings plus int index, StoreCount and fans.
 */
package com.xk.span.zutuan.bean.event;

public class TeamEvent {
    public String num;
    public int StoreCount;
    public int fans;
    public String wx;
    public int index;

    /**
     * Argument order is num, wx, index, StoreCount, fans.
     */
    public TeamEvent(String num, String wx, int index,int StoreCount,int fans) {
        this.num = num;
        this.wx = wx;
        this.index = index;
        this.StoreCount = StoreCount;
        this.fans = fans;
    }
}
