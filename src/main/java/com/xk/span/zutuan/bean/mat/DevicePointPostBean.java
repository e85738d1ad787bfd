/*
 * Pairs a device UDID with a device token, both set once through the constructor.
 */
package com.xk.span.zutuan.bean.mat;

public class DevicePointPostBean {
    public String UDID;
    public String DeviceToken;

    public DevicePointPostBean(String udid,String deviceToken) {
        this.UDID = udid;
        this.DeviceToken = deviceToken;
    }
}
