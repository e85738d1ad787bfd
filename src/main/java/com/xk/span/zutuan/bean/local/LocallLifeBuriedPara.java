package com.xk.span.zutuan.bean.local;

/**
 * Parameters for a local-life tracking event.
 */
public class LocallLifeBuriedPara {

    public int Type;// 1到会员中心-广告位1， 2到会员中心-广告位2，
    // 3到会员中心-提现，4幸运大转盘 5:每日签到

    public String UserToken;
    public String Version;
    /**
     * 2 means Android.
     */
    public int Device;// 设备(1：ios,2：android,3:wx)

}
