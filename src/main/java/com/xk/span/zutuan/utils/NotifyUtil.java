/*
 * Checks whether the app's system notifications are on and opens the matching settings page. It
 * also records when the user closed the "turn on notifications" banner, so the banner stays hidden
 * for seven days. saveCloseNotifyTime and shouldShowNotify share one stored timestamp.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.setting.PushSettingActivity;

/**
 * 系统通知开关：判断、跳转设置页，以及"开启通知"提示条的关闭时间
 */
public class NotifyUtil {

    private static final String KEY_CLOSE_NOTIFY_TIME = "close_notify_time";
    /**
     * 提示条关闭后再次显示的间隔：7天
     */
    private static final long NOTIFY_SHOW_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(MainApplication.getAppContext()).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统通知设置，requestCode为-1时不需要结果
     */
    public static void goNotifySetting(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // Android 8.0 and above have a per-app notification settings page. Older versions use the
        // app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // If no activity can handle the intent, the exception is only logged and nothing opens.
        try {
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统通知未开启时去系统设置，已开启时去应用内推送设置
     */
    public static void goToStartNotifyAndPushSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isNotificationEnabled()) {
            goNotifySetting(activity, -1);
        } else {
            PushSettingActivity.goToPage(activity);
        }
    }

    public static void saveCloseNotifyTime() {
        AppConfigUtils.putLong(KEY_CLOSE_NOTIFY_TIME, System.currentTimeMillis());
    }

    /**
     * 从未关闭过，或距上次关闭已超过7天
     */
    public static boolean shouldShowNotify() {
        // A missing timestamp reads as 0, so the banner shows the first time. For example, closing
        // it 3 days ago gives 259,200,000 ms, which is below the 604,800,000 ms interval, so it
        // stays hidden.
        long closeTime = AppConfigUtils.getLong(KEY_CLOSE_NOTIFY_TIME, 0);
        return System.currentTimeMillis() - closeTime > NOTIFY_SHOW_INTERVAL;
    }
}
