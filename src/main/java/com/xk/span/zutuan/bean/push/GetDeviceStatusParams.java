/*
 * Request parameters that pair a device token with an integer status; the only constructor takes
 * both values.
 */
package com.xk.span.zutuan.bean.push;

public class GetDeviceStatusParams {

    /**
     * DeviceToken : XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX,000000000000000,000000000000000
     * Status : 1
     */

    public String DeviceToken;
    public int Status;

    /**
     * No empty constructor exists, so code building this type must call this one with both values.
     */
    public GetDeviceStatusParams(String deviceToken, int status) {
        DeviceToken = deviceToken;
        Status = status;
    }
}
