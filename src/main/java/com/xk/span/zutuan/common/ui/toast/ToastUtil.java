package com.xk.span.zutuan.common.ui.toast;

import android.widget.Toast;

import com.xk.span.zutuan.utils.ToastUtils;

/**
 * Toast提示（转给utils.ToastUtils）
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        ToastUtils.showToast(msg, duration);
    }

    public static void show(int resId, int duration) {
        ToastUtils.showToast(resId, duration);
    }

    public static void showShort(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        ToastUtils.showToast(resId, Toast.LENGTH_SHORT);
    }
}
