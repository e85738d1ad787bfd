/*
 * Opens a URL in one specific app by setting that app's package on a VIEW intent, after first
 * checking that the app can handle the URL.
 */
package com.xk.span.zutuan.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;

/**
 * 拉起拼多多App
 */
public class PddJinbaoUtil {

    private static final String PDD_PACKAGE = "com.xunmeng.pinduoduo";

    /**
     * 用拼多多App打开url（schema或链接），成功返回true，未安装或失败返回false
     */
    public static boolean openPdd(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(PDD_PACKAGE);
        // NEW_TASK is required because the start goes through the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A null result means no installed activity in that package accepts the URL, so false
            // is returned without trying to start it.
            if (intent.resolveActivity(MainApplication.getAppContext().getPackageManager()) == null) {
                return false;
            }
            MainApplication.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
