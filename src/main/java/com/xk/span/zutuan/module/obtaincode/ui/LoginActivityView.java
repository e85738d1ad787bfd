/*
 * Methods a login screen implements so the presenter can drive it; mirrors LoginActivityListener.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.graphics.Bitmap;

public interface LoginActivityView {
    public void setRun(boolean isRun);
    public void sendMessage(String msg,int code);
    public void setImage(Bitmap bitmap);
    public boolean getStatus();
}
