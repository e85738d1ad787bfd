/*
 * Request contract: initLogin and getDevice take a base value, the user's code and a listener for
 * results, while getData also takes an already obtained LoginResponse.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import com.xk.span.zutuan.bean.obtaincode.LoginResponse;

public interface LoginRequestModel {
    public void initLogin(String baseUrl,String code,LoginActivityListener loginActivityListener);
    public void getData(LoginResponse loginResponse, String baseUrl, String inputCode, String url, LoginActivityListener loginActivityListener);
    public void getDevice(String baseUrl,String inputCode,LoginActivityListener loginActivityListener);
}
