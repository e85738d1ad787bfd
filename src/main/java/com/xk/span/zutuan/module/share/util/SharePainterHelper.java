/*
 * Runs share-image painting through a SharePainter and caches the resulting file path per share
 * key, so a repeat request for that key is answered from the cache instead of painting again. The
 * asynchronous methods paint on a five-thread pool and report through the painter's listener,
 * which receives code -2 and the cached path on a cache hit. Both paintDrawBitmap overloads,
 * paintSynDrawBitmap and getPainFilePath share one map, while painDrawBitmap uses a separate
 * poster map, so equal keys in the two groups never collide.
 */
package com.xk.span.zutuan.module.share.util;

import android.net.Uri;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.UrlReplace;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SharePainterHelper {

    private SharePainter mSharePainter;

    /**
     * Five fixed threads with an unbounded queue, so tasks are never rejected while the pool runs.
     * After shutDownThreadPool, DiscardPolicy drops new tasks silently and their listeners are
     * never called.
     */
    private ExecutorService mFixedThreadPool = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * The maps are written from pool threads and read on the caller's thread, so each access is
     * synchronized. A key is only present after its paint task has finished.
     */
    private Map<String, String> mSharePaintMap = Collections.synchronizedMap(new HashMap<>());

    private Map<String, String> mShareHaibaoPaintMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Private, so instances come only from newPainterHelper.
     */
    private SharePainterHelper() {
    }

    /**
     * An empty or null savePath falls back to the painter's default instance; otherwise the
     * painter is created with that path.
     */
    public static SharePainterHelper newPainterHelper(String savePath) {
        SharePainterHelper sharePainterHelper = new SharePainterHelper();
        if (TextUtils.isEmpty(savePath)) {
            sharePainterHelper.mSharePainter = SharePainter.newInstance();
        } else {
            sharePainterHelper.mSharePainter = SharePainter.newInstance(savePath);
        }
        return sharePainterHelper;
    }

    /**
     * Returns at once, without calling the listener, when shareKey is empty or shareList is null.
     * On a cache miss the painting runs on the pool and the path is cached after the paint
     * returns. On a hit the listener is called synchronously on the caller's thread.
     */
    public void paintDrawBitmap(final List<XsqgShareModel> shareList,
                                final String shareKey, final SharePainter.SharePaintListener paintListener) {

        if (TextUtils.isEmpty(shareKey) || shareList == null) {
            return;
        }
        if (!mSharePaintMap.containsKey(shareKey)) {
            mFixedThreadPool.execute(() -> {
                String sharePainFile = mSharePainter.paintShareBitmap(shareList, shareKey, paintListener);
                // Whatever the painter returned is cached, so the next call with this key reuses
                // it without painting.
                mSharePaintMap.put(shareKey, sharePainFile);
            });
        } else {
            String sharePainFile = mSharePaintMap.get(shareKey);
            if (paintListener != null) {
                paintListener.onSuccess(-2, sharePainFile);
            }
        }
    }

    public void clearPaintMap() {


    }


    /**
     * Same cache flow as the other overload, but it paints a goods picture using shareType. It
     * shares the same map, so a key cached by either overload serves both.
     */
    public void paintDrawBitmap(final List<OneShareDrawItemBean.ListDrawItemBean> shareList,
                                final String shareKey, final String shareType, SharePainter.SimplePaintListener paintListener) {
        if (TextUtils.isEmpty(shareKey) || shareList == null) {
            return;
        }


        if (!mSharePaintMap.containsKey(shareKey)) {
            mFixedThreadPool.execute(() -> {
                String sharePainFile = mSharePainter.paintShareGoodsPicBitmap(shareList, shareKey, shareType, paintListener);
                mSharePaintMap.put(shareKey, sharePainFile);
            });
        } else {
            String sharePainFile = mSharePaintMap.get(shareKey);
            if (paintListener != null) {
                paintListener.onSuccess(-2, sharePainFile);
            }
        }
    }


    /**
     * Synchronous variant that paints on the caller's thread and returns the path, or an empty
     * string for an empty key or a null bean. A cached path is reused only if it still resolves to
     * a Uri.
     */
    public String paintSynDrawBitmap(final OneShareDrawItemBean oneShareDrawItemBean, final String shareKey) {


        if (TextUtils.isEmpty(shareKey) || oneShareDrawItemBean == null) {
            return "";
        }

        String sharePainFile = "";
        if (!mSharePaintMap.containsKey(shareKey)) {
            sharePainFile = mSharePainter.paintShareBitmap(oneShareDrawItemBean, shareKey, null);
            mSharePaintMap.put(shareKey, sharePainFile);
        } else {
            sharePainFile = mSharePaintMap.get(shareKey);
            // cached file no longer resolvable: paint it again
            Uri uri = null;
            // Above API level Q (Q itself excluded) the path is resolved through the FileProvider;
            // on Q and older it goes through a content Uri lookup for images. A null from either
            // triggers the repaint below.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                uri = UrlReplace.getFileProvider(MainApplication.getAppContext(), sharePainFile);
            } else {

                uri = FileUtils.getContentUri(MainApplication.getAppContext(), "image/*", new File(sharePainFile));
            }
            if (uri == null) {
                sharePainFile = mSharePainter.paintShareBitmap(oneShareDrawItemBean, shareKey, null);
                mSharePaintMap.put(shareKey, sharePainFile);
            }

        }

        return sharePainFile;
    }


    /**
     * Poster variant with the same miss and hit handling as paintDrawBitmap, but it caches in
     * mShareHaibaoPaintMap and passes content to the painter.
     */
    public void painDrawBitmap(final MaterailShareBean.ShareHaibaoModelBean shareHaibaoModel,
                               final String content,
                               final String shareKey, final SharePainter.SharePaintListener paintListener) {


        if (TextUtils.isEmpty(shareKey) || shareHaibaoModel == null) {
            return;
        }

        if (!mShareHaibaoPaintMap.containsKey(shareKey)) {
            mFixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    String sharePainFile = mSharePainter.paintShareBitmap(shareHaibaoModel, content, shareKey, paintListener);
                    mShareHaibaoPaintMap.put(shareKey, sharePainFile);
                }
            });
        } else {
            String sharePainFile = mShareHaibaoPaintMap.get(shareKey);
            if (paintListener != null) {
                paintListener.onSuccess(-2, sharePainFile);
            }
        }
    }


    /**
     * Queued paints never run after shutdownNow, so their keys are not cached and their listeners
     * are not called; later requests are discarded by the pool's policy.
     */
    public void shutDownThreadPool() {
        mFixedThreadPool.shutdownNow();
    }


    /**
     * Returns null for a key that was never painted or whose paint has not finished yet; paths
     * cached by painDrawBitmap are not found here.
     */
    public String getPainFilePath(String shareKey) {
        return mSharePaintMap.get(shareKey);
    }


}
