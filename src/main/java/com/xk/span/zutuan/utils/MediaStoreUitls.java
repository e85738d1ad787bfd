/*
 * Writes a Bitmap as a JPEG file into the shared picture directory and hands saved paths to
 * AndroidMediaUtils so the gallery lists them. The paths returned by saveBitmapToPublicDir are
 * what NotifyGallerys expects.
 */
package com.xk.span.zutuan.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xk.span.zutuan.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片保存到公共相册目录并通知媒体库
 */
public class MediaStoreUitls {

    /**
     * 把图片以jpg保存到公共图片目录（AppConfig.PUBLIC_PIC_PATH），返回文件路径，失败返回null
     */
    public static String saveBitmapToPublicDir(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            // With no name, the file is named after the current millisecond count. A
            // FileOutputStream truncates any existing file with the same name, so that file is
            // replaced.
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(AppConfig.PUBLIC_PIC_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The stream is closed in finally whether
            // compression succeeds or throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(fos);
        }
    }

    /**
     * 把保存的图片加入媒体库，使相册可见
     */
    public static void NotifyGallerys(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            AndroidMediaUtils.insertPicToGallery(path);
        }
    }
}
