/*
 * Sets up process-wide state in onCreate: it stores the instance for getAppContext, reads the
 * channel name and registers lifecycle callbacks that keep the live-activity list and the started
 * count. It also registers the page-status layouts and starts the SDKs only when consent was given
 * earlier. isAppBackground and hasActivity read only what those callbacks record. The public
 * static strings are global holders filled by other code.
 */
package com.xk.span.zutuan;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renj.pagestatuscontroller.RPageStatusManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.module.aop.utils.PrivacyCheckHelper;
import com.xk.span.zutuan.utils.MgActivityManager;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.widget.refresh.MGRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局 Context 与少量全局数据，跟踪前后台，并在已同意隐私政策时初始化 SDK
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate and null until then, so getAppContext gives null to code that runs before
     * Application.onCreate.
     */
    private static MainApplication instance;

    /**
     * 赚钱/课程页地址，来自 getuserconfig 与 getuserinfo
     */
    public static String mEarnMoneyJumpUrl;
    /**
     * 商品推广地址模板，来自 getuserconfig
     */
    public static String mGoodsTuiGuangUrl;
    /**
     * 渠道名，读取 application 的 meta-data "UMENG_CHANNEL"，没有时为 ""
     */
    public static String mChannelName = "";

    /**
     * Activities created and not yet destroyed, oldest first.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Goes up on each onStart and down on each onStop. With A showing it is 1; opening B over A
     * briefly makes it 2 until A stops, and pressing Home brings it to 0.
     */
    private int startedCount;

    static {
        // 全局下拉刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MGRefreshHeader(context));
    }

    public static MainApplication getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate, so any code below that calls getAppContext
        // gets this instance rather than null.
        instance = this;
        MgActivityManager.getInstance();
        mChannelName = readChannel();
        // Registered before any activity is created, so activities and startedCount see every
        // activity of the process.
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        // 页面状态：100 加载中、101 空数据、103 无网络、104 异常（102 为内容本身）
        RPageStatusManager.getInstance()
                .addPageStatusView(100, R.layout.page_status_loading)
                .addPageStatusView(101, R.layout.page_status_empty)
                .addPageStatusView(103, R.layout.page_status_net)
                .addPageStatusView(104, R.layout.page_status_error);
        PrivacyCheckHelper.check();
        SdkInitAndPrivacyHelp.newInstance().clearAppStaticCache();
        // A consent given on an earlier run lets the SDKs start with the process; the first run
        // waits for the splash privacy dialog.
        if (SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            SdkInitAndPrivacyHelp.initSdk(this);
        }
    }

    /**
     * True when no activity of the app is started (visible), e.g. right after the last one's
     * onStop.
     */
    public boolean isAppBackground() {
        return startedCount <= 0;
    }

    /**
     * 是否有指定类型（或其子类）的页面存活
     */
    public boolean hasActivity(Class<?>... classes) {
        // Only activities that are not finishing count. isInstance also matches subclasses, and an
        // empty classes argument always gives false.
        for (Activity activity : activities) {
            for (Class<?> cls : classes) {
                if (cls.isInstance(activity) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // Bundle.get returns an Object, and a numeric meta-data value comes back as a
                // number rather than a String, hence String.valueOf.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inner, not static, so its callbacks update the enclosing application's fields; Android
     * invokes them on the main thread.
     */
    private class LifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added in creation order and removed in onActivityDestroyed, so destroyed activities
            // are not held.
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
