/*
 * Downloads one URL to a given file path with OkHttp and reports the outcome to an RxJava Observer
 * as SaveFileBean events delivered on the main thread. start() builds a client whose network
 * interceptor wraps the body in DownloadResponse, so reading the body in onResponse drives the
 * inner listener's progress callbacks. Success, failure and progress events all go out through
 * just(). The call is kept in mNewCall so cancle() can stop it. Static helpers separately fetch a
 * list of images through Glide into an src folder, copy them under target named by each URL's MD5,
 * and let isExist look them up by that same name.
 */
package com.xk.span.zutuan.utils.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.IOUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadFileClient {

    private String mDownLodeUrl;
    /**
     * Set by start(); it stays null if start() returns early, and cancle() then does nothing.
     */
    private Call mNewCall;
    private String mAbsFilePathName;

    private boolean mNeedNotifyProgress;

    /**
     * Receives byte counts from DownloadResponse on the OkHttp thread. Only progress and failure
     * produce events here; onStart and onComplete are empty, and success is reported from
     * onResponse instead.
     */
    private DownloadListener mListener = new DownloadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onUpdateProgress(long currentProgress, long totalSize) {
            // The progress bean is created on the first callback and then reused, so its progress
            // field remembers the last value sent.
            if (null == downLoadingBean){
                downLoadingBean = SaveFileBean.obtain(mDownLodeUrl, mAbsFilePathName, -1, "下载中...",0, mNewCall);
            }
            if (mNeedNotifyProgress && null != mSubscriber) {
                // Percent from bytes: for example, 512 of 2048 bytes gives 25.
                int i = (int) ((currentProgress * 100.0f) / totalSize);
                // For example, after 25 has been sent, 26 is skipped and 27 is sent. 100 is never
                // sent from here and is left to the success event.
                if (i - downLoadingBean.progress >= 2 && i < 100) { //每次变化超多2%需要通知
                    downLoadingBean.progress = i;
                  just(downLoadingBean);
                }
            }
        }

        @Override
        public void onComplete(String localFilePath) {

        }

        @Override
        public void onFailed(String errorMsg) {
            if (null != mSubscriber) {
                SaveFileBean fileBean = SaveFileBean.obtain(mDownLodeUrl, "", 0, "下载失败!",mNewCall);
                just(fileBean);
            }
        }
    };
    private Observer mSubscriber;
    /**
     * Shared progress bean, assigned only from onUpdateProgress.
     */
    private SaveFileBean downLoadingBean;

    public DownLoadFileClient(String downLodeUrl, String absFilePathName, boolean needNotifyProgress,
                              Observer subscriber) {
        mDownLodeUrl = downLodeUrl;
        mAbsFilePathName = absFilePathName;
        mNeedNotifyProgress = needNotifyProgress;
        mSubscriber = subscriber;
    }

    /**
     * The checks run in order. An empty URL gives a failure event plus a toast, the literal text
     * "null" returns silently, and no network gives a toast with no event.
     */
    public void start() {
        if (StringUtils.isNull(mDownLodeUrl)) {
            if (null != mSubscriber) {
                just(SaveFileBean.obtain(mDownLodeUrl, "", 0, "下载失败!"));
            }
            ToastUtils.showToast("下载地址为空!");
            return;
        }

        if ("null".equals(mDownLodeUrl)) {
            return;
        }

        if (!NetWorkUtils.isNetWorkAvailable()) {
            ToastUtils.showToast("手机无网络");
            return;
        }
        try {
            Request request = new Request.Builder()
                .url(mDownLodeUrl)
                .build();

            // A fresh client is built for each download. The interceptor is added at network level
            // so the wrapped body is what onResponse reads.
            mNewCall = OkHttpUtils.newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                        .body(new DownloadResponse(originalResponse, mListener))
                        .build();
                })
                .build()
                .newCall(request);
            // Asynchronous: these callbacks run on OkHttp's thread, and just() moves each event to
            // the main thread.
            mNewCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != mSubscriber) {
	                    just(SaveFileBean.obtain(mDownLodeUrl, "", 0, "下载失败!",mNewCall));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // 10 KB copy buffer. Every read also passes through DownloadResponse and so
                    // updates progress.
                    byte[] buffer = new byte[10240];
                    int len;
                    FileOutputStream fos = null;
                    InputStream is = null;
                    try {
                        // A non-2xx status becomes an IOException so it lands in the catch below
                        // and is reported with the throwable attached.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        // A body of known zero length ends here with no event to the subscriber.
                        // An unknown length (-1) still proceeds.
                        if (response.body().contentLength() == 0) {
                            return;
                        }

                        is = response.body().byteStream();
                        File dest = new File(mAbsFilePathName);
                        dest.deleteOnExit();
                        // FileOutputStream replaces any existing content at that path.
                        fos = new FileOutputStream(dest);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();

                        if (null != mSubscriber) {
				                        // Success event carrying the written file's absolute path.
				                        just(SaveFileBean.obtain(mDownLodeUrl, dest.getAbsolutePath(), 1, "下载成功!", 100, mNewCall));
                        }
                    } catch (Exception e) {
                        if (null != mSubscriber) {
	                        SaveFileBean fileBean = SaveFileBean.obtain(mDownLodeUrl, "", 0, "下载失败!",mNewCall);
	                        fileBean.throwable = e;
	                        just(fileBean);
                        }
                    } finally {
                        // Both streams are closed whatever happened, including on the early
                        // zero-length return.
                        IOUtils.close(is);
                        IOUtils.close(fos);
                    }
                }
            });
        } catch (Exception e) {
	        // Only errors while building the request or call reach here, such as a malformed URL
	        // rejected by Request.Builder. They are logged, and the subscriber gets nothing.
	        Logger.e(e.getMessage());
        }
    }

    /**
     * Cancels the in-flight call. OkHttp then either fires onFailure or makes the body read throw,
     * and both paths send a failure event.
     */
    public void cancle(){
        if (null != mNewCall && !mNewCall.isCanceled()){
            mNewCall.cancel();
        }
    }


		/**
		 * Each event is a new one-item Observable subscribed to the same observer. The observer
		 * therefore sees onSubscribe, onNext and onComplete for every bean, on the main thread.
		 */
		private void just(SaveFileBean fileBean) {
			Observable.just(fileBean)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(mSubscriber);
		}


		/**
     * 图片目录，外部存储不可用时用内部文件目录
     */
    private static String imageDirPath() {
			// getExternalFilesDir returns null when external storage is unavailable, which is why
			// the result is checked before use.
			File dir = MainApplication.getAppContext().getExternalFilesDir("image");
			return (dir != null ? dir : new File(MainApplication.getAppContext().getFilesDir(), "image")).getAbsolutePath();
		}

		/**
     * 判断要保存的URL是否在本地磁盘已经有了
     */
    public static boolean isExist(String imgPath) {
			// Looks for target/<MD5 of the string>.jpg, the same name downloadPics gives its
			// copies. The argument must therefore be the URL exactly as passed to downloadPics.
			String imgFileName = MD5Utils.getMD5(imgPath);
			File imgParentFile = new File(imageDirPath() + "/target/");
			File saveFile = new File(imgParentFile, imgFileName + ".jpg");
			if (saveFile.exists()) {
				return true;
			}
			return false;
		}
    
    /**
     * Work runs on whatever schedulers RxUtil.rxScheduler applies, and the resulting path list is
     * ignored by the empty onSuccess.
     */
    public static void downloadPics(Context context,List<String>urls) {
        //联网下载下来缓存到本地，然后复制一份到制定路径
	    if (urls.size() ==0) return;
	    Observable.just(urls).map(new Function<List<String>, HashMap<String, Bitmap>>() {
				@Override
				public HashMap<String, Bitmap> apply(List<String> strings) throws Exception {
					// Both folders are emptied first, so each call replaces the previous batch and
					// isExist reflects only the latest one.
					FileUtils.deleteDirectory(imageDirPath() + "/src/") ;
					FileUtils.deleteDirectory(imageDirPath() + "/target/") ;
					HashMap<String, Bitmap> bitMaps = new HashMap<>();
					// Each URL is loaded synchronously through Glide, as a File when
					// imageUrlHandler yields a local path. A URL that fails is logged and left out
					// of the map. Keys are the raw URLs, so duplicate URLs collapse into one
					// entry.
					for (String url : strings) {
						try {
								bitMaps.put(url, GlideApp.with(context.getApplicationContext())
										.asBitmap()
										.load(ImageLoaderUtils.isLocalPath( ImageLoaderUtils.imageUrlHandler(url)) ? new File(ImageLoaderUtils.imageUrlHandler(url)) : ImageLoaderUtils.imageUrlHandler(url))
										.submit().get());
						} catch (Exception e) {
								e.printStackTrace();
						}
					}
					return bitMaps;
				}
			}).map(new Function<HashMap<String, Bitmap>, List<String>>() {
				@Override
				public List<String> apply(HashMap<String, Bitmap> bitmapHashMap) throws Exception {
					List<String> paths = new ArrayList<>();
					String srcPath = imageDirPath() + "/src/";
					String targetPath = imageDirPath() + "/target/";
					File targetFile = new File(targetPath);
					if (!targetFile.exists()) {
						targetFile.mkdir();
					}
					File srcFile = new File(srcPath);
					Iterator<Map.Entry<String, Bitmap>> iterator = bitmapHashMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Bitmap> entry = iterator.next();
						// The bitmap is saved under src, named by the URL's MD5, then copied to
						// target/<md5>.jpg, which is the file isExist checks.
						String savePath = FileUtils.saveBitmapToLocal(entry.getValue(), srcFile, MD5Utils.getMD5(entry.getKey()));
						File saveFile = new File(savePath);
						File tagetFile = new File(targetPath + MD5Utils.getMD5(entry.getKey()) + ".jpg");
						boolean success = FileUtils.copyFileToOtherFile(saveFile, tagetFile);
						if (success) {
							Logger.d("download img success");
						}
						// The src path is added whether or not the copy succeeded.
						paths.add(savePath);
					}
					return paths;
				}
			}).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<List<String>>() {
				@Override
				public void onSuccess(List<String> strings) {
				
				}
			});
    }
}
