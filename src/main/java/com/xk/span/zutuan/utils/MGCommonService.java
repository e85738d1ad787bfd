/*
 * Runs file downloads and APK installs off to the side of the UI, driven by intents that the
 * static downloadFile helper and other callers send to onStartCommand. Download requests are
 * queued by file name and run one at a time: doDownloadFileTask takes the oldest entry,
 * startDownLoadTask hands it to FileUtils.saveFileFromNet, and each finished, stopped or failed
 * download removes its entry and calls doDownloadFileTask again to start the next. The queue maps
 * and the busy flag are shared state that these callbacks change. Progress and the finished APK
 * are shown through one download notification built by MGNotifyManager.
 */
package com.xk.span.zutuan.utils;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用来做一些比较耗时的事情
 */
public class MGCommonService extends Service {
    private static final String TAG = "MGCommonService";
    /**
     * Intent actions routed by onStartCommand; any other action is ignored and the service just
     * returns.
     */
    public static final String ACTION_DOWNLOAD_FILE = "mg.service.download";
    public static final String ACTION_INSTALL_APK = "mg.service.install.apk";
    public static final String EXTRA_DOWNLOAD_FILE_NAME = "download_file_name";
    public static final String EXTRA_DOWNLOAD_FILE_URL = "download_file_url";
    public static final String EXTRA_DOWNLOAD_NEED_NOTIFY = "download_need_notify";

    /**
     * Extras read only for ACTION_INSTALL_APK; that branch also reads its notify flag from
     * EXTRA_DOWNLOAD_NEED_NOTIFY.
     */
    public static final String EXTRA_INSTALL_PATH = "install_path";
    public static final String EXTRA_INSTALL_CONTENT = "install_content";
    public static final String EXTRA_INSTALL_FILE_MD5 = "install_file_md5";
    /**
     * Created in onCreate and recreated in startDownLoadTask if it is still null.
     */
    private MGNotifyManager notifyManager;

    //当前正在下载的文件
    private LinkedHashMap<String, String> downLoadFileMap = new LinkedHashMap<>();

    /**
     * Per-file notify flag, kept with the same keys as downLoadFileMap: every put and remove
     * touches both maps together, so the unboxing get in doDownloadFileTask always finds a value.
     */
    private HashMap<String, Boolean> downLoadFileNotifyMap = new HashMap<>();

    /**
     * True while one download is in flight; it makes doDownloadFileTask a no-op so downloads never
     * run in parallel.
     */
    private boolean isDownLoadingFile;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifyManager = MGNotifyManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means nothing was requested; START_NOT_STICKY asks the system not to
        // recreate the service just to redeliver nothing.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (ACTION_DOWNLOAD_FILE.equals(action)) {
            String downLoadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_FILE_URL);
            String fileName = intent.getStringExtra(EXTRA_DOWNLOAD_FILE_NAME);
            // A name or URL missing from the intent drops the request without queuing it.
            if (TextUtils.isEmpty(downLoadUrl) || TextUtils.isEmpty(fileName)) {
                return START_NOT_STICKY;
            }
            boolean needNotify = intent.getBooleanExtra(EXTRA_DOWNLOAD_NEED_NOTIFY, false);
            // The file name is the queue key, so a second request for a name already queued or
            // downloading only shows a toast, even if its URL differs.
            if (!downLoadFileMap.containsKey(fileName)) {
                downLoadFileMap.put(fileName, downLoadUrl);
                downLoadFileNotifyMap.put(fileName, needNotify);
                doDownloadFileTask();
            } else {
                // The toast text points to the notification shade only when the duplicate request
                // asked for notifications.
                if (needNotify) {
                    ToastUtils.showToast("文件正在下载中...下拉通知栏查看进度!");
                } else {
                    ToastUtils.showToast("文件正在下载中...请稍后!");
                }
            }
        } else if (ACTION_INSTALL_APK.equals(action)) {
            String filePath = intent.getStringExtra(EXTRA_INSTALL_PATH);
            boolean needNotify = intent.getBooleanExtra(EXTRA_DOWNLOAD_NEED_NOTIFY, false);
            String installContent = intent.getStringExtra(EXTRA_INSTALL_CONTENT);
            String md5 = intent.getStringExtra(EXTRA_INSTALL_FILE_MD5);
            // Install extras are passed through unchecked; startInstallApkTask only installs if
            // the file's MD5 matches the one given.
            startInstallApkTask(filePath, needNotify, installContent, md5);
        }
        // Every handled action also returns START_NOT_STICKY, so queued downloads are not resumed
        // if the process is killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Starts the head of the queue unless a download is already running; called from
     * onStartCommand and again after each download ends.
     */
    public void doDownloadFileTask() {
        if (isDownLoadingFile) {
            return;
        }
        // LinkedHashMap iterates in insertion order, so the first entry is the oldest request
        // still queued.
        Set<Map.Entry<String, String>> entrySet = downLoadFileMap.entrySet();
        if (entrySet.isEmpty()) {
            isDownLoadingFile = false;
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (next != null) {
                String downloadFileName = next.getKey();
                String downloadFileUrl = next.getValue();
                // Only one entry is started; the rest wait until this one's callback removes it
                // and calls back here.
                startDownLoadTask(downloadFileName, downloadFileUrl, downLoadFileNotifyMap.get(downloadFileName));
            }
        }
    }

    private void startDownLoadTask(final String fileName, String url, final boolean needNotify) {
        // Set before the download starts so a new request arriving meanwhile only queues and does
        // not start a second download.
        isDownLoadingFile = true;
        if (notifyManager == null) {
            notifyManager = MGNotifyManager.getInstance(this);
        }
        // One builder is kept for the whole download, so progress updates and the final install
        // link change the same notification.
        final NotificationCompat.Builder downloadNotifyBuilder = notifyManager
                .generateDownloadNotification(this);
        // All downloads share NOTIFY_ID_DOWNLOAD, so the current download's notification replaces
        // any earlier one.
        if (needNotify) {
            notifyManager.notify(MGNotifyManager.NOTIFY_ID_DOWNLOAD, downloadNotifyBuilder.build());
        }
        // The observer gets several callbacks per file: code -1 for progress, 1 for success and 0
        // for a stop without saving; only 1 and 0 (and onFail) advance the queue.
        FileUtils.saveFileFromNet(fileName, url, needNotify, new DefObserver<SaveFileBean>() {
            @Override
            protected void onSuccess(SaveFileBean bean) {
                // On success the action depends on the file name's extension; names are matched
                // case-sensitively, so ".APK" falls to the other branches.
                if (bean.code == 1) {
                    unbind();
                    //判断一下文件类型（apk,png,jpg,)
                    if (fileName.endsWith(".apk")) { //apk
                        // For an APK the notification stays up and tapping it opens the saved file
                        // with the package-archive MIME type; without notifications nothing more
                        // happens for the APK.
                        if (needNotify) {
                            Intent intent = new Intent();
                            intent.setDataAndType(Uri.parse("file://" + bean.savePath), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent installIntent = PendingIntent.getActivity(
                                    MainApplication.getAppContext(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            downloadNotifyBuilder.setContentIntent(installIntent);
                            notifyManager.notify(MGNotifyManager.NOTIFY_ID_DOWNLOAD, downloadNotifyBuilder
                                    .build());
                        }
                    } else {
                        // Non-APK files end with the notification cancelled and a long toast
                        // giving the save path; pictures and videos are also handed to the gallery
                        // or media helpers first.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName
                                .endsWith(".gif") || fileName.endsWith(".webp")) { //图片
                            //保存到相册，并通知保存
                            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                            String uri = FileUtils.savePicToGallery(MGCommonService.this, bitmap, null);
                            FileUtils.saveSendMediaStore(uri);
                        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gp") || fileName.endsWith(".mkv") || fileName.endsWith
                                (".webm") || fileName.endsWith(".avi") || fileName.endsWith(".ts")) { //视频
                            //通知媒体库更新
                            AndroidMediaUtils.insertVideoToMedia(fileName);
                        }
                        if (needNotify) {
                            notifyManager.cancel(MGNotifyManager.NOTIFY_ID_DOWNLOAD);
                        }
                        ToastUtils.showToastLong("文件下载完成！保存路径为: " + bean.savePath);
                    }
                    //继续处理下载队列中的任务
                    isDownLoadingFile = false;
                    // Removing the finished entry from both maps before calling doDownloadFileTask
                    // lets the next queued file start.
                    downLoadFileMap.remove(fileName);
                    downLoadFileNotifyMap.remove(fileName);
                    doDownloadFileTask();
                } else if (bean.code == -1) {
                    if (needNotify) {
                        downloadNotifyBuilder.setContentTitle("正在下载,请稍候~");
                        downloadNotifyBuilder.setContentText(bean.progress
                                + "%");
                        downloadNotifyBuilder.setProgress(100, bean.progress, false);
                        notifyManager.notify(MGNotifyManager.NOTIFY_ID_DOWNLOAD,
                                downloadNotifyBuilder.build());
                    }
                } else if (bean.code == 0) {
                    // Code 0 ends the task like a failure: the notification is cleared and the
                    // queue moves on.
                    if (needNotify) {
                        notifyManager.cancel(MGNotifyManager.NOTIFY_ID_DOWNLOAD);
                    }
                    //继续处理下载队列中的任务
                    isDownLoadingFile = false;
                    downLoadFileMap.remove(fileName);
                    downLoadFileNotifyMap.remove(fileName);
                    doDownloadFileTask();
                }
            }

            @Override
            protected void onFail(Throwable e) {
                super.onFail(e);
                if (needNotify) {
                    notifyManager.cancel(MGNotifyManager.NOTIFY_ID_DOWNLOAD);
                }
                // A failed download is dropped, not retried; clearing the flag first is needed or
                // doDownloadFileTask would return without starting the next file.
                isDownLoadingFile = false;
                downLoadFileMap.remove(fileName);
                downLoadFileNotifyMap.remove(fileName);
                doDownloadFileTask();
            }
        });
    }


    private void startInstallApkTask(String filePath, boolean needNotify, String installContent,
                                     final String md5) {
        // Hashes the file on the calling thread; TextUtils.equals also treats two null values as
        // equal.
        String fileMd5 = MD5Utils.getMD5(new File(filePath));
        if (TextUtils.equals(md5, fileMd5)) {
            AndroidUtils.installApk(this, filePath);
        } else {
            ToastUtils.showToast("安装失败");
        }
    }

    /**
     * 跳转到下载任务，如果已经在下载了，汇报下载中，如果没有在下载，新增一个下载任务
     *
     * @param downloadUrl
     * @param fileName
     * @param needNotify
     */
    public static void downloadFile(Context context, String downloadUrl, String fileName,
                                    boolean needNotify) {
        // Checked here too so an empty request never reaches the service.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }
        Intent intent = new Intent(context, MGCommonService.class);
        intent.setAction(ACTION_DOWNLOAD_FILE);
        intent.putExtra(EXTRA_DOWNLOAD_FILE_NAME, fileName);
        intent.putExtra(EXTRA_DOWNLOAD_FILE_URL, downloadUrl);
        intent.putExtra(EXTRA_DOWNLOAD_NEED_NOTIFY, needNotify);
        // Starting the service again while it runs only delivers a new onStartCommand, which
        // queues the file or reports it as already downloading.
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
