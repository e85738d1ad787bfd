/*
 * Request parameters holding a device token and an ip. The two-argument constructor fills both,
 * the one-argument constructor leaves ip null, and the empty constructor leaves both null.
 */
package com.xk.span.zutuan.bean.push;

/**
 * info：获取个推id的请求参数类
 */

public class GetDeviceInfoParams {
    /**
     * DeviceToken : XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX,000000000000000,0000000000000000
     * ip : 0.0.0.0
     */
    public String DeviceToken;
    public String ip;

    public GetDeviceInfoParams() {
    }

    public GetDeviceInfoParams(String deviceToken, String ip) {
        DeviceToken = deviceToken;
        this.ip = ip;
    }

    public GetDeviceInfoParams(String deviceToken){
        DeviceToken = deviceToken;
    }
}
