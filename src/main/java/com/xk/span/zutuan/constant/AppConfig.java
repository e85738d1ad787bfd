/*
 * Collects app-wide storage paths, a preference file name, a type code and a domain list as
 * interface constants. Private paths prefer the app's external cache or files directory and fall
 * back to internal storage when that is null. Public paths are subfolders of the shared Pictures,
 * Movies, Documents and Downloads directories.
 */
package com.xk.span.zutuan.constant;

import android.os.Environment;

import com.xk.span.zutuan.MainApplication;

import java.io.File;

/**
 * The path fields are computed when the interface is first initialised, which calls
 * MainApplication.getAppContext(), so that context must be available before any path is read.
 * Literal constants such as DEFAULT_PROGRESS_NAME and AUTO_BAO_TYPE are inlined and trigger no
 * initialisation.
 */
public interface AppConfig {
    /**
     * Sp默认存储文件名
     */
    String DEFAULT_PROGRESS_NAME = "com.xk.span.zutuan";
    /**
     * 内部缓存路径
     */
    String INNER_CACHE_PATH = (MainApplication.getAppContext().getExternalCacheDir() != null
            ? MainApplication.getAppContext().getExternalCacheDir()
            : MainApplication.getAppContext().getCacheDir()).getAbsolutePath();
    /**
     * 内部文件路径
     */
    String INNER_FILE_PATH = (MainApplication.getAppContext().getExternalFilesDir("mg") != null
            ? MainApplication.getAppContext().getExternalFilesDir("mg")
            : new File(MainApplication.getAppContext().getFilesDir(), "mg")).getAbsolutePath();

    /**
     * 返券宝类型
     */
    int AUTO_BAO_TYPE = 0;

    /**
     * 私有文件储存路径根目录
     */
    String FILE_SAVE_INTERAL = INNER_CACHE_PATH + File.separator + "mg" + File.separator;
    /**
     * 私有视频储存路径根目录
     */
    String VIDEO_PATH_INTERAL = FILE_SAVE_INTERAL + "mg_video" + File.separator;
    /**
     * 私有图片储存路径根目录
     */
    String PIC_PATH_INTERAL = FILE_SAVE_INTERAL + "mg_pic" + File.separator;
    /**
     * apk 存储地址
     */
    String FILE_APK_PATH = MainApplication.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "file" + File.separator + "update" + File.separator;

    /**
     * 公有图片目录
     */
    String PUBLIC_PIC = Environment.DIRECTORY_PICTURES + File.separator + "MGImage" + File.separator;
    /**
     * File drops the trailing separator of PUBLIC_PIC, so appending one leaves the path ending in
     * exactly one; the same holds for the video, file and download paths below.
     */
    String PUBLIC_PIC_PATH = Environment.getExternalStoragePublicDirectory(PUBLIC_PIC).getPath() + File.separator;
    /**
     * 公有视频目录
     */
    String PUBLIC_VIDEO = Environment.DIRECTORY_MOVIES + File.separator + "MGVideo" + File.separator;
    String PUBLIC_VIDEO_PATH = Environment.getExternalStoragePublicDirectory(PUBLIC_VIDEO).getPath() + File.separator;
    /**
     * 公有文件目录
     */
    String PUBLIC_FILE = Environment.DIRECTORY_DOCUMENTS + File.separator + "MGFile" + File.separator;
    String PUBLIC_FILE_PATH = Environment.getExternalStoragePublicDirectory(PUBLIC_FILE).getPath() + File.separator;
    /**
     * 公有下载目录
     */
    String PUBLIC_DOWNLOAD = Environment.DIRECTORY_DOWNLOADS + File.separator + "MGDownload" + File.separator;
    String PUBLIC_DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(PUBLIC_DOWNLOAD).getPath() + File.separator;

    /**
     * 商品域名
     */
    String[] mgDomains = {"htmlcdn.goodsmall.example"};
}
