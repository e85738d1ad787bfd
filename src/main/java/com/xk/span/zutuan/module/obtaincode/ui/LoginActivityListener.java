/*
 * Callbacks a request model uses to report run state, messages, images and screen liveness.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.graphics.Bitmap;

public interface LoginActivityListener {
    public void setRun(boolean isRun);
    public void sendMessage(String msg,int code);
    public void setImage(Bitmap bitmap);
    public boolean getStatus();
}
