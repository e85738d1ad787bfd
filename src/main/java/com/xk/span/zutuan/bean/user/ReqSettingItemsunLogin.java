/*
 * Request body with a device number and a version string. The empty constructor leaves these as 0
 * and null.
 */
package com.xk.span.zutuan.bean.user;

public class ReqSettingItemsunLogin {

    public int device;
    public String version;

    public ReqSettingItemsunLogin(int device, String version) {
        this.device = device;
        this.version = version;
    }

    public ReqSettingItemsunLogin() {
    }
}
