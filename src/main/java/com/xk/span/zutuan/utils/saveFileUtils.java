/*
 * Saves a Bitmap into the system gallery on a new background thread and reports the outcome
 * through CallBack. The file is named from the current time and compressed as JPEG at quality 90
 * into FileUtils' save directory. It is then inserted into MediaStore and announced with a
 * media-scan broadcast, after which the local file is deleted. CallBack methods run on that worker
 * thread.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class saveFileUtils {

    public static DateFormat formats = new SimpleDateFormat("HH:mm:ss");
    public static DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * 保存Bitmap成文件
     * @param bitmap
     */
    public static void saveBitmap(final Context mContext, final Bitmap bitmap,final CallBack callBack) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // 首先保存图片
                String fileName =resTime(format,
                        System.currentTimeMillis());
                fileName += ".JPEG";

                String outPath = null;
                File file = null;
                try {
                    outPath = FileUtils.getImageSaveDirPath() + fileName;
                    file = new File(outPath);
                    // Names have one-second resolution, so a second save within the same second
                    // deletes the earlier file before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // If compress returns false, no gallery insert happens, but execution still
                    // reaches the broadcast and toBack below.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        fos.flush();
                        fos.close();
                        MediaStore.Images.Media.insertImage((mContext).getContentResolver(), file.getAbsolutePath(), fileName, null);

                    }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callBack.fail();
                return;
            } catch (IOException e) {
                    e.printStackTrace();
                callBack.fail();
                return;
                }
                //发送广播已刷新相册
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outPath)));
                // insertImage has already copied the image into the media store, so the local JPEG
                // can be removed before success is signalled.
                file.delete();
                callBack.toBack();


            }
        }).start();
    }



    /**
     * Formats epoch milliseconds with the given pattern; a null time throws when it is unboxed.
     */
    public static String resTime(DateFormat dateFormat,Long time){
        Date date = new Date(time);
        return dateFormat.format(date);

    }

    /**
     * Results of saveBitmap: toBack on success, fail on FileNotFoundException or IOException; any
     * other exception ends the thread without calling either.
     */
    public interface CallBack{
        void toBack();
        void fail();
    }

}
