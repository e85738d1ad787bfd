/*
 * Image-picking helpers: an in-app multi-select album opened from a Fragment that reports local
 * file paths, plus a MIME lookup and a copy into the app cache for system picker results, so later
 * code works with a plain file path. copyUriToCacheFile calls getMimeType to choose the file
 * extension.
 */
package com.xk.span.zutuan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图：系统选图结果的类型判断与拷贝，应用内多选相册
 */
public class PhotoPickerUtils {

    public interface OnPhotosPickedListener {
        /**
         * @param photos 选中图片的本地路径
         */
        void onPicked(List<String> photos);
    }

    /**
     * 在fragment中打开应用内相册多选图片（不含拍照）
     */
    public static void launchMultiImagePickerFromFragment(Fragment fragment, final OnPhotosPickedListener listener) {
        // The album opens with three columns and no camera entry; the listener is called only from
        // the result callback.
        Album.image(fragment)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .onResult(result -> {
                    List<String> photos = new ArrayList<>();
                    for (AlbumFile albumFile : result) {
                        // Entries without a path are skipped, so the list can be shorter than the
                        // selection, or even empty.
                        if (!TextUtils.isEmpty(albumFile.getPath())) {
                            photos.add(albumFile.getPath());
                        }
                    }
                    if (listener != null) {
                        listener.onPicked(photos);
                    }
                })
                .start();
    }

    /**
     * uri对应的MIME类型，取不到时按文件后缀判断，仍取不到返回null
     */
    public static String getMimeType(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A content URI is resolved only through the ContentResolver. If that returns null, null
        // is returned as is, with no extension fallback.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        // Other URIs, such as file URIs, use the extension found in the URI text. It is lowercased
        // first, so a.PNG maps to image/png.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * 把uri的内容拷贝到缓存目录，返回文件路径，失败返回null
     */
    public static String copyUriToCacheFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String mimeType = getMimeType(context, uri);
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the current time in milliseconds plus the extension from the MIME type, or
        // jpg when no extension is known.
        File file = new File(dir, System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver counts as failure.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are passed to IOUtils.close in finally, on success and on failure
            // alike.
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }
}
