/*
 * Reads a local image through FileUtils.file2Bytes and returns it as single-line Base64; NO_WRAP
 * leaves out the line breaks the default flag adds.
 */
package com.xk.span.zutuan.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

/**
 * 图片文件转base64
 */
public class ImageBase64Utils {

    /**
     * 读取本地图片并转为base64（不换行），文件不存在返回null
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return Base64.encodeToString(FileUtils.file2Bytes(path), Base64.NO_WRAP);
    }
}
