/*
 * Replaces device and app identifiers that bundled SDKs and platform APIs would otherwise read,
 * using AspectJ pointcuts paired with around advice. Each empty pointcut method only names a join
 * point pattern. The advice method that refers to it decides what happens: return a fixed value
 * (empty string, empty array or list, "-1", false, true), hand the join point to PrivacyDataUtils
 * under a string key and a number, substitute AndroidUtils' current process name, or call
 * proceed() so the real method runs. Several advices pass the same key to PrivacyDataUtils, so
 * they share whatever it keeps for that key.
 */
package com.xk.span.zutuan.module.aop.aspect;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.xk.span.zutuan.module.aop.utils.PrivacyDataUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * The only fields are TAG and INSTANCE, so the advice methods keep no state of their own between
 * calls; anything remembered lives in PrivacyDataUtils or the other helpers.
 */
@Aspect
public class ThirdSdkAspect {
    /**
     * Used by nearly every Logger.e call here; the running-process advice passes the same literal
     * directly, so renaming TAG would split its output from the rest.
     */
    private static final String TAG = "MethodAspect7";
    /**
     * The single instance that the woven call sites reach through aspectOf(), as ajc generates it
     * for a singleton aspect; the sources are compiled as plain Java.
     */
    private static final ThirdSdkAspect INSTANCE = new ThirdSdkAspect();

    /**
     * Returns the same INSTANCE on every call, so all woven join points share one advice object.
     */
    public static ThirdSdkAspect aspectOf() {
        return INSTANCE;
    }
    /**
     * An execution pointcut weaves into the body of the named SDK method, so it applies to every
     * caller, while the call pointcuts below wrap only call sites inside code woven with this
     * aspect.
     */
    @Pointcut("execution(* com.umeng.commonsdk.statistics.common.DeviceConfig.checkPermission(..))")
    public void checkPermission(){}
    /**
     * The (..) pattern matches every overload whatever its parameters; advices that need one
     * particular overload check the argument count or the join point text themselves.
     */
    @Pointcut("call(*  android.net.wifi.WifiInfo.getBSSID(..))")
    public void getBSSID(){}
    @Pointcut("call(*  android.net.wifi.WifiInfo.getSSID(..))")
    public void getSSID(){}
    //wifi名称
    @Pointcut("call(*  android.net.NetworkInfo.getExtraInfo(..))")
    public void getExtraInfo(){}
    //wifi的mac
    @Pointcut("call(* java.net.NetworkInterface.getHardwareAddress(..))")
    public void getHardwareAddress(){}
    @Pointcut("call(* android.net.wifi.WifiInfo.getMacAddress(..))")
    public void getMacAddress(){}
    @Pointcut("call(* android.telephony.TelephonyManager.getSimOperator(..))")
    public void getSimOperator(){}
    @Pointcut("call(* android.telephony.TelephonyManager.getSimState(..))")
    public void getSimState(){}
    // 指定卡槽运营商的mcc mnc
    @Pointcut("call(* android.telephony.TelephonyManager.getNetworkOperatorForPhone(..))")
    public void getNetworkOperatorForPhone(){}
    // 运营商的mcc mnc
    @Pointcut("call(* android.telephony.TelephonyManager.getNetworkOperator(..))")
    public void getNetworkOperator(){}
    // 极光 SDK 取运营商的mcc mnc
    @Pointcut("call(* cn.jiguang.verifysdk.i.d.a(..))")
    public void getJiGuangNetworkOperatorForPhone(){}
    @Pointcut("call(* com.qq.e.comm.managers.status.DeviceStatus.getOperator(..))")
    public void getOperator(){}
    @Pointcut("call(* com.mob.tools.utils.DeviceHelper.getCarrier(..))")
    public void getCarrier(){}
    /**
     * Matches every Settings.Secure.getString call, whatever key is asked for; the advice lets
     * through every key that does not contain android_id.
     */
    @Pointcut("call(* android.provider.Settings.Secure.getString(..))")
    public void getString(){}
    @Pointcut("call(* android.provider.Settings.System.getString(..))")
    public void getSystemString(){}
    @Pointcut("execution(* com.umeng.commonsdk.statistics.common.DeviceConfig.getSerialNo(..))")
    public void GetSerialNo(){}
    @Pointcut("execution(* com.umeng.commonsdk.utils.UMUtils.getAppVersionCode(..))")
    public void getAppVersionCode(){}
    @Pointcut("execution(* com.umeng.commonsdk.utils.UMUtils.getAppVersionName(..))")
    public void getAppVersionName(){}
    @Pointcut("execution(* com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(..))")
    public void GetAndroidId(){}
    @Pointcut("execution(* cn.jiguang.f.h.b(..))")
    public void AroundcheckPermission(){}
    //正在运行进程
    @Pointcut("call(* android.app.ActivityManager.getRunningAppProcesses(..))")
    public void callMethodGetRunningProgress(){}
    // getAndroidId
    @Pointcut("execution(* cn.jiguang.verifysdk.f.e.b.a(Context))")
    public void callMethodGetverifysdkAndroidId(){}
    // getInstallPackages
    @Pointcut("execution(* com.getui.gtc.dim.c.a.w(..))")
    public void callMethodGetInstallPackages(){}
    // getInstallPackages
    @Pointcut("execution(* com.getui.gtc.dim.c.a.t(..))")
    public void callMethodgtcInstallPackages(){}
    // getCurrentProcessName
    @Pointcut("execution(* com.baichuan.nb_trade.utils.AlibcBizUtils.getProcessName(..))")
    public void callMethodGetProcessName(){}
    //  getCurProcessName
    @Pointcut("execution(* com.alibaba.analytics.a.a.getCurProcessName(..))")
    public void callMethodAnalyticsGetCurrentProcessName(){}
    //  getProcessName
    @Pointcut("execution(* android.taobao.windvane.util.CommonUtils.getProcessName(..))")
    public void callMethodTaobaoGetCurrentProcessName(){}
    // getProcessName
    @Pointcut("execution(* com.qq.e.comm.util.SystemUtil.getProcessName(..))")
    public void callMethodGetGDTProcessName(){}
    //  getCurrentProcessName
    @Pointcut("execution(* com.alibaba.wireless.security.framework.utils.f.a(..))")
    public void callMethodWirelessGetCurrentProcessName(){}
    //  callMethodStartupStatsCommitterrGetCurrentProcessName2
    @Pointcut("execution(* org.chromium.base.StartupStatsCommitter.serializeStartupStats(Context))")
    public void callMethodStartupStatsCommitterrGetCurrentProcessName2(){}
    //  alibclinkpartner smartlink util
    @Pointcut("execution(* com.alibaba.alibclinkpartner.smartlink.util.a.a(..))")
    public void callMethodBytedanceCommitterrGetCurrentProcessName2(){}
    //  callMethodDownloaderGetCurrentProcessName2
    @Pointcut("execution(* com.ss.android.socialbase.downloader.i.f.d(Context))")
    public void callMethodDownloaderGetCurrentProcessName2(){}
    //  callMethodAdsGetDefaultResolvePkg
    @Pointcut("execution(* com.mob.tools.utils.DeviceHelper.getDefaultResolvePkg(..))")
    public void  callMethod(){}
    //  callMethodGetResolvePkgs
    @Pointcut("execution(* com.mob.tools.utils.DeviceHelper.getResolvePkgs(..))")
    public void  callMethod2(){}
    //  aliGetLocalIPAddress
    @Pointcut("execution(* com.ali.auth.third.core.util.CommonUtils.getLocalIPAddress(..))")
    public void  callMethod3(){}
    // audit  getSimState
    @Pointcut("execution(* ms.bd.c.Pgl.n.a(..))")
    public void  callMethodPglSim(){}
    // audit  getSimState
    @Pointcut("execution(* com.cmic.sso.sdk.h.t.d(..))")
    public void  callMethodcmicSim(){}
    // getInstallAppList
    @Pointcut("execution(* com.alibaba.alibclinkpartner.smartlink.manager.ALSLAppCheckManager.getInstallAppList(..))")
    public void callMethodalibclinkpartner() {}
    /**
     * 拦截READ_PHONE_STATE权限检查，直接返回无权限
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("checkPermission()")
    public Object aroundCheckPermission(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        Object[] args = point.getArgs();
        // The permission name is expected as the second argument; with one or zero arguments
        // nothing is compared and the real check runs.
        if (args.length > 1) {
            // Only READ_PHONE_STATE is denied: the advice returns Boolean false without running
            // the SDK's own check, and any other permission, for example ACCESS_NETWORK_STATE,
            // falls through to proceed().
            if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, (String) args[1])) {
                return false;
            }
        }
        return  point.proceed();
    }
    /**
     * 已连接设备的mac
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getBSSID()")
    public Object aroundGetBSSID(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // PrivacyDataUtils receives the join point itself plus the key BSSID and the number
        // 1,800,000 (30 × 60 × 1000); whether the real getBSSID runs is decided there, not here.
        return PrivacyDataUtils.getDataString(point,"BSSID",30*60*1000);
    }
    /**
     * wifi名称
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getSSID()")
    public Object aroundGetSSID(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Same pattern with key SSID and the same 1,800,000, so both Wi-Fi values are handled with
        // identical numbers.
        return  PrivacyDataUtils.getDataString(point,"SSID",30*60*1000);
    }
    /**
     * wifi网络名称
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getExtraInfo()")
    public Object aroundExtraInfo(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Here the number is 1 × 100 × 60 = 6,000, far smaller than the 1,800,000 used for BSSID
        // and SSID.
        return PrivacyDataUtils.getDataString(point,"getExtraInfo",1*100*60);
    }
    /**
     * 获取网卡硬件地址
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getHardwareAddress()")
    public Object aroundGetHardwareAddress(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Returns a zero-length array instead of calling the real method, so every intercepted
        // caller gets no address bytes and the interface is never queried.
        return new byte[0];
    }
    /**
     * wifi的mac地址
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getMacAddress()")
    public Object aroundGetMacAddress(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Empty string for every call; the real WifiInfo method is never invoked.
        return "";
    }
    /**
     * 获取运营商名称
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getCarrier()")
    public Object aroundGettCarrier(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The string "-1" rather than an empty one, for every getCarrier execution.
        return "-1";
    }
    /**
     * 获取SIM卡状态
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getSimState()")
    public Object aroundGetSimStSdate(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Uses getDataInt rather than getDataString because TelephonyManager.getSimState returns
        // an int; the key SimState is used only here.
        return PrivacyDataUtils.getDataInt(point,"SimState",1*100*60);
    }
    /**
     * 获取sim卡 mcc mnc
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getSimOperator()")
    public Object aroundGetSimOperator(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // getSimOperator, getOperator, getNetworkOperator and the two-argument JiGuang method all
        // pass the key getNetworkOperatorForPhone, so they share whatever PrivacyDataUtils keeps
        // under it, although their numbers differ (6,000 here).
        return PrivacyDataUtils.getDataString(point,"getNetworkOperatorForPhone",1*100*60);
    }
    /**
     * 获取sim卡 mcc mnc
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getOperator()")
    public Object aroundGetOperator(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Same shared key, but the number is 5 × 1000 × 60 = 300,000.
        return PrivacyDataUtils.getDataString(point,"getNetworkOperatorForPhone",5*1000*60);
    }
    /**
     * 获取sim卡 mcc mnc
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getNetworkOperator()")
    public Object aroundGetNetworkOperator(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return PrivacyDataUtils.getDataString(point,"getNetworkOperatorForPhone",1*100*60);
    }
    /**
     * 获取sim卡 mcc mnc
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getNetworkOperatorForPhone()")
    public Object aroundGetNetworkOperatorForPhone(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        Object[] args = point.getArgs();
        // Appends the first argument, the phone index, to the key: index 1 gives
        // getNetworkOperatorForPhone1, which is distinct from the un-suffixed key shared by the
        // other operator advices.
        return PrivacyDataUtils.getDataString(point,"getNetworkOperatorForPhone" + args[0],1*100*60);
    }
    /**
     * 获取sim卡 mcc mnc
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getJiGuangNetworkOperatorForPhone()")
    public Object aroundJiGuangNetworkOperatorForPhone(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Compares the join point's full text, so only the overload taking (Context, String) and
        // returning String is redirected; any other overload of d.a, or a changed signature,
        // proceeds to the real method.
        if ("call(String cn.jiguang.verifysdk.i.d.a(Context, String))".equals(point.toString())) {
            return PrivacyDataUtils.getDataString(point,"getNetworkOperatorForPhone",1*100*60);
        }
        return point.proceed();
    }
    /**
     * 获取androidId
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getString()")
    public Object aroundGetString(ProceedingJoinPoint point) throws Throwable {
        Object[] args = point.getArgs();
        // Settings.Secure.getString takes a ContentResolver and a setting name, so args[1] is the
        // name being read.
        String str=point.toString()+"#"+ point.getSignature().getName()+" args "+args[1];
        Logger.e(TAG, "around->" + str);
        // indexOf >= 0 is a substring test, so any name containing android_id is caught; the
        // number passed is Long.MAX_VALUE, the largest used in this class.
        if (args != null && args[1].toString().indexOf("android_id") >= 0) {
            Logger.i("调用获取androidId");
            return  PrivacyDataUtils.getDataString(point,"AndroidId",Long.MAX_VALUE);
        } else {
            // Every other setting name is read for real.
            return point.proceed();
        }
    }
    /**
     * 获取androidId
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getSystemString()")
    public Object aroundGetSystemString(ProceedingJoinPoint point) throws Throwable {
        Object[] args = point.getArgs();
        String str=point.toString()+"#"+ point.getSignature().getName()+" args "+args[1];
        Logger.e(TAG, "around->" + str);
        // Same filter as the Secure variant, with the same AndroidId key, so both routes share
        // what PrivacyDataUtils keeps for it.
        if (args != null && args[1].toString().indexOf("android_id") >= 0) {
            Logger.i("调用获取androidId");
            return  PrivacyDataUtils.getDataString(point,"AndroidId",Long.MAX_VALUE);
        } else {
            return point.proceed();
        }
    }
    /**
     * 设备序列号
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("GetSerialNo()")
    public String aroundGetSerialNo(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The SDK's serial-number method body never runs; every caller gets an empty string.
        return "" ;
    }
    /**
     * 获取app版本号
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getAppVersionCode()")
    public Object aroundcallMethodGetAppVersionCode(ProceedingJoinPoint point) throws Throwable {
        // Until hasPrivacyPermission() reports true, the real UMUtils method is skipped and the
        // fixed int 52501 is returned boxed; once it is true, every later call reads the real
        // value.
        if (SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return point.proceed();
        } else {
            return 52501;
        }
    }
    /**
     * 获取app版本名称
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("getAppVersionName()")
    public Object aroundcallMethodGetAppVersionName(ProceedingJoinPoint point) throws Throwable {
        // Paired with the version-code advice: the same switch, returning the fixed string 5.2.5
        // until it is true.
        if (SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return point.proceed();
        } else {
            return "5.2.5";
        }
    }

    /**
     * 获取正在运行程序
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("callMethodGetRunningProgress()")
    public Object aroundcallMethodGetRunningProgress(ProceedingJoinPoint point) throws Throwable {
        String str = " 正在运行进程" + point.toString() + "#" + point.getSignature().getName();
        Logger.e("MethodAspect7", "around->" + str);
        // Returns a new empty list each time, so woven callers iterating the result see no
        // processes; unlike the version advices, nothing here checks privacy consent.
        return new ArrayList();
    }
    /**
     * GetAndroidId
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("GetAndroidId()")
    public String aroundGetAndroidId(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Both this DeviceConfig.getAndroidId execution and the verify SDK method delegate to
        // PrivacyDataUtils.getAndroidId, not to the AndroidId key path used by the Settings
        // advices.
        return PrivacyDataUtils.getAndroidId(point);
    }
    /**
     * cn.jiguang.f.h.b 直接返回空字符串
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("AroundcheckPermission()")
    public String aroundAroundcheckPermission(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Every execution of cn.jiguang.f.h.b returns an empty string, whatever its arguments.
        return "";
    }
    /**
     * verifysdk 获取androidId
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("callMethodGetverifysdkAndroidId()")
    public Object aroundcallMethodGetverifysdkAndroidId(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return PrivacyDataUtils.getAndroidId(point);
    }
    /**
     * 推送获取已安装的app列表
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("callMethodGetInstallPackages()")
    public Object aroundcallMethodGetInstallPackages(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The two push SDK methods w and t are both answered by the same
        // PrivacyDataUtils.getInstallPackages call; their own bodies never run.
        return PrivacyDataUtils.getInstallPackages(point);
    }
    /**
     * 电商百川 获取进程名称
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("callMethodGetProcessName()")
    public Object aroundcallMethodGetProcessName(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The SDK method body is skipped; the name comes from AndroidUtils, the same helper used
        // by the GDT, Analytics, Taobao, downloader and Chromium process-name advices.
        return AndroidUtils.getCurrentAppProgressName();
    }
    //  getGetProcessName
    @Around("callMethodGetGDTProcessName()")
    public Object aroundcallMethodGetGDTProcessName(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());

        // SystemUtil.getProcessName is answered the same way, with no proceed().
        return AndroidUtils.getCurrentAppProgressName();
    }
    // WirelessProcessName
    @Around("callMethodWirelessGetCurrentProcessName()")
    public Object aroundcallMethodWirelessGetCurrentProcessName(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The pointcut matches every overload named a in class f; only a one-argument call is
        // answered with the process name, and every other overload runs normally.
        if (point.getArgs().length == 1) {
            return AndroidUtils.getCurrentAppProgressName();
        } else {
            return point.proceed();
        }
    }
    // AnalyticsProcessName
    @Around("callMethodAnalyticsGetCurrentProcessName()")
    public Object aroundcallMethodAnalyticsGetCurrentProcessName(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());

        return  AndroidUtils.getCurrentAppProgressName();
    }

    //  TaobaoProcessName
    @Around("callMethodTaobaoGetCurrentProcessName()")
    public Object aroundcallMethodTaobaoGetCurrentProcessName(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());

        return  AndroidUtils.getCurrentAppProgressName();
    }

    //   DownloaderProcessName
    @Around("callMethodDownloaderGetCurrentProcessName2()")
    public Object aroundcallMethodDownloaderGetCurrentProcessName2(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return AndroidUtils.getCurrentAppProgressName();
    }

    //    StartupStatsCommitterrProcessName
    @Around("callMethodStartupStatsCommitterrGetCurrentProcessName2()")
    public Object aroundcallMethodStartupStatsCommitterrGetCurrentProcessName2(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return  AndroidUtils.getCurrentAppProgressName();
    }

    //   单个Context参数时直接返回true
    @Around("callMethodBytedanceCommitterrGetCurrentProcessName2()")
    public Object aroundcallMethodBytedanceCommitterrGetCurrentProcessName2(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        Object[] args = point.getArgs();
        // Answers Boolean true only for a single Context argument; any other overload of the same
        // a method, or a non-Context argument, proceeds.
        if (args.length == 1 && args[0] instanceof Context) {
            return  true;
        } else {
            return point.proceed();
        }
    }
    @Around("callMethodPglSim()")
    public Object aroundcallMethodPglSim(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // Both SIM audit hooks delegate to PrivacyDataUtils.getSimStatus with the join point,
        // which decides the returned value.
        return PrivacyDataUtils.getSimStatus(point);
    }
    @Around("callMethodcmicSim()")
    public Object aroundcallMethodcmicSim(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return PrivacyDataUtils.getSimStatus(point);
    }
    @Around("callMethodalibclinkpartner()")
    public Object aroundcallMethodalibclinkpartner(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        // The install list is built by PrivacyDataUtils.getAppList, a different helper from the
        // getInstallPackages used for the push SDK.
        return PrivacyDataUtils.getAppList(point);
    }
    /**
     * 推送获取已安装的app列表  推送
     *
     * @param point
     * @return
     * @throws Throwable
     */
    @Around("callMethodgtcInstallPackages()")
    public Object aroundcallMethodgtcInstallPackages(ProceedingJoinPoint point) throws Throwable {
        Logger.e(TAG, "around->" + point.toString() + "#" + point.getSignature().getName());
        return PrivacyDataUtils.getInstallPackages(point);
    }

    /**
     * Runs in addition to aroundMethodCall on the same getDefaultResolvePkg pointcut; it only logs
     * and cannot change the returned value.
     */
    @After("callMethod()")
    public void beforeMethodCall(JoinPoint joinPoint) {
        String str = "After" + "->"+joinPoint.toString() + "#" +
                joinPoint.getSignature().getName();
        Logger.e(TAG, str);
    }

    @Around("callMethod()")
    public Object aroundMethodCall(ProceedingJoinPoint joinPoint) throws Throwable {
        String str = "around" + "->"+joinPoint.toString() + "#" + joinPoint.getSignature().getName();
        Logger.e(TAG, str);
        Logger.e(TAG, "around proceed"+"->");
        // Never calls proceed(), so the real getDefaultResolvePkg body does not run and callers
        // always receive an empty string.
        return "";
    }
    @Around("callMethod2()")
    public Object aroundMethodCall2(ProceedingJoinPoint point) throws Throwable {
        String str = "around" + "->"+point.toString() + "#" + point.getSignature().getName();
        Logger.e(TAG, str);
        // getResolvePkgs is likewise replaced wholesale by an empty string.
        return "" ;
    }
    @Around("callMethod3()")
    public Object aroundMethodCall3(ProceedingJoinPoint joinPoint) throws Throwable {
        String str = "around" + "->"+joinPoint.toString() + "#" + joinPoint.getSignature().getName();
        Logger.e(TAG, str);
        // Asks MgMatCommonManager for its network info with a null argument and answers with that
        // bean's ip field instead of running the SDK's own lookup; when no bean comes back, the
        // result is an empty string.
        MgMatNetInfoBean info = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
        if (info != null) {
            return  info.ip;
        } else {
            return "";
        }
    }
}
