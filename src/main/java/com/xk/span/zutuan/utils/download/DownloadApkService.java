/*
 * Started service that downloads an APK with OkHttp into a temporary file, then renames it and
 * either launches installation or broadcasts that the download finished. start() packs the URL,
 * folder, file name, install flag and version into Intent extras. onStartCommand unpacks them,
 * builds a DownloadListener that captures them, and begins an asynchronous call whose body is
 * wrapped by DownloadResponse. The listener's onComplete and onFailed both call stopSelf, so the
 * service lives only as long as the download.
 */
package com.xk.span.zutuan.utils.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadApkService extends Service {

    private static final String DOWNLOAD_URL = "download_url";
    private static final String SAVE_LOCAL_PATH = "local_path";
    private static final String SAVE_LOCAL_NAME = "local_name";
    private static final String AUTO_START_INSTALL = "auto_start_install";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";

    private DownloadListener mListener;

    /**
     * Shortcut overload: an empty path means the external cache directory, with file name
     * download.apk, auto-install on, version code 0 and an empty version name. A URL that
     * StringUtils.isNotNull rejects starts nothing.
     */
    public static void start(Context context, String downloadUrl) {
        if (StringUtils.isNotNull(downloadUrl)) {
            DownloadApkService.start(context,
                downloadUrl,
                "",
                "download.apk",
                true,
                0, "");
        }
    }

    public static void start(Context context, String downloadUrl, String saveLocalPath, String saveLocalName, boolean autoStartInstall,int versionCode, String versionName) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(SAVE_LOCAL_PATH, saveLocalPath);
        intent.putExtra(SAVE_LOCAL_NAME, saveLocalName);
        intent.putExtra(AUTO_START_INSTALL, autoStartInstall);
        intent.putExtra(VERSION_CODE, versionCode);
        intent.putExtra(VERSION_NAME, versionName);

        // Each call delivers another onStartCommand, which begins an independent download.
        context.startService(intent);
    }


    /**
     * Errors from stopService are printed and swallowed.
     */
    public static void stop(Context context) {
        try {
            context.stopService(new Intent(context, DownloadApkService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Not bindable; it is used only through start().
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread but only sets up the call. The transfer itself happens on
        // OkHttp's threads.
        onHandleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void onHandleIntent(@Nullable Intent intent) {
        if (null == intent) {
            return;
        }

        String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
        String saveLocalPath = intent.getStringExtra(SAVE_LOCAL_PATH);
        String saveLocalName = intent.getStringExtra(SAVE_LOCAL_NAME);
        // These defaults apply only when an extra is missing, and start() always sets all of them.
        boolean autoStartInstall = intent.getBooleanExtra(AUTO_START_INSTALL, true);
        int versionCode = intent.getIntExtra(VERSION_CODE, 0);
        String versionName = intent.getStringExtra(VERSION_NAME);

        // The field is replaced on every start command. The interceptor and callbacks read it when
        // they run, not when the call was made.
        mListener = new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdateProgress(long currentProgress, long totalSize) {
            }

            @Override
            public void onComplete(String localFilePath) {
                // localFilePath is the .tmp file. It is renamed to saveLocalName in the same
                // folder, which is where the install path below points.
                FileUtils.reName(new File(localFilePath), saveLocalName);
                if (autoStartInstall) {
                	AndroidUtils.installApk(DownloadApkService.this, new File(new File(localFilePath).getParentFile(), saveLocalName).getPath());
                }else {
			            // Without auto-install, receivers get the version code and name of the
			            // finished download.
			            Intent intent = new Intent();
			            intent.setAction("com.xk.span.zutuan.WIFI_DOWNLOAD_FINISH");
			            intent.putExtra("versionCode",versionCode);
			            intent.putExtra("versionName",versionName);
			            sendBroadcast(intent);
	            }
                stopSelf();
            }

            @Override
            public void onFailed(String errorMsg) {
                stopSelf();
            }
        };
        
        onDownloadApk(downloadUrl, saveLocalPath, saveLocalName);
    }

    private void onDownloadApk(String downloadUrl, String saveLocalPath, String saveLocalName) {
        Request request = new Request.Builder()
            .url(downloadUrl)
            .get()
            .build();
        // A network interceptor wraps the body so that reading it below reports progress to
        // mListener, which ignores progress here.
        OkHttpUtils.newBuilder()
            .addNetworkInterceptor(chain -> {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                    .body(new DownloadResponse(originalResponse, mListener))
                    .build();
            })
            .build()
            .newCall(request)
            .enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mListener.onFailed(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx status or a missing body is reported as a failure, which stops the
                    // service.
                    if (!response.isSuccessful() || null == response.body()) {
                        mListener.onFailed("下载失败");
                        return;
                    }

                    mListener.onStart();

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    RandomAccessFile apkFile = null;
                    BufferedInputStream bis = null;
                    try {
                        is = response.body().byteStream();
                        bis = new BufferedInputStream(is);
                        File saveDir;
                        if (StringUtils.isNotNull(saveLocalPath)) {
                            saveDir = new File(saveLocalPath);
                        } else {
                            saveDir = getExternalCacheDir();
                        }
                       
                        // Both the final file and the .tmp file are removed first, so an earlier
                        // copy never survives under either name.
                        File localFile = new File(saveDir, saveLocalName);
                        if (localFile.exists()){
                            localFile.delete();
                        }
                        File targetFile = new File(saveDir, saveLocalName+".tmp");
                        if (targetFile.exists()){
                            targetFile.delete();
                        }
                        // In rwd mode each write's content goes synchronously to storage. seek(0)
                        // starts writing at the beginning of the freshly created file.
                        apkFile = new RandomAccessFile(targetFile, "rwd");
                        apkFile.seek(0);
                        while ((len = bis.read(buf)) != -1) {
                            apkFile.write(buf, 0, len);
                        }
                        // Reached only after the whole body is read. An exception thrown while
                        // renaming or installing inside onComplete is caught below and reported as
                        // a failure.
                        mListener.onComplete(String.valueOf(targetFile.getAbsoluteFile()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.onFailed(e.getMessage());
                    } finally {
                        // Errors while closing are printed only.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (bis != null) {
                                bis.close();
                            }
                            if (apkFile != null) {
                                apkFile.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }
}
