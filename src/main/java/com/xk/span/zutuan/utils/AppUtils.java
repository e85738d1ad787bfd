/*
 * Context helpers. They check which market installed this app, unwrap a Context to the Activity it
 * belongs to, and start an Activity with a toast instead of a crash when the launch fails.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * 应用来源判断、Activity获取、安全启动页面
 */
public class AppUtils {

    /**
     * 卓易市场的包名
     */
    private static final String ZHUOYI_MARKET_PACKAGE = "com.zhuoyi.market";

    /**
     * 打开第三方应用的结果
     */
    public interface OnCheckOpenAppListener {
        /**
         * 未能打开（未安装等）
         */
        void onNo();
    }

    /**
     * 本应用是否由卓易市场安装
     */
    public static boolean isInstalledByZhuoyi(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Any error here, such as an unknown package, counts as not installed from that
            // market.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return ZHUOYI_MARKET_PACKAGE.equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从Context（含ContextWrapper）取出Activity，取不到返回null
     */
    public static Activity getActivity(Context context) {
        // Walks down the wrapper chain. It returns null once a base context is not a
        // ContextWrapper, as happens when an Application context unwraps to its plain base.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 启动页面，失败时提示failTip
     */
    public static void startActivity(Context context, Intent intent, String failTip) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an Activity from a non-Activity context requires NEW_TASK, while an Activity
        // context keeps the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(failTip);
        }
    }
}
