/*
 * Builds and posts the app's notifications through the system NotificationManager. Each
 * pushNotification overload and each generate...Notification method creates a NotificationCompat
 * builder; on Android O and later it first makes sure the notification channels exist and builds
 * on the default channel. The pushNotification overloads return a built Notification, while the
 * generate methods return the builder so a caller can update progress and build again. Callers
 * then post or remove notifications by id with notify, cancel or cancelAll. Each getInstance call
 * makes a new instance, so the channel-created flag is per instance.
 */
package com.xk.span.zutuan.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class MGNotifyManager {

    private NotificationManager mNotifyManager;
    /**
     * Channel ids passed to NotificationChannel; every builder here uses CHANNAL_ID_NORMAL, and
     * the other three channels are only created on devices that pass the brand check.
     */
    public static String CHANNAL_ID_NORMAL = "mg_notify_default";
    public static String CHANNAL_ID_SALARY = "mg_salary_default";
    public static String CHANNAL_ID_INVITE = "mg_invite_default";
    public static String CHANNAL_ID_PROFIT = "mg_profit_default";

    /**
     * Shared id for download progress; posting again with it replaces the earlier notification
     * instead of adding one.
     */
    public static int NOTIFY_ID_DOWNLOAD = 100;
    /**
     * Guards createDefNotificationChannel so the channels are registered at most once per
     * instance.
     */
    private boolean hasCreatedDefChannel;

    private MGNotifyManager() {
        hasCreatedDefChannel = false;
    }

    /**
     * Not cached: every call returns a fresh object bound to the given context's
     * NotificationManager.
     */
    public static MGNotifyManager getInstance(Context context) {
        MGNotifyManager mgNotifyManager = new MGNotifyManager();
        mgNotifyManager.mNotifyManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        return mgNotifyManager;
    }

    /**
     * 发送新通知
     *
     * @param context
     * @param title
     * @param content
     * @param bigImg
     */
    public Notification pushNotification(Context context, String title, String content, Bitmap bigImg, Bitmap largeIcon, String trumpetDesc, int requestSeq, Intent intent) {
        Notification n;
        // The request code keeps pending intents apart; with FLAG_UPDATE_CURRENT, two calls with
        // the same requestSeq and an equal intent share one PendingIntent and the later extras
        // replace the earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestSeq, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        // Builders on O and later must name a channel, so the channel is created before it is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefNotificationChannel();
            builder = new NotificationCompat.Builder(context, CHANNAL_ID_NORMAL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Style is chosen in order: a big picture wins, then the expanded text from trumpetDesc,
        // otherwise a plain notification; only the big-picture one sets the large icon.
        if (bigImg != null) {
            n = builder
                    .setSmallIcon(R.mipmap.logo)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImg).bigLargeIcon(null))
                    .setContentIntent(pendingIntent)
                    .build();
        } else if (StringUtils.isNotNull(trumpetDesc)) {//消息推送小喇叭
            // Expanded-text style shows trumpetDesc when the notification is pulled down, while
            // content stays the collapsed text.
            n = builder
                    .setSmallIcon(R.mipmap.logo)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(trumpetDesc))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // Plain notification with the same sound, vibration and auto-cancel defaults as the
            // other two styles.
            n = builder
                    .setSmallIcon(R.mipmap.logo)
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        return n;
    }

    /**
     * 获取小图标
     *
     * @param context
     * @param mipmapId
     * @return
     */
    private Bitmap getSmallIcon(Context context, Bitmap mipmapId) {
        return null;
    }

    /**
     * 获取通知大图标
     *
     * @param context
     * @param mipmapId
     * @return
     */
    private Bitmap getLargeIcon(Context context, Bitmap mipmapId) {
        return null;
    }

    /**
     * 发送新通知
     *
     * @param context
     * @param title
     * @param content
     */
    public Notification pushNotification(Context context, String title, String content) {
        // Request code 0 with an empty intent, so every notification from this overload shares the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent()/*先不管点击事件*/, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefNotificationChannel();
            builder = new NotificationCompat.Builder(context, CHANNAL_ID_NORMAL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Notification n = builder
                .setSmallIcon(R.mipmap.logo)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        return n;
    }


    /**
     * 生成清理进度通知
     *
     * @param context
     * @return 通知
     */
    public NotificationCompat.Builder generateClearCacheNotification(Context context) {
        Intent notificationIntent = buildClearCacheIntent(context);
        // Flag 0 keeps an existing PendingIntent for the same intent unchanged; tapping opens
        // SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefNotificationChannel();
            builder = new NotificationCompat.Builder(context, CHANNAL_ID_NORMAL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.logo);
        builder.setTicker("清理缓存");
        builder.setContentTitle("清理缓存");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText("0%");
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * 生成下载进度通知
     *
     * @param context
     * @return 通知
     */
    public NotificationCompat.Builder generateDownloadNotification(Context context) {
        Intent notificationIntent = buildDownloadIntent(context);
        // Same PendingIntent as the clear-cache notification, since both use request code 0 and an
        // intent to SplashActivity; MGCommonService may later swap it for an install intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefNotificationChannel();
            builder = new NotificationCompat.Builder(context, CHANNAL_ID_NORMAL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.logo);
        builder.setTicker("开始下载，下拉查看进度");
        builder.setContentTitle("正在下载");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText("0%");
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefNotificationChannel() {
        // Only called behind an SDK check for O, as NotificationChannel does not exist on older
        // versions.
        if(!hasCreatedDefChannel){
            List<NotificationChannel> channelList = new ArrayList<>();
            //默认消息
            NotificationChannel normalChannel = new NotificationChannel(CHANNAL_ID_NORMAL, "普通消息", NotificationManager.IMPORTANCE_LOW);
            normalChannel.setDescription("应用普通消息");
            channelList.add(normalChannel);
            // When PhoneBrandUtils reports that brand, three more low-importance channels are
            // registered in the same call.
            if(PhoneBrandUtils.isOPPO()){//OPPO额外创建3个通知渠道
                //工资发放提醒
                NotificationChannel salaryChannel = new NotificationChannel(CHANNAL_ID_SALARY, "工资发放提醒", NotificationManager.IMPORTANCE_LOW);
                salaryChannel.setDescription("应用服务消息");
                channelList.add(salaryChannel);
                //邀请粉丝
                NotificationChannel inviteChannel = new NotificationChannel(CHANNAL_ID_INVITE, "邀请粉丝", NotificationManager.IMPORTANCE_LOW);
                inviteChannel.setDescription("应用服务消息");
                channelList.add(inviteChannel);
                //收益到账提醒
                NotificationChannel profitChannel = new NotificationChannel(CHANNAL_ID_PROFIT, "收益到账提醒", NotificationManager.IMPORTANCE_LOW);
                profitChannel.setDescription("应用服务消息");
                channelList.add(profitChannel);
            }
            // One batch call registers every channel; the system keeps channels that already
            // exist.
            mNotifyManager.createNotificationChannels(channelList);
            // Set after registration, so a failing call leaves the flag false and the next builder
            // tries again.
            hasCreatedDefChannel = true;
        }
    }

    /**
     * @param context
     * @return 清理缓存的Intent
     */
    private static Intent buildClearCacheIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * @param context
     * @return 下载进度的Intent
     */
    private static Intent buildDownloadIntent(Context context) {
        // Same target and flags as buildClearCacheIntent; a fresh task is needed because it is
        // launched from a notification.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 发布通知
     *
     * @param id
     * @param n
     */
    public void notify(int id, Notification n) {
        // Null-guarded because getSystemService may return null; notify, cancel and cancelAll then
        // do nothing.
        if (mNotifyManager != null) {
            mNotifyManager.notify(id, n);
        }
    }

    /**
     * cancel(int)
     * 取消一个已经发布的指定通知
     *
     * @param id
     */
    public void cancel(int id) {
        if (mNotifyManager != null) {
            mNotifyManager.cancel(id);
        }
    }

    /**
     * 取消所有通知
     */
    public void cancelAll() {
        if (mNotifyManager != null) {
            mNotifyManager.cancelAll();
        }
    }
}
