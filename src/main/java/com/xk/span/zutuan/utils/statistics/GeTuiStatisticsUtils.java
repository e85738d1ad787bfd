/*
 * Wraps the GsManager statistics SDK behind static helpers that track events and store
 * registration labels. init must run first; it sets the isGSInit flag, and every tracking and
 * storage method checks that flag and then MGUserUtils.getGSSdkInitStatus(). Calls made before
 * init, or while the second switch is off, are dropped silently, and the getters return a fixed
 * default instead. Register-source and register-device labels are written to MgDataManager only
 * while no user is logged in. deviceRecordOnService asks the server about this device and turns
 * the answer into one of those device labels.
 */
package com.xk.span.zutuan.utils.statistics;

import android.app.Application;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.mat.DevicePointPostBean;
import com.xk.span.zutuan.constant.MgDataManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推统计工具类（GS = Getui Statistic）
 *
 */
public class GeTuiStatisticsUtils {
    /**
     * Set only by init and never reset, so any later init call is a no-op for the whole process.
     */
    private static boolean isGSInit = false; // GS SDK是否已初始化

    /**
     * Channel and debug flag are set on GsConfig before GsManager.init, so the SDK already has
     * them when it starts.
     */
    public static void init(Application application, String channel){
        if(isGSInit) return; // 已初始化
        // 传入渠道信息
        GsConfig.setInstallChannel(channel);
        GsConfig.setDebugEnable(AndroidUtils.isDebug()); // 设置是否打开调试
        // 初始化GS SDK
        GsManager.getInstance().init(application);

        // Set only after the SDK init call returns; if that call throws, the flag stays false and
        // a later init tries again.
        isGSInit = true;
    }

    /**
     * 自定义事件统计
     * @param eventKey      必填
     * @param params        可选，允许为Null
     */
    public static void trackCustomEvent(String eventKey, JSONObject params){
        // Checks run in order: empty key, local init flag, then the separate MGUserUtils switch.
        // Any failed check drops the event with no log line.
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        // Both switches must be on. isGSInit covers this class's init; getGSSdkInitStatus is read
        // from MGUserUtils and can be off even after init.
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onEvent(eventKey, params);

        // log显示
        showLog(eventKey, params);
    }

    /**
     * 自定义事件统计
     * @param eventKey      必填
     */
    public static void trackCustomEvent(String eventKey){
        // Same gate as the overload that takes params; showLog gets null, so only the key is
        // logged.
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onEvent(eventKey);

        // log显示
        showLog(eventKey, null);
    }


    /**
     * 自定义事件 - 事件开始
     * @param eventKey      必填
     */
    public static void trackCustomEventBegin(String eventKey){
        // Begin and end calls pass the same key to the SDK's onBeginEvent and onEndEvent, which
        // pair them up as one timed event.
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onBeginEvent(eventKey);

        // log显示
        showLog("Time-Begin: " + eventKey, null);
    }

    /**
     * 自定义事件 - 事件结束
     * @param eventKey      必填
     */
    public static void trackCustomEventEnd(String eventKey){
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onEndEvent(eventKey);

        // log显示
        showLog("Time-End: " + eventKey, null);
    }

    /**
     * 自定义事件 - 事件开始
     * @param eventKey      必填
     * @param params        可选，允许为Null
     */
    public static void trackCustomEventBegin(String eventKey, JSONObject params){
        // params go to the SDK only; the log line shows just the "Time-Begin: " prefix and the
        // key.
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onBeginEvent(eventKey, params);

        // log显示
        showLog("Time-Begin: " + eventKey, null);
    }

    /**
     * 自定义事件 - 事件结束
     * @param eventKey      必填
     * @param params        可选，允许为Null
     */
    public static void trackCustomEventEnd(String eventKey, JSONObject params){
        // As with begin, params reach onEndEvent but are left out of the log line.
        if(StringUtils.isNull(eventKey)) return;

        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // 调用GS事件上报
        GsManager.getInstance().onEndEvent(eventKey, params);

        // log显示
        showLog("Time-End: " + eventKey, null);
    }

    /**
     * 注册来源（微信）
     */
    public static void putRegisterSourceWx(){
        // Writes happen only while no user is logged in; once a user is logged in, the stored
        // value is left unchanged.
        if(MGUserUtils.isUserLogin()) return; // 用户已登录
        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;
        // getRegisterSourceWx reads back this same "registerSource" key.
        MgDataManager.put("registerSource", "formWeChat"); // 从微信吊起应用注册
    }
    public static String getRegisterSourceWx(){
        // Returns "" when either switch is off; otherwise the stored value goes through
        // StringUtils.handlerString.
        if(!isGSInit) return "";
        if(!MGUserUtils.getGSSdkInitStatus()) return "";
        return StringUtils.handlerString(MgDataManager.get("registerSource"));
    }

    /**
     * 注册设备
     */
    public static void putLoginRegisterDevice(String registerDevice){
        // Called from deviceRecordOnService's callbacks, so those results are dropped too if a
        // user is logged in by the time the response arrives.
        if(MGUserUtils.isUserLogin()) return; // 用户已登录
        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;

        MgDataManager.put("loginRegisterDevice", registerDevice);
    }
    public static String getLoginRegisterDevice(boolean isMemory){
        // isMemory is handed straight to MgDataManager.get. Returns "unknown" when a switch is off
        // or nothing is stored yet.
        if(!isGSInit) return "unknown";
        if(!MGUserUtils.getGSSdkInitStatus()) return "unknown";

        String registerDevice = MgDataManager.get("loginRegisterDevice", isMemory);
        return StringUtils.isNull(registerDevice) ? "unknown" : registerDevice;
    }

    /**
     * 登录注册来源
     */
    public static void putLoginRegisterSource(String registerSource){
        // Same login and switch gates as the other setters, so a source set after login is
        // ignored.
        if(MGUserUtils.isUserLogin()) return; // 用户已登录
        if(!isGSInit) return;
        if(!MGUserUtils.getGSSdkInitStatus()) return;

        MgDataManager.put("loginRegisterSource", registerSource);
    }
    public static String getLoginRegisterSource(boolean isMemory){
        // Falls back to "other", both when a switch is off and when the stored value is empty.
        if(!isGSInit) return "other";
        if(!MGUserUtils.getGSSdkInitStatus()) return "other";

        String registerSource = MgDataManager.get("loginRegisterSource", isMemory);
        return StringUtils.isNull(registerSource) ? "other" : registerSource;
    }

    /**
     * 设备请求
     */
    public static void deviceRecordOnService(final boolean needHandlerResult){
        // If the Android ID is empty, it falls back to the MD5 of the user's mobile joined with
        // the current millis. For example, mobile "m" at 1000 ms hashes "m1000". This fallback
        // changes on every call.
        String androidId = AndroidUtils.getAndroidId(); // android ID
        if(StringUtils.isNull(androidId)) androidId = MD5Utils.getMD5(MGUserUtils.getUserMobile() + System.currentTimeMillis());

        // The same id fills both constructor arguments of DevicePointPostBean. RxUtil.rxScheduler
        // sets the threading, and results arrive in the subscriber callbacks below.
        Api.getUserApi().postDevicePoint(
                new DevicePointPostBean(androidId, androidId))
                .compose(RxUtil.<ResponseData>rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(){
                    @Override
                    public void onNext(ResponseData response) {
                        // With needHandlerResult false the response is ignored, so the call only
                        // records the device on the server.
                        if(needHandlerResult){
                            int regStatus = response.CheckResult;
                            // CheckResult -1, 0 and 1 map to "unknown", "new" and "old". Any other
                            // value stores nothing, and the earlier label, if any, stays.
                            switch (regStatus){
                                case -1: // 获取失败
                                    GeTuiStatisticsUtils.putLoginRegisterDevice("unknown");
                                    break;
                                case 0: // 第一次注册
                                    GeTuiStatisticsUtils.putLoginRegisterDevice("new");
                                    break;
                                case 1: // 非首次注册
                                    GeTuiStatisticsUtils.putLoginRegisterDevice("old");
                                    break;
                            }
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // Network failures and other errors both store "failToGet". This differs
                        // from the "unknown" that getLoginRegisterDevice returns when nothing has
                        // been stored.
                        if(needHandlerResult)
                            GeTuiStatisticsUtils.putLoginRegisterDevice("failToGet");
                    }

                    @Override
                    protected void onException(Throwable ce, int code) {
                        if(needHandlerResult)
                            GeTuiStatisticsUtils.putLoginRegisterDevice("failToGet");
                    }
                });
    }

    /**
     * Returns a fresh builder. The two-argument overload instead returns a finished JSONObject
     * holding the one key/value pair, e.g. ("from", "home").
     */
    public static GeTuiEventParamsConfig createParams(){
        return GeTuiEventParamsConfig.create();
    }
    public static JSONObject createParams(@NonNull String key, @NonNull String value) {
        return GeTuiEventParamsConfig.create()
                .put(key, value)
                .getParamsValue();
    }

    /**
     * 显示开发日志
     */
    public static void showLog(String eventKey, JSONObject params){
        if("debug".equals("release") || "prerelease".equals("release")){
            StringBuilder builder = new StringBuilder();
            // json格式转字符串参数
            if(params != null){
                // Appends each entry as key=value plus a trailing space. A JSONException on one
                // key prints its stack trace and skips that pair only.
                for (Iterator<String> i = params.keys(); i.hasNext();) {
                    String key = i.next();
                    try {
                        builder.append(key)
                                .append("=")
                                .append(params.get(key))
                                .append(" ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String paramsTxt = builder.toString();
            // Adds the ", " separator only when some parameter text exists. Key "click" with {a:1}
            // logs "click, a=1 "; with null params it logs "click".
            paramsTxt = StringUtils.isNotNull(paramsTxt) ? ", " + paramsTxt : paramsTxt;
            // log打印
            Logger.i("GeTui-Mat", eventKey + paramsTxt);
        }
    }
}
