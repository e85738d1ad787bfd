/*
 * Holds longitude and latitude as strings; both start empty.
 */
package com.xk.span.zutuan.utils.statistics.bean;

/**
 * 地理位置参数，一般情况下传空
 *
 */
public class MgMatAddressInfoBean {
    public String longitude = ""; // 经度
    public String latitude = "";  // 纬度
}
