/*
 * Connects a LoginActivityView screen to a LoginRequestModelImpl it creates itself. initLogin and
 * getDevice pass the call to the model with this presenter as the listener, and every listener
 * callback is forwarded unchanged to the screen. Screens pass a deviceId or an empty string as the
 * first argument, which arrives here named url.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.graphics.Bitmap;

/**
 * 初始化界面逻辑
 * */
public class LoginActivityPresenterImpl implements LoginActivityPrecenter,LoginActivityListener {
    private LoginActivityView loginActivityView;
    private LoginRequestModelImpl loginRequestModelImpl;

    public LoginActivityPresenterImpl(LoginActivityView loginActivityView){
        this.loginActivityView = loginActivityView;
        loginRequestModelImpl  = new LoginRequestModelImpl();
    }
    @Override
    public void setRun(boolean isRun) {
        loginActivityView.setRun(isRun);
    }

    @Override
    public void sendMessage(String msg,int code) {
        loginActivityView.sendMessage(msg,code);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        loginActivityView.setImage(bitmap);
    }

    @Override
    public boolean getStatus() {
        return loginActivityView.getStatus();
    }

    @Override
    public void getDevice(String url,String code) {
        loginRequestModelImpl.getDevice(url,code,this);
    }

    @Override
    public void initLogin(String url,String code) {
        loginRequestModelImpl.initLogin(url,code,this);
    }
}
