/*
 * Asks the user to confirm leaving for another app, but only when the config value
 * isShowJumpOutConfirmPopup is 1. The answer goes back through OnClickResultListener, and when no
 * popup is shown the listener is told yes at once.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;

import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;

public class ThreadAppPopUtils {

    /**
     * 显示第三方app跳转弹框
     * @param context
     * @param name  跳转的应用名
     * @return
     */
    public static AppAlertDialog showJumpDialog(Context context,String name,final OnClickResultListener listener){
        AppAlertDialog dialog = null;
        // Any other value skips the popup, and the method then returns null.
        if (AppConfigUtils.getInt("isShowJumpOutConfirmPopup") == 1){
            dialog = AppAlertDialog.createAlertDialog(context, "提示", "即将离开美逛，打开“"+name+"”", "取消", "允许",
                    new AppAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(AppAlertDialog dialog) {
                            if (listener != null){
                                // Cancel reports false and allow reports true; with a null
                                // listener neither button reports anything.
                                listener.onResult(false);
                            }
                        }
                    }, new AppAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(AppAlertDialog dialog) {
                            if (listener != null){
                                listener.onResult(true);
                            }
                        }
                    });
            dialog.isAutoDismiss(true);
            dialog.show();
        }else {
            if (listener != null){
                listener.onResult(true);
            }
        }
        return dialog;
    }

    public interface  OnClickResultListener{
        public void onResult(boolean isConfirm);
    }

}
