/*
 * Image helpers. compressBitmap downsamples and re-encodes an image file into a size-capped JPEG
 * under the cache directory. The other methods scale a Bitmap, decode base64 into a Bitmap, and
 * measure, lay out and draw a View into a Bitmap. layoutView is for views not attached to a window
 * and should run before createBitmapByVisibleView, which draws at the view's current size.
 */
package com.xk.span.zutuan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.xk.span.zutuan.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩、缩放、base64解码、View截图
 */
public class BitmapUtils {

    /**
     * 压缩时图片最长边
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩到500KB以内
     */
    public static String compressBitmap(String path) {
        return compressBitmap(path, 500);
    }

    /**
     * 把图片压缩为不超过maxSizeKb的jpg，保存在缓存目录，返回新路径，失败返回""
     */
    public static String compressBitmap(String path, int maxSizeKb) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass reads the image size without allocating any pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles until the longest side after sampling is at most MAX_SIDE. For
        // 4000x3000 the steps are 4000, 2000, then 1000, so the sample size is 4, giving about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 90 and stops at 10 even if the file is still over
        // maxSizeKb. The size is floored to whole KB, so 500*1024+1023 bytes still passes a 500
        // limit.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is freed once the JPEG bytes are in memory; what follows only writes those
        // bytes out.
        bitmap.recycle();
        File dir = new File(MainApplication.getAppContext().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // Timestamp names keep each compressed result in its own file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.close(fos);
        }
    }

    /**
     * 按比例缩放
     */
    public static Bitmap imageScale(Bitmap bitmap, float scale) {
        // A null bitmap or a scale of 0 or less returns the input unchanged.
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The filter flag smooths pixels when the scale is not 1.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * base64解码为图片，失败返回null
     */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * base64小程序码解码并缩放到width*height，失败返回null
     */
    public static Bitmap stringWxMiniToBitmap(String base64, int width, int height) {
        if (!TextUtils.isEmpty(base64) && base64.contains(",")) {
            // Drops a data-URI header, meaning everything up to and including the first comma,
            // such as "data:image/png;base64,".
            base64 = base64.substring(base64.indexOf(",") + 1);
        }
        Bitmap bitmap = stringToBitmap(base64);
        // A width or height of 0 or less keeps the decoded size.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 对未添加到界面的view按指定宽高测量和布局
     */
    public static void layoutView(View view, int width, int height) {
        // A first layout gives the view bounds. The EXACTLY specs then force the given size, and
        // the final layout uses the measured size.
        view.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 把已布局的view绘制成图片
     */
    public static Bitmap createBitmapByVisibleView(View view) {
        // Each side is clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, for example for a view that has not been laid out yet.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
