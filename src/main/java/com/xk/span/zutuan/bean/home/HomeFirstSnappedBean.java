/*
 * Holds one flash-sale session: start time and hour, status text and code, type, special id and a
 * single CurrentDataBean of goods.
 */
package com.xk.span.zutuan.bean.home;

import java.util.List;

/**
 * 说明：首页第一项抢购模块bean
 */
public class HomeFirstSnappedBean {

    /**
     * StartTime : 1558069200
     * StartHour : 15:00
     * StatusStr : 距下一场结束：
     * Status : 2
     * Type : 0
     * SpecialId : 289
     */

    public String StartTime;
    public String StartHour;
    public String StatusStr;
    /**
     * A single object here, unlike the list of CurrentData in HomeDataModuleBean.LimitCurrentData.
     */
    public CurrentDataBean CurrentData;
    public int Status;
    public int Type;
    public long SpecialId;

    public static class CurrentDataBean {
        public int LeftSeconds;
        public List<CommonGoodsBean> Data;
    }
}
