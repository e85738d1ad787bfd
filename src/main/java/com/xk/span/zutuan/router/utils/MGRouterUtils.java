/*
 * Decides whether a routing link can be handled now or must first go through the splash page.
 */
package com.xk.span.zutuan.router.utils;

import android.app.Activity;
import android.content.Context;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;

/**
 * 路由工具
 */
public class MGRouterUtils {

    /**
     * The app counts as started while its main page is alive, which the splash opens only once the
     * app check has passed. Otherwise (e.g. a link arriving while only the splash or no page is
     * left) the link is handed to the splash page, which starts the app and then routes it from the
     * main page, and false is returned.
     */
    public static boolean appHasInit(Context context, String url) {
        MainApplication app = MainApplication.getAppContext();
        // Only a live MainActivity counts; which page is in front does not matter.
        if (app != null && app.hasActivity(MainActivity.class)) {
            return true;
        }
        if (context != null) {
            // The third argument is true exactly when the context is not an Activity. With a null
            // context nothing is started, but false is still returned.
            SplashActivity.goToPageWithCommand(context, url, !(context instanceof Activity));
        }
        return false;
    }
}
