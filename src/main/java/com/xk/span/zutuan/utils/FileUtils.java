/*
 * Creates the directories named in AppConfig on demand, writes bitmaps and text into them, copies
 * and reads files, sizes and deletes directory trees, and links to the media store and a download
 * client. Most methods catch exceptions and report failure through the return value (false, "", an
 * empty array or null); only the public-directory getters and saveImageToSD throw.
 * saveSelectedPicToGallery is the one method that starts its own thread: it fetches remote images
 * through Glide and then copies them into the public picture directory.
 */
package com.xk.span.zutuan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.utils.download.DownLoadFileClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observer;

/**
 * 文件目录、图片保存、文件读写及网络下载（目录见AppConfig）
 */
public class FileUtils {

    /**
     * If mkdirs fails, the failure is ignored and the path is still returned, so the problem only
     * shows up at the write that follows.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * exists is checked first because mkdirs also returns false for a directory that is already
     * there; only a real failure to create one throws.
     */
    private static String mkdirsOrThrow(String path) throws FileNotFoundException {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException(path);
        }
        return path;
    }

    /**
     * 升级apk及版本信息的目录，无法创建时抛出FileNotFoundException
     */
    public static String getUpdateApkDirPath() throws FileNotFoundException {
        return mkdirsOrThrow(AppConfig.FILE_APK_PATH);
    }

    /**
     * 公共视频目录，无法创建时抛出FileNotFoundException
     */
    public static String getFileMGVideoPath() throws FileNotFoundException {
        return mkdirsOrThrow(AppConfig.PUBLIC_VIDEO_PATH);
    }

    /**
     * 私有视频目录，无法创建时抛出FileNotFoundException
     */
    public static String getFileMGVideoInternalPath() throws FileNotFoundException {
        return mkdirsOrThrow(AppConfig.VIDEO_PATH_INTERAL);
    }

    /**
     * 公共图片目录，无法创建时抛出FileNotFoundException
     */
    public static String getImageSaveDirPath() throws FileNotFoundException {
        return mkdirsOrThrow(AppConfig.PUBLIC_PIC_PATH);
    }

    /**
     * 私有图片目录
     */
    public static String getInternalImageSaveDirPath() {
        return mkdirs(AppConfig.PIC_PATH_INTERAL);
    }

    /**
     * 公共文件目录
     */
    public static String getFileDirPath() {
        return mkdirs(AppConfig.PUBLIC_FILE_PATH);
    }

    /**
     * 私有缓存下的dirName目录
     */
    public static String getInternalCacheFileDirPath(String dirName) {
        return mkdirs(AppConfig.FILE_SAVE_INTERAL + dirName + File.separator);
    }

    /**
     * 下载的码图片文件名
     */
    public static String getFileCodeImageName() {
        // The millisecond timestamp keeps names apart between calls, but two calls within the same
        // millisecond give the same name.
        return "code_" + System.currentTimeMillis() + ".jpg";
    }

    public static void saveFileFromNet(String filePath, String url, Observer<SaveFileBean> observer) {
        saveFileFromNet(filePath, url, false, observer);
    }

    /**
     * 下载url到filePath；结果以SaveFileBean回调：code 1成功，-1进度（needNotifyProgress时），0失败
     */
    public static void saveFileFromNet(String filePath, String url, boolean needNotifyProgress, Observer<SaveFileBean> observer) {
        // Only the parent directory is prepared here; once start is called, the transfer and every
        // observer callback are left to DownLoadFileClient.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        new DownLoadFileClient(url, filePath, needNotifyProgress, observer).start();
    }

    /**
     * Shared writer behind the save* methods. A null bitmap gives ""; otherwise the target is name
     * plus .jpg inside dir, which is created if missing. The absolute path is returned only when
     * the final rename succeeds.
     */
    private static String saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(mkdirs(dir), name + ".jpg");
        FileOutputStream fos = null;
        try {
            // Written to a file of its own, then moved in place: a poster painted again under the same
            // name never leaves a half-written picture for a reader.
            File part = File.createTempFile("save", ".part", file.getParentFile());
            fos = new FileOutputStream(part);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            // Closed before the rename so that every byte is written under the temporary name; the
            // later close in finally then has no effect.
            fos.close();
            return part.renameTo(file) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.close(fos);
        }
    }

    /**
     * 图片保存到私有缓存的dirName目录，返回路径，失败返回""
     */
    public static String saveImageToInternalCache(Bitmap bitmap, String name, String dirName) {
        return saveBitmap(bitmap, AppConfig.FILE_SAVE_INTERAL + dirName + File.separator, name, 100);
    }

    /**
     * 图片保存到缓存的dirName目录，返回路径，失败返回""
     */
    public static String saveImageToCache(Bitmap bitmap, String name, String dirName) {
        return saveBitmap(bitmap, AppConfig.INNER_CACHE_PATH + File.separator + dirName + File.separator, name, 100);
    }

    /**
     * 图片保存到dir目录，返回路径，失败返回""
     */
    public static String saveBitmapToLocal(Bitmap bitmap, File dir, String name) {
        return saveBitmap(bitmap, dir.getAbsolutePath(), name, 100);
    }

    /**
     * 图片以jpg保存到path
     */
    public static void saveImageToSD(String path, Bitmap bitmap, int quality, boolean recycle) throws Exception {
        // Unlike the save* helpers, this throws on failure and overwrites path in place. If
        // recycle is true the bitmap is released, and the caller must not draw it again.
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            IOUtils.close(fos);
            // The recycle is in finally, so the bitmap is released even when compress or flush
            // throws.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 头像压缩到1MB以内，返回新路径
     */
    public static String saveHeadImageToCache(Context context, String path) {
        return BitmapUtils.compressBitmap(path, 1024);
    }

    /**
     * 凭证图片压缩到2MB以内，返回新路径
     */
    public static String saveReceiptImageToCache(Context context, String path) {
        return BitmapUtils.compressBitmap(path, 2048);
    }

    /**
     * 图片保存到公共相册目录，返回路径，失败返回null（加入媒体库见saveSendMediaStore）
     */
    public static String savePicToGallery(Context context, Bitmap bitmap, String name) {
        return MediaStoreUitls.saveBitmapToPublicDir(bitmap, name);
    }

    /**
     * 通知媒体库收录该图片
     */
    public static void saveSendMediaStore(String path) {
        if (!TextUtils.isEmpty(path)) {
            AndroidMediaUtils.insertPicToGallery(path);
        }
    }

    public static void saveSelectedPicToGallery(Context context, String path) {
        saveSelectedPicToGallery(context, Collections.singletonList(path), false, true);
    }

    public static void saveSelectedPicToGallery(Context context, String path, boolean showToast) {
        saveSelectedPicToGallery(context, Collections.singletonList(path), showToast, true);
    }

    public static void saveSelectedPicToGallery(Context context, List<String> paths) {
        saveSelectedPicToGallery(context, paths, false, true);
    }

    public static void saveSelectedPicToGallery(Context context, List<String> paths, boolean showToast) {
        saveSelectedPicToGallery(context, paths, showToast, true);
    }

    /**
     * Differs from the other overloads only in always showing the result toast.
     */
    public static void saveSelectedPicToGalleryWx(Context context, List<String> paths) {
        saveSelectedPicToGallery(context, paths, true, true);
    }

    /**
     * 在子线程把图片（本地路径或网络地址）复制到公共相册目录
     *
     * @param showToast     完成后提示保存结果
     * @param notifyGallery 保存后加入媒体库
     */
    public static void saveSelectedPicToGallery(Context context, List<String> paths, final boolean showToast, final boolean notifyGallery) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the application context is captured by the worker thread, so an Activity passed in
        // is not held while downloads run; a null context falls back to MainApplication's.
        final Context appContext = context != null ? context.getApplicationContext() : MainApplication.getAppContext();
        // Copied so that the caller may change its own list while the thread iterates.
        final List<String> picPaths = new ArrayList<>(paths);
        new Thread(() -> {
            int count = 0;
            for (String path : picPaths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                try {
                    // Paths starting with http are loaded into Glide's disk cache as a File; get
                    // blocks until that finishes, which is why this loop runs off the main thread.
                    File src = path.startsWith("http")
                            ? Glide.with(appContext).asFile().load(path).submit().get()
                            : new File(path);
                    // The name comes from MD5Utils.getMD5 of the path, so the same source maps to
                    // the same file and is overwritten rather than saved twice.
                    File dest = new File(getImageSaveDirPath(), MD5Utils.getMD5(path) + ".jpg");
                    if (copyFileToOtherFile(src, dest)) {
                        count++;
                        if (notifyGallery) {
                            saveSendMediaStore(dest.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    // A failed item is logged and skipped. count tracks only successful copies,
                    // and a single success is enough for the success toast.
                    e.printStackTrace();
                }
            }
            if (showToast) {
                final int saved = count;
                // Posted to the main thread because this code runs on the worker thread.
                MainThreadHolder.post(() -> ToastUtils.showToast(saved > 0 ? "保存成功，可前往相册进行查看" : "保存失败"));
            }
        }).start();
    }

    /**
     * 文件或目录大小，sizeType：1 B、2 KB、3 MB、4 GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // Example: a tree of 3,145,728 bytes with sizeType 3 gives 3.0; any sizeType other than 2
        // to 4 returns plain bytes.
        long size = getSize(new File(path));
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / 1024.0 / 1024.0;
            case 4:
                return size / 1024.0 / 1024.0 / 1024.0;
            default:
                return size;
        }
    }

    /**
     * Recurses through subdirectories. listFiles returns null for a directory it cannot read, and
     * such a directory counts as 0.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 图片文件在媒体库中的content uri，不存在时插入，失败返回null
     */
    public static Uri getContentUri(Context context, String mimeType, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = null;
        try {
            // Looks up an existing row whose DATA column holds the absolute path and reuses its
            // _ID, so the same file is not inserted twice.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            // A file that is missing and has no media row gives null instead of a new row pointing
            // at nothing.
            if (!file.exists()) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 文件的FileProvider uri（7.0以下为file uri）
     */
    public static Uri getFileURI(Context context, File file) {
        return UrlReplace.getFileProvider(context, file.getAbsolutePath());
    }

    /**
     * Copies in 8 KB chunks, so a large file is never held in memory whole; an existing dest is
     * overwritten.
     */
    public static boolean copyFileToOtherFile(File src, File dest) {
        if (src == null || !src.exists() || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * 同目录下重命名
     */
    public static boolean reName(File file, String newName) {
        if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        // newName is resolved in the file's own directory; the boolean from renameTo is the only
        // sign of failure.
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * 读取文件全部字节，失败返回空数组
     */
    public static byte[] file2Bytes(String path) {
        // Any failure, including a missing file, returns an empty array rather than null, so
        // callers can pass the result on without a null check.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * 读取dir目录下fileName的文本，失败返回""
     */
    public static String getStringFormFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            // An unreadable file therefore decodes to "" through the empty array.
            return new String(file2Bytes(file.getAbsolutePath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文本写入dir目录下fileName（覆盖）
     */
    public static boolean saveStringToFile(String dir, String fileName, String content) {
        FileOutputStream out = null;
        try {
            // Truncates any existing file; null content writes an empty file.
            out = new FileOutputStream(new File(mkdirs(dir), fileName));
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    /**
     * 删除目录（含其中所有文件）
     */
    public static void deleteDirectory(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteDirectory_(new File(path));
        }
    }

    /**
     * Depth-first: children are removed before the directory itself, because File.delete fails on
     * a non-empty directory. A plain file also works, since its listFiles is null.
     */
    public static void deleteDirectory_(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory_(child);
            }
        }
        file.delete();
    }

    /**
     * 清除应用缓存目录下的文件
     */
    public static void clearAppFileCache() {
        Context context = MainApplication.getAppContext();
        // Only the contents are removed, so the cache directories themselves stay for later
        // writes. The external cache may be null when storage is unavailable, and deleteChildren
        // accepts null.
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory_(child);
            }
        }
    }
}
