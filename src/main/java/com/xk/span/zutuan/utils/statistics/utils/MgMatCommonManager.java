/*
 * Process-wide holder for tracking context: due-time checks for upload and local-file scans, cache
 * size limits, and cached device, app, location, network and user-id data. Timestamps live in the
 * "mgMat" preference store and are compared against the MgMatConstant intervals. Device, app,
 * address and user-id values sit behind soft references and are rebuilt once cleared. Network info
 * is fetched on the shared executor, and callers wait in netInfoCallbacks until the single
 * in-flight lookup finishes.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatAddressInfoBean;
import com.xk.span.zutuan.utils.statistics.bean.MgMatAppInfoBean;
import com.xk.span.zutuan.utils.statistics.bean.MgMatDeviceInfoBean;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.constant.MgMatConstant;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class MgMatCommonManager {
    /**
     * Volatile because the executor thread writes it and caller threads read it in the fast path
     * of getMgMatNetInfo.
     */
    private volatile MgMatNetInfoBean mgMatNetInfo;
    private SoftReference<MgMatDeviceInfoBean> mgMatDeviceInfo;
    private SoftReference<MgMatAppInfoBean> mgMatAppInfo;
    private SoftReference<MgMatAddressInfoBean> mgMatAddressInfo;
    private SoftReference<String> userId;
    /**
     * True while a lookup is queued or running; getMgMatNetInfo sets it and finishNetInfoRequest
     * clears it, both under the netInfoCallbacks lock.
     */
    private volatile boolean requestIpIng = false;
    private final List<MatInfoCallback<MgMatNetInfoBean>> netInfoCallbacks = new ArrayList<>();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static MgMatCommonManager INSTANCE = new MgMatCommonManager();
    private SpHelper mgMat;
    private int memoryCacheMaxCount = MgMatConstant.MEMORY_CACHE_MAX_COUNT;
    private int fileCacheMaxCount = MgMatConstant.FILE_CACHE_MAX_COUNT;

    private MgMatCommonManager() {
        mgMat = SpHelper.create("mgMat");
    }

    public static MgMatCommonManager getInstance() {
        return INSTANCE;
    }

//-----------------------------------判断上传时间----------------------------------------

    /**
     * 更新上传时间
     */
    public synchronized void updateUploadTime() {
        if (mgMat == null) {
            mgMat = SpHelper.create("mgMat");
        }
        mgMat.putLong("uploadTime", System.currentTimeMillis()).commit();
    }

    /**
     * 是否需要上传
     */
    public synchronized boolean needUploadFile() {
        if (mgMat == null) {
            mgMat = SpHelper.create("mgMat");
        }
        long uploadTime = mgMat.getLong("uploadTime", 0);
        // A missing timestamp reads as 0, so the first check is always due. Otherwise an upload
        // stored 59 minutes ago returns false and one stored 60 minutes ago returns true.
        if (System.currentTimeMillis() - uploadTime >= MgMatConstant.MAT_UPLOAD_TIME_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * 更新查询本地文件时间
     */
    public synchronized void updateCheckLocalFileTime() {
        if (mgMat == null) {
            mgMat = SpHelper.create("mgMat");
        }
        mgMat.putLong("checkLocalFileTime", System.currentTimeMillis()).commit();
    }

    /**
     * 是否需要查询本地文件
     */
    public synchronized boolean needCheckLocalFile() {
        if (mgMat == null) {
            mgMat = SpHelper.create("mgMat");
        }
        long checkTime = mgMat.getLong("checkLocalFileTime", 0);
        // Same rule with a 30-minute interval: a scan recorded 29 minutes ago returns false, and
        // one recorded 30 minutes ago returns true.
        if (System.currentTimeMillis() - checkTime >= MgMatConstant.MAT_CHECK_TIME_INTERVAL) {
            return true;
        }
        return false;
    }

//---------------------------------------------------------------------------------

    public int getMemoryCacheMaxCount() {
        return memoryCacheMaxCount;
    }

    public int getFileCacheMaxCount() {
        return fileCacheMaxCount;
    }

    /**
     * 更新配置数据
     */
    public void updateMgMatCacheMaxCount() {
        // Reads the limit from app config with a default of 100, then sets the memory limit to a
        // tenth of it but never below 10: 300 gives 30, and 50 gives 10.
        fileCacheMaxCount = AppConfigUtils.getInt("mgMatLocalMax", MgMatConstant.FILE_CACHE_MAX_COUNT);
        memoryCacheMaxCount = Math.max(fileCacheMaxCount/10, MgMatConstant.MEMORY_CACHE_MAX_COUNT);
    }

//-----------------------------------获取缓存数据----------------------------------------

    /**
     * 手机基本信息
     */
    public MgMatDeviceInfoBean getMgMatDeviceInfo() {
        // The reference is rebuilt when it was never set or the collector has cleared it, so a
        // collected bean is replaced by a new one on the next call.
        if (mgMatDeviceInfo == null || mgMatDeviceInfo.get() == null) {
            mgMatDeviceInfo = new SoftReference<>(new MgMatDeviceInfoBean());
        }
        return mgMatDeviceInfo.get();
    }

    /**
     * APP基本信息
     */
    public MgMatAppInfoBean getMgMatAppInfo() {
        if (mgMatAppInfo == null || mgMatAppInfo.get() == null) {
            mgMatAppInfo = new SoftReference<>(new MgMatAppInfoBean());
        }
        return mgMatAppInfo.get();
    }

    /**
     * 手机gps信息
     */
    public MgMatAddressInfoBean getMgMatAddressInfo() {
        if (mgMatAddressInfo == null || mgMatAddressInfo.get() == null) {
            mgMatAddressInfo = new SoftReference<>(new MgMatAddressInfoBean());
        }
        return mgMatAddressInfo.get();
    }

    /**
     * 手机网络信息
     */
    public MgMatNetInfoBean getMgMatNetInfo(MatInfoCallback<MgMatNetInfoBean> infoCallback) {
        // Only info whose ip passes StringUtils.isNotNull counts as ready; the callback then runs
        // on the caller's thread before the cached value is returned.
        if (mgMatNetInfo != null && StringUtils.isNotNull(mgMatNetInfo.ip)) {
            if (infoCallback != null) {
                infoCallback.onInfoResult(mgMatNetInfo);
            }
            return mgMatNetInfo;
        }
        // While a lookup is running, callers get null and their callback is called when it finishes.
        synchronized (netInfoCallbacks) {
            if (infoCallback != null) {
                netInfoCallbacks.add(infoCallback);
            }
            // Only the first caller past this point starts a lookup; later callers just leave
            // their callback in the list.
            if (requestIpIng) {
                return null;
            }
            requestIpIng = true;
        }
        // The lookup runs on the shared pool, so finishNetInfoRequest and every queued callback
        // run on that pool thread.
        MgMatConstant.EXECUTORSERVICE.execute(() -> {
            try {
                mgMatNetInfo = new MgMatNetInfoBean();
                mgMatNetInfo.networkType = NetWorkUtils.getNetType(MainApplication.getAppContext());
                mgMatNetInfo.ip = NetWorkUtils.getNetWorkIpAddress();
            } catch (Exception e) {
                mgMatNetInfo = new MgMatNetInfoBean();
                mgMatNetInfo.networkType = NetWorkUtils.getNetType(MainApplication.getAppContext());
                mgMatNetInfo.ip = NetWorkUtils.getNetWorkIpAddress();
            }
            finishNetInfoRequest();
        });
        // The caller that starts the lookup also gets null and must rely on its callback for the
        // result.
        return null;
    }

    /**
     * 网络信息
     */
    public void updateMgMatNetInfo() {
        // Refreshes the cached info without touching netInfoCallbacks, so waiting callers are not
        // notified. It does nothing while any lookup is already flagged.
        if (requestIpIng) {
            return;
        }
        requestIpIng = true;
        MgMatConstant.EXECUTORSERVICE.execute(() -> {
            mgMatNetInfo = new MgMatNetInfoBean();
            try {
                mgMatNetInfo.networkType = NetWorkUtils.getNetType(MainApplication.getAppContext());
                mgMatNetInfo.ip = NetWorkUtils.getNetWorkIpAddress();
                requestIpIng = false;
            } catch (Exception e) {
                mgMatNetInfo = new MgMatNetInfoBean();
                mgMatNetInfo.networkType = NetWorkUtils.getNetType(MainApplication.getAppContext());
                mgMatNetInfo.ip = NetWorkUtils.getNetWorkIpAddress();
                requestIpIng = false;
            }
        });
    }

    /**
     * Copies and empties the list and clears the flag inside the lock, then runs the callbacks
     * outside it. A callback that calls getMgMatNetInfo again therefore adds to the emptied list,
     * not to the copy being iterated.
     */
    private void finishNetInfoRequest() {
        List<MatInfoCallback<MgMatNetInfoBean>> callbacks;
        synchronized (netInfoCallbacks) {
            callbacks = new ArrayList<>(netInfoCallbacks);
            netInfoCallbacks.clear();
            requestIpIng = false;
        }
        for (MatInfoCallback<MgMatNetInfoBean> callback : callbacks) {
            callback.onInfoResult(mgMatNetInfo);
        }
    }

    /**
     * 用户ID
     * @param currentUserId
     */
    public void setUserId(String currentUserId){
        userId = new SoftReference<String>(currentUserId);
    }

    public String getUserId() {
        // Falls back to MGUserUtils when no id was set, the reference was cleared, or the stored
        // value fails StringUtils.isNotNull.
        if (userId == null || !StringUtils.isNotNull(userId.get())) {
            userId = new SoftReference<String>(MGUserUtils.getUserId());
        }
        return userId.get();
    }
//---------------------------------------------------------------------------------

    /**
     * 清理引用赶紧回收
     */
    public void clearMemoryData() {
        // Dropping the network info makes the next getMgMatNetInfo start a new lookup; the
        // soft-referenced beans are left to the collector.
        mgMatNetInfo = null;
    }

    /**
     * onInfoResult runs on the caller's thread when info is cached, or on an executor thread after
     * a lookup.
     */
    public interface MatInfoCallback<T> {
        void onInfoResult(T t);
    }
}
