/*
 * Entry points a screen calls to start a login or a device lookup.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

public interface LoginActivityPrecenter {
    public void initLogin(String url,String code);
    public void getDevice(String url,String code);
}
