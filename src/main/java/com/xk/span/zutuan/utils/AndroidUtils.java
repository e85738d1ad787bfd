/*
 * Static helpers for process control, device identifiers, package and APK queries, APK
 * installation, activity state and media codec checks. Most identifier and package queries first
 * check SdkInitAndPrivacyHelp.hasPrivacyPermission and return an empty string, false or 0 when it
 * is not granted. The identifiers form a chain: getGuessLikeId calls getIMEI, which calls
 * getUtdid, which falls back to getAndroidId, with results cached in the "appCommonTab2" SpHelper
 * store. Running-process lists are fetched through ThirdSdkAspect's around advice, using
 * join-point static parts that the class initializer builds before any method runs.
 */
package com.xk.span.zutuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.ut.device.UTDevice;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AndroidUtils {

    private static String imei = null;
    /**
     * In-memory copy of the identifier getUtdid resolves. It is set only on the path that does not
     * find a stored value, so it can hold the "ffffffffffffffff" fallback, which is never written
     * to preferences.
     */
    private static String utdid = null;

    /**
     * Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TASK and then kills the current
     * process, so the activity comes up again in a new process. getLaunchIntentForPackage must
     * return a non-null intent for the current package for this to work.
     */
    public static void restartAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 退出程序
     * <p/>
     * 尽量使用此方法，以免乱报错
     */
    public static void exit() {
        // 退出友盟
        UmengUtils.onExit(MainApplication.getAppContext());
        // 清空存储的所有Activity
        MgActivityManager.getInstance().killAll();
        // The process is killed last because killAppProcess does not return normally. Any cleanup,
        // such as the analytics exit and clearing stored activities, must run before it.
        killAppProcess();
    }

    /**
     * 结束当前进程
     */
    public static void killAppProcess() {

        // If the reflective lookup fails, the list stays empty and only the current process is
        // killed below.
        List<ActivityManager.RunningAppProcessInfo> list = getAppProgressList();
        for (ActivityManager.RunningAppProcessInfo ai : list) {
            //选一个不是当前进程的进程全部杀死
            if (ai.pid != android.os.Process.myPid()) {
                // Other processes in the list are killed first, because killing the current pid
                // ends this loop.
                android.os.Process.killProcess(ai.pid);
            }
        }
        //传入当前进程杀死
        android.os.Process.killProcess(android.os.Process.myPid());
        // Killing our own pid normally ends execution before this point. System.exit(0) only runs
        // if the process is still alive.
        System.exit(0);
    }


    /**
     * Calls the deprecated ActivityManager.restartPackage on the app's own package name. Unlike
     * exit, it does not clear stored activities or end analytics first.
     */
    public static void kill2() {
        ActivityManager mActivityManager = (ActivityManager) MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.restartPackage(MainApplication.getAppContext().getPackageName());

    }

    /**
     * 返回设备制造码
     *
     * @return
     */
    public static String id() {
        // Builds a string of "35" followed by seven digits, one for each Build field, each digit
        // being the field's length mod 10. For example, a BOARD of length 7 adds "7" and a BRAND
        // of length 12 adds "2".
        String deviceName = "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = null;
        try {
            // Build.SERIAL is read through reflection. If the field cannot be read, or its value
            // is null, the catch block uses the literal "serial" instead, so the method always
            // returns a UUID string.
            serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();
            // Each int hashCode is widened to a long and used as one half of the UUID. The same
            // Build values and serial therefore always give the same UUID text.
            return new UUID(deviceName.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            serial = "serial";
            return new UUID(deviceName.hashCode(), serial.hashCode())
                    .toString();
        }
    }

    public static String getCurrentAppProgressName() {

        return MainApplication.getAppContext().getPackageName();

    }

    /*
     * 获取android_id
     */
    public static String getAndroidId() {

        // Without privacy permission this returns "". When the platform value is missing it
        // returns null, so callers must handle both empty and null.
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }
        // Checks the stored value first, so DeviceConfig is only asked once a value has not yet
        // been saved. After the first non-empty result, later calls read only preferences.
        SpHelper spHelper = SpHelper.create("appCommonTab2");
        String androidId = spHelper.getString("AndroidId");
        if (StringUtils.isNull(androidId)) {
            androidId = DeviceConfig.getAndroidId(MainApplication.getAppContext());
            if (StringUtils.isNull(androidId)) {
                return null;
            } else {
                // commit() writes synchronously, so the value is on disk before this method
                // returns.
                spHelper.putString("AndroidId", androidId).commit();

                Logger.w("setAndroidId " + androidId);

                return androidId;
            }
        } else {
            return androidId;
        }
    }

    /**
     * 获取imei标识
     *
     * @return
     */
    public static String getIMEI(Context context) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }
        // No IMEI is read; the result is exactly what getUtdid returns, apart from the permission
        // check.
        return getUtdid(context);
    }

    /**
     * 获取utdid
     *
     * @param context 上下文
     * @return UTDID
     */
    public static String getUtdid(Context context) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }

        // The in-memory cache is checked before preferences. After one call that misses
        // preferences, later calls in this process return the same value without touching storage.
        if (utdid != null) {
            return utdid;
        }

        SpHelper spHelper = SpHelper.create("appCommonTab2");
        String utdid_sp = spHelper.getString("getUtdid");
        // A stored value is returned without being copied into the static field, so each such call
        // reads preferences again.
        if (StringUtils.isNotNull(utdid_sp))
            return utdid_sp;

        // Takes the Android ID through getAndroidId, which has its own preference key. A non-empty
        // result is also stored under "getUtdid".
        utdid = getAndroidId();
        if (StringUtils.isNotNull(utdid)) {
            spHelper.putString("getUtdid", utdid).commit();
        } else {
            // When no Android ID is available, the fixed string is cached only in memory. A later
            // process start tries getAndroidId again.
            utdid = "ffffffffffffffff";
        }
        return utdid;

    }


    public static String getGuessLikeId(Context context) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }
        // The UTDevice lookup below only runs when getIMEI yields null or an empty string. Any
        // exception from it leaves the result as "".
        String guessId = getIMEI(context);

        if (TextUtils.isEmpty(guessId)) {
            guessId = "";
            try {
                guessId = UTDevice.getUtdid(context);
            } catch (Exception e) {
            }
        }

        return guessId;
    }

    /**
     * Same logic as the overload above, but uses the application context from MainApplication
     * instead of a caller-supplied one.
     */
    public static String getGuessLikeId() {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }
        String guessId = getIMEI(MainApplication.getAppContext());

        if (TextUtils.isEmpty(guessId)) {
            guessId = "";
            try {
                guessId = UTDevice.getUtdid(MainApplication.getAppContext());
            } catch (Exception e) {
            }
        }

        return guessId;
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public static String getOaid() {
        // Returns whatever initOAID last stored. Nothing is stored until the SDK callback has
        // delivered a non-empty OAID.
        SpHelper spHelper = SpHelper.create("appCommonTab2");
        return spHelper.getString("oaid");
    }

    /**
     * Starts the OAID SDK and returns at once; the result arrives later in OnSupport. Exceptions
     * thrown while starting are printed and swallowed, and the callback is not invoked.
     */
    public static void initOAID(Application context, CallBack callBack) {
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    // With no supplier, neither the callback nor storage is touched.
                    if (_supplier == null) {
                        return;
                    }

                    String getOaid = _supplier.getOAID();

                    // The callback receives the OAID even when it is null or empty, while storage
                    // below only accepts a non-empty value.
                    if (callBack != null) {
                        callBack.OnInitSuccess(getOaid);
                    }

                    if (StringUtils.isNotNull(getOaid))
                        SpHelper.create("appCommonTab2").putString("oaid", getOaid).commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The String returned by OnInitSuccess is ignored by initOAID.
     */
    public interface CallBack {
        String OnInitSuccess(String oaid);
    }

    /*
    注意获取列表需要权限QUERY_ALL_PACKAGES
     */
    @Deprecated
    public static boolean isAppInstalled(Context context, String packageName) {

        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return false;
        }

        if (context == null) {
            return false;
        }

        // Scans every installed package for an exact name match; a null packageName matches
        // nothing. Without package visibility the list can be partial, as the comment above notes.
        final List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : packageInfos) {
            if (TextUtils.equals(packageName, p.packageName))
                return true;
        }
        return false;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return false;
        }
        // A null or empty name is rejected before the package manager is asked.
        if (packageName == null || packageName.isEmpty())
            return false;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package. That exception
            // is printed, packageInfo stays null, and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean checkAppInstalled(Context context, Intent uriIntent) {
        // Has no privacy check. MATCH_DEFAULT_ONLY limits results to activities that accept
        // CATEGORY_DEFAULT, so the result is true only if an implicit start of this intent could
        // resolve.
        List<ResolveInfo> gpsList = context.getPackageManager().queryIntentActivities(uriIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return gpsList.size() > 0;
    }

    /**
     * 根据包名打开应用
     *
     * @param packageName
     */
    public static boolean launchIntentForPackage(Context context, String packageName) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is missing or has no launcher activity, and the
        // method reports false without starting anything.
        if (resolveIntent != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(resolveIntent);
            return true;
        }
        return false;
    }

    public static String getCurrentProcessNameByActivityThread() {

        String processName = null;
        try {
            // Reads ActivityThread.currentProcessName through reflection, without initializing the
            // class. Any Throwable, or a non-String result, leaves processName null.
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static boolean isApkCanInstall(Context context, String filePath) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // getPackageArchiveInfo parses the file at filePath. A null result means it could
                // not be read as an APK, so the file is reported as not installable.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                return packageInfo != null;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getApkVersionCode(Context context, String filePath) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return 0;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

                // From Android P, getLongVersionCode returns the full long version code. Before P,
                // the int versionCode is widened. A missing or unparsable file gives 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return packageInfo != null ? packageInfo.getLongVersionCode() : 0;
                } else {
                    return packageInfo != null ? packageInfo.versionCode : 0;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Installs the APK at filePath: checks that it exists, validates it with isApkCanInstall,
     * builds a view intent on a provider URI, and on Android O and later may send the user to the
     * unknown-sources settings instead of installing. Every failure path shows a toast and returns
     * without throwing.
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showToast("安装文件不存在!");
            return;
        }

        // isApkCanInstall also returns false without privacy permission, so in that case this path
        // shows the failure toast too.
        if (!AndroidUtils.isApkCanInstall(context, filePath)) {
            ToastUtils.showToast("安装失败!");
            // deleteOnExit only marks the file for deletion when the VM exits normally; it is not
            // removed now.
            file.deleteOnExit();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // UrlReplace.getFileProvider supplies the content URI for the file, and the type marks
            // it as an APK for the installer.
            intent.setDataAndType(UrlReplace.getFileProvider(context, filePath), "application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the installer needs this flag to read the provider URI passed in
                // the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // canRequestPackageInstalls reports whether this app may start package
                    // installs. When it may not, the path and MD5 are saved and no install intent
                    // is sent on this call.
                    boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        // 1、保存安装信息
                        SpHelper.create("interval")
                                .putString("apkFilePath", filePath)
                                .putString("apkFileMd5", MD5Utils.getMD5(new File(filePath)))
                                .apply();

                        // Sets the static flag on BaseXswActivity to 2 before the user leaves for
                        // the settings screen.
                        BaseXswActivity.needRegisterInstallReceiver = 2;

                        //2、跳转设置页面
                        startInstallPermissionSettingActivity(context);
                        return;
                    }

                    // With the install permission present, any pending path saved earlier is
                    // removed before installing.
                    SpHelper.create("interval").remove("apkFilePath").apply();
                }
            }

            // NEW_TASK lets a non-Activity context start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("安装失败!");
            e.printStackTrace();
        }
    }

    /**
     * Opens the unknown-sources settings page for the package named by getAppPageName, not for
     * context's own package name.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context) {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getAppPageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从一个资源ID中构建 Uri
     */
    public static Uri resourceIdToUri(Context context, int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + context.getPackageName()
                + "/" + id);
    }

    /**
     * activity 正在被销毁或者已经销毁
     *
     * @param activity
     * @return
     */
    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished, so callers can use this as a single guard before
        // touching UI.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }

        return false;
    }

    /**
     * activity 正在被销毁或者已经销毁
     *
     * @param context
     * @return
     */
    public static boolean isActivityFinished(Context context) {
        // Any context that is not an Activity, including null, is reported as finished.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return true;
    }


    /**
     * 检查应用是否正在运行
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isRunningMG(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // 进程列表经由切面获取
            JoinPoint joinPoint = Factory.makeJP(runningProcessesMgJp, null, activityManager);

            // The process list comes from ThirdSdkAspect's around advice, which receives the
            // manager and the join point wrapped in a closure. The list it returns is what is
            // scanned.
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = (List<ActivityManager.RunningAppProcessInfo>) ThirdSdkAspect.aspectOf().aroundcallMethodGetRunningProgress(new RunningProcessesClosureMG(new Object[]{activityManager, joinPoint}).linkClosureAndJoinPoint(16));
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                // The comparison uses the fixed package name as the receiver, so a null
                // processName in the list is safe here.
                if ("com.xk.span.zutuan".equals(info.processName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static part for isRunningMG's join point. It is set in initJoinPoints from the static
     * initializer, so it is ready before any method call.
     */
    private static JoinPoint.StaticPart runningProcessesMgJp;

    /**
     * Makes the platform getRunningAppProcesses call on the given manager; the join point argument
     * is not read here.
     */
    static final List aroundGetRunningProcessesMG(ActivityManager mg, JoinPoint pjp) {
        return mg.getRunningAppProcesses();
    }

    /**
     * 检查应用是否正在运行
     *
     * @param context
     * @param packageName
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isRunning(Context context, String packageName) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            JoinPoint joinPoint = Factory.makeJP(runningProcessesCheckJp, null, activityManager);

            // Uses the same aspect route as isRunningMG, with its own closure type and static
            // part.
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = (List<ActivityManager.RunningAppProcessInfo>) ThirdSdkAspect.aspectOf().aroundcallMethodGetRunningProgress(new RunningProcessesClosureCheck(new Object[]{activityManager, joinPoint}).linkClosureAndJoinPoint(16));


            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                // Calls equals on the list entry's processName, so a null process name throws.
                // Every Throwable goes to the catch, where rethrow passes it on unchanged.
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            throw rethrow(t);
        }

    }

    private static JoinPoint.StaticPart runningProcessesCheckJp;

    static final List aroundGetRunningProcessesCheck(ActivityManager check, JoinPoint pjp) {
        return check.getRunningAppProcesses();
    }


    /**
     * 获取h265硬解码器是否支持
     *
     * @return
     */
    public static boolean isH265HWDecoderSupport() {
        // Before Lollipop, mc stays a zero-length array, the loop does not run, and the result is
        // false.
        MediaCodecList mediaCodecList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        }
        MediaCodecInfo[] mc = new MediaCodecInfo[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mc = mediaCodecList.getCodecInfos();
        }
        for (int i = 0; i < mc.length; i++) {
            if (mc[i].isEncoder()) {
                continue;
            }

            MediaCodecInfo mcInfo = mc[i];
            // Only decoders are considered. The match on "hevc" is case-sensitive, and a codec
            // counts only if isSWCodec does not mark it as software.
            if (mcInfo.getName().contains("hevc") && !isSWCodec(mcInfo.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取当前APP的主进程名
     */
    public static String getMainProcessName(Context context) {
        try {
            // 未获得隐私授权时不读取敏感数据
            if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
                return "";
            }
            String packName = context.getPackageName();
            // Returns the manifest processName from ApplicationInfo. It is "" without privacy
            // permission or when the package lookup fails.
            String processName = context.getPackageManager().getApplicationInfo(packName, 0).processName;
            return processName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 是否是主进程
    public static boolean isMainProcess(Context context) {
        // Both checks run through isPidOfProcessName, including its privacy check, so without
        // permission this reports false.
        return isPidOfProcessName(context);
    }

    // 是否是主进程
    public static boolean isPidOfProcessName(Context context) {
        // 未获得隐私授权时不读取敏感数据
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return false;
        }
        try {
            ActivityManager processManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager service gives false before the aspect is involved.
            if (processManager == null) return false;
            JoinPoint joinPoint = Factory.makeJP(pidProcessNameJp, null, processManager);
            // Compares each entry's pid with our own pid and its name with the manifest process
            // name. Only both matches return true.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = (List<ActivityManager.RunningAppProcessInfo>) ThirdSdkAspect.aspectOf().aroundcallMethodGetRunningProgress(new RunningProcessesClosurePid(new Object[]{processManager, joinPoint}).linkClosureAndJoinPoint(16));
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Returns true only if the current pid belongs to the process with the app's main
                // process name.
                if (appProcess.pid == android.os.Process.myPid() && appProcess.processName.equals(context.getApplicationInfo().processName))
                    return true;
            }
        } catch (Exception e) {
        } catch (Throwable t) {
            // Ordinary Exceptions are caught by the previous clause and fall through to false.
            // Only other Throwables, such as Errors, reach here and are rethrown.
            throw rethrow(t);
        }
        return false;
    }

    private static JoinPoint.StaticPart pidProcessNameJp;

    static final List aroundGetRunningProcessesPid(ActivityManager pid, JoinPoint pjp) {
        return pid.getRunningAppProcesses();
    }


    /**
     * Treats a codec as software when its name starts with "OMX.google." or does not start with
     * "OMX." at all. For example, "OMX.google.hevc.decoder" and "c2.android.hevc.decoder" are
     * software, and "OMX.abc.video.decoder.hevc" is not.
     */
    private static boolean isSWCodec(String codecName) {
        if (codecName.startsWith("OMX.google.")) {
            return true;
        }
        if (!codecName.startsWith("OMX.")) {
            return true;
        }
        return false;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getAppProgressList() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // getRunningAppProcesses is called through reflection. On any of the caught failures,
            // the empty ArrayList created above is returned.
            Method method = am.getClass().getMethod("getRunningAppProcesses");
            method.setAccessible(true);
            list = (List<ActivityManager.RunningAppProcessInfo>) method.invoke(am);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isDebug() {
        return "debug".equals(SpHelper.create("api_address_type").getString("buildType", "release"))
                && "release".equals("debug");
    }

    public static boolean isPddAppInstall() {
        PackageManager packageManager = MainApplication.getAppContext().getPackageManager();
        try {
            // Any exception, including NameNotFoundException for an absent package, counts as not
            // installed. Unlike checkAppInstalled, there is no privacy check here.
            packageManager.getPackageInfo("com.xunmeng.pinduoduo", PackageManager.GET_GIDS);
            return true;
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * 打开浏览器
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        Uri content_url = Uri.parse(url);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // When no activity handles the URL directly, a chooser titled for browser selection is
        // shown. Its target is the same intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * Fixed literals, not read from PackageManager, so these do not follow the installed package's
     * actual name or version values.
     */
    public static String getAppPageName() {
        return "com.xk.span.zutuan";
    }

    public static String getAppVersion() {
        return "5.2.5";
    }

    public static int getAppVersionCode() {
        return 52501;
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without being declared. The
        // RuntimeException return type lets callers write "throw rethrow(t)", so their catch
        // blocks still end in a throw statement.
        throw (T) thrown;
    }

    static {
        // Runs when the class is initialized, so the three join-point static parts are set before
        // any of the running-process checks can read them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part describes a call to ActivityManager.getRunningAppProcesses returning
        // java.util.List. They differ only in the last argument to makeSJP, and each is assigned
        // to the field its method passes to Factory.makeJP.
        Factory factory = new Factory("AndroidUtils.java", AndroidUtils.class);
        runningProcessesMgJp = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "getRunningAppProcesses", "android.app.ActivityManager", "", "", "", "java.util.List"), 409);
        runningProcessesCheckJp = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "getRunningAppProcesses", "android.app.ActivityManager", "", "", "", "java.util.List"), 419);
        pidProcessNameJp = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "getRunningAppProcesses", "android.app.ActivityManager", "", "", "", "java.util.List"), 493);
    }

}
