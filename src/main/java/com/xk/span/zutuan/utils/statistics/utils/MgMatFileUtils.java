/*
 * Buffers analytics events as one JSON object per line in a cache file, then turns that file into
 * timestamped text copies, zips them and uploads them as multipart requests. saveEventToFile
 * appends on the shared executor. When the line count, an upload timer or the force flag calls for
 * it, saveEventToFile hands off to copyFile, which chains into zipFile and then uploadFile.
 * checkLocalFile sweeps the cache directory to resume files left at any stage, and failed uploads
 * are renamed so a later sweep retries them. File names mark the stage: the live .mg file,
 * mgMat_*.txt copies, up_*.zip in flight, and mgMat_*.zip waiting for a retry.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.IOUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.bean.MgMatParamsBean;
import com.xk.span.zutuan.utils.statistics.constant.MgMatConstant;
import com.xk.span.zutuan.utils.statistics.exception.MgMatDeleteFileException;
import com.xk.span.zutuan.utils.statistics.exception.MgMatNetworkException;
import com.xk.span.zutuan.utils.statistics.exception.MgMatResultException;
import com.xk.span.zutuan.utils.statistics.exception.MgMatServiceException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件相关工具类
 */
public class MgMatFileUtils {


    /**
     * Upload switch cached from app config. A value of -1 means it has not been read yet. Only the
     * value 1 lets zipFile zip and upload; any other value makes zipFile delete the text copy. The
     * switch is read only inside copyFile, so a zipFile call reached from checkLocalFile before
     * any copyFile run sees -1.
     */
    private static volatile int IS_PUSH_DATA = -1;

    /**
     * Every path in this class passes true, including failures, so the callback signals that
     * handling finished, not that the data was stored.
     */
    public interface OnResultCallback {
        void onResult(boolean result);
    }

    /**
     * 保存数据到缓存文件中
     */
    public static void saveEventToFile(final List<MgMatParamsBean> list, final boolean force, final OnResultCallback callback) {

        // An empty or null list reports completion at once without touching the executor.
        if (ListUtils.isEmpty(list)) {

            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // File work runs on the shared executor, so the caller returns before anything is written
        // and the callback fires from that thread.
        MgMatConstant.EXECUTORSERVICE.execute(() -> {

            boolean whether = mkCacheDir();
            //SDK的缓存目录不存在，并且创建失败
            if (!whether) {
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            }

            File cacheFilePath = new File(getCacheRootDir(), MgMatConstant.EVENT_CACHE_DIR_NAME);
            File cacheFile = new File(cacheFilePath, "mgMatEventCacheFile.mg");
            try {
                // Appending keeps earlier unsent events in the file. A false result still reports
                // completion and leaves the file as it is.
                boolean b = appContentToFile(cacheFile, list, true);
                if (b) {
                    // For example, with a limit of 500, the append that brings the file to 500
                    // lines triggers the copy even when no timer or force asks for it. Line count
                    // equals event count because appContentToFile ends every record with a
                    // newline.
                    int totalLines = getTotalLines(cacheFile);
                    int fileCacheMaxCount = MgMatCommonManager.getInstance().getFileCacheMaxCount();

                    /**
                     * 行数达到上限、需要上传或强制上传时，拷贝后压缩上传
                     */
                    boolean needUpload = totalLines >= fileCacheMaxCount || MgMatCommonManager.getInstance().needUploadFile() || force;
                    if (needUpload) {
                        // The copy is queued as a separate task, so the callback is reported from
                        // copyFile once the snapshot is taken, not after the upload.
                        MgMatConstant.EXECUTORSERVICE.execute(() -> copyFile(cacheFilePath, cacheFile, callback));
                    } else {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * 获取缓存根目录
     */
    public static File getCacheRootDir() {
        return MainApplication.getAppContext().getCacheDir();
    }

    /**
     * 检测本地文件，并上传
     */
    public synchronized static void checkLocalFile(final boolean force) {

        // The upload time is stamped before the check, so every call also pushes back the next
        // timed upload.
        MgMatCommonManager.getInstance().updateUploadTime();
        // Without force, the manager's check interval decides. Its timestamp is updated before the
        // sweep is queued, so further non-forced calls within the interval skip the sweep.
        boolean needCheck = force || MgMatCommonManager.getInstance().needCheckLocalFile();
        if (needCheck) {
            MgMatCommonManager.getInstance().updateCheckLocalFileTime();
            MgMatConstant.EXECUTORSERVICE.execute(() -> {
                File cacheFilePath = new File(getCacheRootDir(), MgMatConstant.EVENT_CACHE_DIR_NAME);
                if (!cacheFilePath.exists() || !cacheFilePath.isDirectory()) {
                    return;
                }

                File[] files = cacheFilePath.listFiles();

                if (files == null || files.length <= 0) {
                    return;
                }

                for (File file : files) {

                    //不存在直接跳过
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    String fileName = file.getName();
                    //第一种，缓存文件，拷贝后进行压缩操作
                    if (fileName.equals("mgMatEventCacheFile.mg")) {
                        copyFile(cacheFilePath, file, null);
                        continue;
                    }
                    //第二种，文件不是以mgMat开头
                    if (!fileName.startsWith("mgMat_")) {
                        continue;
                    }
                    //第二种，以mgMat开头，并且是.txt后缀，需要进行压缩
                    if (fileName.endsWith(".txt")) {
                        // A leftover text copy is zipped under its name minus the extension, so
                        // mgMat_42_X.txt becomes up_mgMat_42_X.zip.
                        zipFile(cacheFilePath, file, fileName.replaceAll(".txt", ""));
                        continue;
                    }

                    //第三种，以mgMat开头，并且是.zip后缀，上传数据中
                    if (fileName.endsWith(".zip")) {
                        String parent = file.getParent();
                        File uploadFile = new File(parent, "up_" + fileName);
                        boolean b = file.renameTo(uploadFile);
                        if (b) {
                            uploadFile(uploadFile);
                        } else {
                            uploadFile(file);
                        }
                    }
                }
            });
        }
    }

    /**
     * 强制上传当前已采集的埋点数据
     */
    public static void forceUploadFile() {

        MgMatConstant.EXECUTORSERVICE.execute(() -> {
            File cacheFilePath = new File(getCacheRootDir(), MgMatConstant.EVENT_CACHE_DIR_NAME);

            File cacheFile = new File(cacheFilePath, "mgMatEventCacheFile.mg");
            // Only a non-empty cache file is copied, so an empty buffer never produces an upload.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                copyFile(cacheFilePath, cacheFile, null);
            }
        });
    }


    /**
     * 创建存储缓存的目录
     */
    private static boolean mkCacheDir() {
        File eventCacheDir = new File(getCacheRootDir(), MgMatConstant.EVENT_CACHE_DIR_NAME);
        // An existing directory counts as success. Otherwise mkdirs also creates missing parents,
        // and false means events cannot be stored.
        if (eventCacheDir.exists() && eventCacheDir.isDirectory()) {
            return true;
        }
        return eventCacheDir.mkdirs();
    }

    /**
     * 拷贝文件
     */
    private static void copyFile(File cacheFilePath, File cacheFile, final OnResultCallback callback) {
        // The flag is loaded once per process and then kept for later calls and for zipFile.
        if (IS_PUSH_DATA == -1) {
            IS_PUSH_DATA = AppConfigUtils.getInt("Is_Push_Data ");
        }
        boolean dirExists = mkCacheDir();
        if (!dirExists) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // The name carries the user id and a millisecond timestamp, so successive snapshots get
        // distinct names.
        String name = getFileName();
        //创建一个依据用户id和时间命名的txt后缀文件
        File cacheCopyFile = new File(cacheFilePath, name + ".txt");
        boolean isCopy = fileChannelCopy(cacheFile, cacheCopyFile);
        // Completion is reported as soon as the copy has been attempted, before zipping or
        // uploading.
        if (callback != null) {
            callback.onResult(true);
        }
        // The live cache file is deleted only after a successful copy, so a failed copy leaves its
        // events for the next append or sweep.
        if (isCopy) {
            cacheFile.delete();
            zipFile(cacheFilePath, cacheCopyFile, name);
        }
    }

    /**
     * 压缩
     */
    private static void zipFile(File cacheFilePath, File cacheFile, String kid) {

        if (IS_PUSH_DATA == 1) {
            // The up_ prefix marks the archive as in flight; on failure uploadFileFail strips it
            // so the archive is treated as waiting for a retry.
            File zipFile = new File(cacheFilePath, "up_" + kid + ".zip");
            boolean zipped = localZipFile(cacheFile, zipFile);
            // If zipping fails, the text copy stays and a later checkLocalFile sweep tries to zip
            // it again.
            if (zipped) {
                cacheFile.delete();
                uploadFile(zipFile);
            }
        } else {
            // With uploading switched off, the text copy is discarded without being sent.
            cacheFile.delete();
        }

    }

    /**
     * 压缩文件进行上传
     */
    private static void uploadFile(File file) {

        //每次上传都做一次更新操作
        MgMatCommonManager.getInstance().updateUploadTime();

        // The zip is sent as a multipart part named file, with the file's own name as the form
        // file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Api.getUserApi()
                .mgMatUploadFile(body)
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {

                        //返回1为上传成功
                        if (StringUtils.isNotNull(result) && "1".equals(result)) {
                            file.delete();
                        } else {
                            uploadFileFail(file);
                            BuglyUtils.postCatchedException(new MgMatResultException(StringUtils.handlerString(result)), true);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        uploadFileFail(file);
                        BuglyUtils.postCatchedException(new MgMatServiceException(e), true);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        uploadFileFail(file);
                        BuglyUtils.postCatchedException(new MgMatNetworkException("上传埋点数据网络异常"), true);
                    }
                });

        // This runs right after the request is subscribed, so a sweep may start while this upload
        // is still pending; the sweep skips up_ files.
        if (MgMatCommonManager.getInstance().needCheckLocalFile()) {
            checkLocalFile(false);
        }
    }

    /**
     * 上传数据失败
     */
    public static void uploadFileFail(File file) {

        // Removing up_ turns up_mgMat_X.zip back into mgMat_X.zip, which the next sweep picks up
        // again and which checkAndDeleteOldFile counts.
        if (file != null && file.exists()) {
            String parent = file.getParent();
            file.renameTo(new File(parent, file.getName().replaceAll("up_", "")));
        }
        // Every failure, even one whose file is already gone, triggers the backlog size check.
        checkAndDeleteOldFile();
    }


    /**
     * 在达到删除条件情况下，对zip文件直接删除
     */
    private static synchronized void checkAndDeleteOldFile() {

        File cacheFilePath = new File(getCacheRootDir(), MgMatConstant.EVENT_CACHE_DIR_NAME);
        if (!cacheFilePath.exists() || !cacheFilePath.isDirectory()) {
            return;
        }

        File[] files = cacheFilePath.listFiles();

        if (files == null || files.length <= 0) {
            return;
        }

        List<File> fileList = new LinkedList<>();
        for (File file : files) {

            //不存在直接跳过
            if (file == null || !file.exists()) {
                continue;
            }

            String fileName = file.getName();

            // Only archives waiting for a retry count here; up_ archives in flight and .txt copies
            // are ignored.
            if (fileName.startsWith("mgMat_") && fileName.endsWith(".zip")) {

                fileList.add(file);
            }
        }

        // With 11 or more waiting archives, all of them are deleted, not just the oldest, and the
        // loss is reported. Ten or fewer are kept.
        if (fileList.size() > 10) {

            for (File file : fileList) {
                file.delete();
            }

            BuglyUtils.postCatchedException(new MgMatDeleteFileException("删除埋点文件"), true);
        }
    }


    /**
     * 返回对应的文件名称
     */
    private static String getFileName() {

        // Without a user id the name is mgMat_ plus the timestamp. Either way it starts with
        // mgMat_, which the sweep and the backlog check both match on.
        String userId = MGUserUtils.getUserId();
        if (StringUtils.isNotNull(userId)) {
            String dateFormat = DateUtils.getDateFormat(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
            return "mgMat_" + userId + "_" + dateFormat;
        } else {
            String dateFormat = DateUtils.getDateFormat(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
            return "mgMat_" + dateFormat;
        }
    }

    /**
     * 获取对应的文本 行数
     *
     * @param fileName 文件
     */
    private static int getTotalLines(File fileName) throws IOException {

        // A null or missing file counts as zero lines.
        if (fileName == null || !fileName.exists()) {
            return 0;
        }

        FileReader in = new FileReader(fileName);
        LineNumberReader reader = new LineNumberReader(in);
        // Skipping to the end makes the reader consume every character, after which getLineNumber
        // equals the number of line terminators read, that is, the number of complete records.
        reader.skip(Long.MAX_VALUE);
        int lines = reader.getLineNumber();
        reader.close();
        return lines;
    }

    /**
     * 保存数据到文件
     */
    private static boolean appContentToFile(File cacheFilePath, List<MgMatParamsBean> list, boolean append) {

        BufferedWriter writer = null;
        try {

            // Network info is fetched once per batch. It fills both ip and network type on each
            // bean that has no ip.
            MgMatNetInfoBean mgMatNetInfo = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
            // The stream is opened in append mode when append is true and is closed in the finally
            // block.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheFilePath, append)));
            for (MgMatParamsBean bean : list) {
                if (StringUtils.isNull(bean.ip) && (mgMatNetInfo != null)) {
                    bean.ip = mgMatNetInfo.ip;
                    bean.n = mgMatNetInfo.networkType;
                }
                writer.write(JsonUtils.toJSONString(bean));
                writer.newLine();
            }
            // Any exception, including one from JSON serialisation, stops the batch and returns
            // false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(writer);
        }

    }

    /**
     * 快速拷贝方式
     */
    private static boolean fileChannelCopy(File src, File dst) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel channelIn = null;
        FileChannel channelOut = null;
        try {
            fi = new FileInputStream(src);
            fo = new FileOutputStream(dst);
            channelIn = fi.getChannel();
            channelOut = fo.getChannel();
            channelIn.transferTo(0, channelIn.size(), channelOut);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(fi);
            IOUtils.close(channelIn);
            IOUtils.close(fo);
            IOUtils.close(channelOut);
        }
        return true;
    }


    /**
     * 对文件进行zip压缩
     */
    private static boolean localZipFile(File srcFile, File desFile) {

        // Builds a zip that holds the source file compressed with DEFLATE at normal level.
        ZipFile zipFile = new ZipFile(desFile);
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

        try {
            zipFile.addFile(srcFile, zipParameters);
            // The source file is deleted as soon as it has been added. A zip error returns false
            // and leaves the source in place.
            srcFile.delete();
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }
}
