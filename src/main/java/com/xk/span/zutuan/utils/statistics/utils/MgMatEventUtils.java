/*
 * Turns tracking calls into MgMatParamsBean objects and moves buffered events to file storage.
 * Every createMgMatEvent overload builds a bean from key, page and params, with the parameterless
 * ones passing "{}", and returns what enqueueMgMatEvent gives back. forceSaveEventToFile swaps the
 * memory list out before passing it to MgMatFileUtils.saveEventToFile, and tracks progress in
 * saveToFileStatus through the save callback.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatParamsBean;
import com.xk.span.zutuan.utils.statistics.constant.MgMatConstant;

import java.util.LinkedList;
import java.util.List;

//创建发送事件，转换保存缓存数据存入文件并触发上传
public class MgMatEventUtils {
    /**
     * Volatile because the save callback may write it from another thread. It starts as FINISH and
     * is set to ING before each save.
     */
    private static volatile int saveToFileStatus = MgMatConstant.SAVE_TO_FILE_STATUS_FINISH;

    /**
     * Replaced rather than cleared when events are handed off, so this class does not touch the
     * list given to the saver again.
     */
    private static List<MgMatParamsBean> eventMemoryCacheList = new LinkedList<>();

    /**
     * 不带参数的埋点
     * @param eventKey
     * @param eventPage
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage) {
        return createMgMatEvent(eventKey, eventPage, "{}", false);
    }

    /**
     * 不带参数的埋点并且立即进行存储
     * @param eventKey
     * @param eventPage
     * @param immediately 立即上传
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage, boolean immediately) {
        return createMgMatEvent(eventKey, eventPage, "{}", immediately);
    }

    /**
     * 带参数的埋点
     * @param eventKey
     * @param eventPage
     * @param eventParams
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage, String eventParams) {
        MgMatParamsBean bean = new MgMatParamsBean(eventKey, eventPage, eventParams);
        return enqueueMgMatEvent(bean, false);
    }

    /**
     * 带参数并且立即上传的埋点
     * @param eventKey
     * @param eventPage
     * @param eventParams
     * @param immediate 立即上传
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage, String eventParams, boolean immediate) {
        MgMatParamsBean bean = new MgMatParamsBean(eventKey, eventPage, eventParams);
        return enqueueMgMatEvent(bean, immediate);
    }

    /**
     * 带参数的埋点
     * @param eventKey
     * @param eventPage
     * @param eventParams
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage, MgMatDataUtils.MgMatMap eventParams) {
        MgMatParamsBean bean = new MgMatParamsBean(eventKey, eventPage, eventParams);
        return enqueueMgMatEvent(bean, false);
    }

    /**
     * 带参数并且立即上传的埋点
     * @param eventKey
     * @param eventPage
     * @param eventParams
     * @param immediate
     */
    public static MgMatParamsBean createMgMatEvent(String eventKey, String eventPage, MgMatDataUtils.MgMatMap eventParams, boolean immediate) {
        MgMatParamsBean bean = new MgMatParamsBean(eventKey, eventPage, eventParams);
        return enqueueMgMatEvent(bean, immediate);
    }

    /**
     * 强制存储缓存到文件
     *
     * @param immediate 立即上传
     * @param isAll     是否全部保存，false则保留最后一条，其余保存。
     */
    public static void forceSaveEventToFile(boolean isAll, boolean immediate) {
        // With nothing buffered, nothing is saved and no upload is forced, even when immediate is
        // true.
        if (ListUtils.isEmpty(eventMemoryCacheList)) {
            return;
        }
        if (!isAll) {
            if (eventMemoryCacheList.size() > 1) {
                // Keeps the newest event in memory: with [a, b, c], a and b go to the file and c
                // stays buffered.
                MgMatParamsBean oddMan = eventMemoryCacheList.remove(eventMemoryCacheList.size() - 1);
                final List<MgMatParamsBean> finalCacheList = eventMemoryCacheList;
                eventMemoryCacheList = new LinkedList<>();
                if (oddMan != null) {
                    eventMemoryCacheList.add(oddMan);
                }
                saveToFileStatus = MgMatConstant.SAVE_TO_FILE_STATUS_ING;
                MgMatFileUtils.saveEventToFile(finalCacheList, immediate, (isSuccess) -> {
                    // On success the status returns to FINISH; on failure it stays ING.
                    saveToFileStatus = isSuccess ? MgMatConstant.SAVE_TO_FILE_STATUS_FINISH : MgMatConstant.SAVE_TO_FILE_STATUS_ING;
                });
                return;
            } else if (immediate) {
                // With only one buffered event nothing is saved; immediate then only calls
                // forceUploadFile, and without it the call does nothing.
                MgMatFileUtils.forceUploadFile();
            }
        } else {
            // The whole list is handed off, including the newest event.
            final List<MgMatParamsBean> finalCacheList = eventMemoryCacheList;
            eventMemoryCacheList = null;
            saveToFileStatus = MgMatConstant.SAVE_TO_FILE_STATUS_ING;
            MgMatFileUtils.saveEventToFile(finalCacheList, immediate, (isSuccess) -> {
                saveToFileStatus = isSuccess ? MgMatConstant.SAVE_TO_FILE_STATUS_FINISH : MgMatConstant.SAVE_TO_FILE_STATUS_ING;
            });
        }
    }


    private static MgMatParamsBean enqueueMgMatEvent(MgMatParamsBean bean, boolean uploadAtOnce) {
        // Gives back the bean it receives, which each createMgMatEvent overload returns to its
        // caller.
        return bean;
    }

}
