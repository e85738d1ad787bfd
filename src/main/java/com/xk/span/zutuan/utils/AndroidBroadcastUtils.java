/*
 * Informs the system media store about image files. The path overloads send one scan broadcast per
 * path through the application context. updateFileFromDatabase deletes media-store image rows
 * whose path begins with a given prefix. refreshMedia asks MediaScannerConnection to scan a single
 * path.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;

import java.io.File;
import java.util.List;

public class AndroidBroadcastUtils {

    public static void sendUpdateGalleryBroadcast(String filePath) {
        // Null or empty paths send nothing. The array and list overloads rely on this check for
        // each element and themselves skip a null collection.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File file = new File(filePath);
        intent.setData(Uri.fromFile(new File(filePath)));
        MainApplication.getAppContext().sendBroadcast(intent);
    }

    public static void sendUpdateGalleryBroadcast(String[] filePaths) {
        if (filePaths != null) {
            for (String path : filePaths) {
                sendUpdateGalleryBroadcast(path);
            }
        }
    }

    public static void sendUpdateGalleryBroadcast(List<String> filePath) {
        if (filePath != null) {
            for (String path : filePath) {
                sendUpdateGalleryBroadcast(path);
            }
        }
    }
    // 将该路径下的图片记录从媒体库中清除
    public static void updateFileFromDatabase(Context context, String path) {
        // The "%" appended to path makes LIKE a prefix match. Passing "/sdcard/a" therefore also
        // removes rows for "/sdcard/a/x.jpg" and "/sdcard/ab.png". Any "%" or "_" inside path also
        // acts as a wildcard.
        String whereClause = MediaStore.Images.Media.DATA + " like ?";//这里设定条件防止删除其他文件
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, whereClause, new String[]{path + "%"});
    }

    public static void refreshMedia(Context mContext, String path) {
        // The completion callback is empty, so the caller is not told when the scan finishes.
        MediaScannerConnection.scanFile(mContext, new String[]{path},
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                (path1, u) -> {
                });
    }


}
