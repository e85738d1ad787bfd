/*
 * Plain holder pairing a device token with a nickname, both set once through the constructor.
 */
package com.xk.span.zutuan.bean.param;

public class UserDeviceoParam {
    public String DeviceToken;
    public String Nick;

    public UserDeviceoParam(String deviceToken, String nick) {
        DeviceToken = deviceToken;
        Nick = nick;
    }
}
