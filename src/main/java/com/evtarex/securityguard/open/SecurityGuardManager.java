/*
 * A process-wide singleton that starts the native security library and hands out its feature
 * components. getInstance runs init under a lock until one init succeeds: init stores the
 * application Context, picks a library folder, derives an "app_<apk time>" subfolder and clears
 * older ones, and gathers package, version, OS release and process name. It then passes all of
 * this to a native command, and only a zero result marks the manager as initialized. The process
 * list is fetched through an AspectJ join point so ThirdSdkAspect can wrap the call. getComponent
 * lazily builds one of six component types and keeps it in a static cache.
 */
package com.evtarex.securityguard.open;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evtarex.securityguard.adapter.JNICLibrary;
import com.evtarex.securityguard.open.dynamicdataencrypt.DynamicDataEncryptComponent;
import com.evtarex.securityguard.open.dynamicdatastore.DynamicDataStoreComponent;
import com.evtarex.securityguard.open.safeToken.SafeTokenComponent;
import com.evtarex.securityguard.open.staticdataencrypt.StaticDataEncryptComponent;
import com.evtarex.securityguard.open.staticdatastore.StaticDataStoreComponent;
import com.evtarex.securityguard.open.unifiedsecurity.UnifiedSecurityComponent;
import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *<p><b>SG安全保护管理类</b></p>
 */
public class SecurityGuardManager {
    /**
     * 自定义 lib 库路径
     */
    private static final int FLAG_CUSTOM_NATIVELIB_PATH = 4;

    /**
     * getRunningAppProcesses 调用的连接点
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static SecurityGuardManager sInstance      = null;

    /**
     * 初始化变量
     */
    private static volatile boolean sInited            = false;

    /**
     * 用于证明调用方的合法身份
     */
    private String mAuthCode                           = "";

    /**
     * 注册context
     */
    private Context mContext;

    /**
     * 算法文件保存路径
     */
    private File mSGLibPath;

    /**
     * 构造函数
     */
    private SecurityGuardManager() {
    }

    static {
        // The join point static part must exist before init builds a join point from it, so it is
        // created when the class loads.
        ajc$preClinit();
    }

    // 生成 ActivityManager.getRunningAppProcesses 调用的切面连接点
    private static void ajc$preClinit() {
        // Describes the call site as a public call of ActivityManager.getRunningAppProcesses
        // returning java.util.List, for use by the aspect.
        Factory factory = new Factory("SourceFile", SecurityGuardManager.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getRunningAppProcesses",
                "android.app.ActivityManager", "", "", "", "java.util.List"), 32);
    }

    /**
     * 获得context信息
     *
     * @return Context 返回注册的context
     */
    public static Context getContext() {
        // Requires a prior getInstance call, since sInstance is null until then.
        return sInstance.mContext;
    }

    /**
     * 获得SecurityGuard安全保护能力的管理类的单实例。
     *
     * @param context
     *            当前Activity或者Service的上下文。
     * @param authCode
     *            用于证明调用方合法身份的凭证。
     * @return SecurityGuardManager 返回单例
     * @throws SecException
     *             抛出初始化中的异常SecException。
     */
    public static SecurityGuardManager getInstance(Context context, String authCode) throws SecException {
        return getInstance(context, authCode, null);
    }

    /**
     * 获得SecurityGuard安全保护能力的管理类的单实例。
     *
     * @param context
     *            当前Activity或者Service的上下文。
     * @param authCode
     *            用于证明调用方合法身份的凭证。
     * @param f
     *            SDK内部用于保存库文件的路径。
     * @return SecurityGuardManager 返回单例
     * @throws SecException
     *             抛出初始化中的异常SecException。
     */
    public static SecurityGuardManager getInstance(Context context, String authCode, File f)
    throws SecException {
        // Double-checked on the volatile flag: only the first successful init sets sInited, so
        // after a failed init, which throws SecException, the next call runs init again on the
        // same instance.
        if (!sInited) {
            synchronized (lock) {
                if (!sInited) {
                    if (sInstance == null) {
                        sInstance = new SecurityGuardManager();
                    }
                    sInstance.init(context, authCode, f);
                }
            }
        }
        return sInstance;
    }

     /**
     * 获得SecurityGuard安全保护能力的管理类的单实例。
     *
     * @param context
     *            当前Activity或者Service的上下文。
     * @return SecurityGuardManager 返回单例
     * @throws SecException
     *             抛出初始化中的异常SecException。
     */
    public static SecurityGuardManager getInstance(Context context) throws SecException {
        // A null authCode leaves mAuthCode at its default empty string.
        return getInstance(context, null);
    }

    /************************************ 内部实现 ************************************/

    private void cleanOutdatedFile(File libPath, String curPath) {
        // Only sub-folders whose names start with "app_" and differ from curPath are removed;
        // anything else in libPath is left alone, and any error stops the cleanup silently.
        try {
            if (libPath != null && libPath.isDirectory()) {
                File[] dirs = libPath.listFiles();
                if (dirs != null && dirs.length > 0) {
                    for (File dir : dirs) {
                        if (dir.isDirectory()) {
                            if (dir.getName().startsWith("app_")) {
                                if (!dir.getName().equals(curPath)) {
                                    deleteDir(dir);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // 清理过期数据过程中出现异常，不处理
        }
    }

    /**
     * Deletes children depth-first, because File.delete only removes empty directories.
     */
    private void deleteDir(File err) {
        if (err.isDirectory()) {
            String[] children = err.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteDir(new File(err, children[i]));
                }
            }
        }
        err.delete();
    }

    /**
     * Builds the folder for the native files from the APK's last-modified time in seconds, so a
     * reinstalled or updated APK gets a new folder. Throws SecException when that time can't be
     * read, when mSGLibPath is missing, or when the folder can't be created.
     */
    private File getSGAppTimeDir(final Context context) throws SecException {
        String sourceDirLastModifyTime = null;

        if (context != null) {
            try {
                String apkPath = context.getApplicationInfo().sourceDir;
                if (apkPath != null) {
                    File apkFile = new File(apkPath);
                    if (apkFile.exists()) {
                        long lastModifyTime = apkFile.lastModified();
                        // Milliseconds are cut down to whole seconds; for example, 12345678 ms
                        // gives "12345" and the folder "app_12345".
                        sourceDirLastModifyTime = lastModifyTime/1000L +"";
                    }
                }
            } catch (Throwable e) {
                // 如果获取apk的修改时间异常，就报错
                throw new SecException(e, 115);
            }
        }

        // 开始检查是否能从apk获取修改时间
        if (sourceDirLastModifyTime == null) {
           throw new SecException(115);
        }

        // 生成实际存储so文件的文件夹路径名称
        if (mSGLibPath == null ||!mSGLibPath.exists()) {
            throw new SecException(109);
        }
        File timeDir = new File(mSGLibPath.getAbsolutePath(), "app_"+sourceDirLastModifyTime);
        if (! timeDir.exists()) {
            timeDir.mkdirs();
        }

        // The static flag limits cleanup to the first time a folder is found in this process, so
        // later folders are not swept again.
        if (isFirstCleanOldData && timeDir.exists()) {
            isFirstCleanOldData = false; // clean once
            cleanOutdatedFile(mSGLibPath, "app_"+sourceDirLastModifyTime);
        }

        // check time dir
        if (timeDir != null && timeDir.exists()) {
            return timeDir;
        }
        throw new SecException(114);
    }

    /**
     * Holds one component per requested class; it is shared by all callers and filled by
     * getComponent.
     */
    private static final Map<Class<?>, Object> componentCacheMap = new ConcurrentHashMap<Class<?>, Object>();

    private static Object lock = new Object();
    private static final Object interfaceLock = new Object();
    private static volatile boolean isFirstCleanOldData = true; // 第一次调用,移除过期文件夹

    /**
     * Must run inside getInstance's lock; sInited becomes true only at the end, when the native
     * command returns zero.
     */
    private void init(Context context, String authcode, File f) throws SecException {
        Date start = new Date();
        // context无效
        if (null == context) {
            throw new SecException(101);
        }

        this.mContext = context.getApplicationContext();

        int flag = 0;

        // A null or empty authcode keeps any earlier value of mAuthCode.
        if (authcode != null && !authcode.isEmpty()) {
            this.mAuthCode = authcode;
        }

        // 算法文件保存路径
        if (f == null || !f.exists()) {
            // file为空，或者不存在
            mSGLibPath = context.getDir("SGLib", Context.MODE_PRIVATE);
        } else {
            // The custom path is used only when the caller's folder already exists, and the flag
            // tells the native side about it.
            mSGLibPath = f;
            flag |= FLAG_CUSTOM_NATIVELIB_PATH;
        }
        // mSGLibPath is replaced by its time-stamped sub-folder, which is the path handed to the
        // native command.
        mSGLibPath = getSGAppTimeDir(context);

        // 获取包名
        int pid = 0;
        String appName = context.getPackageName();
        String appVersion = "";
        String phoneType = "";
        try {
            // 获取版本号
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            phoneType = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
            // 获取版本号过程中出现异常，不处理
        }
        pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        // 获取processName
        if (am != null) {
            // 经由 ThirdSdkAspect 切面调用 getRunningAppProcesses
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, am);
            // The aspect's around advice receives the closure and decides whether to proceed to
            // getRunningAppProcesses_aroundBody0; a null list simply leaves processName empty.
            List<RunningAppProcessInfo> processList = (List<RunningAppProcessInfo>) ThirdSdkAspect.aspectOf()
                    .aroundcallMethodGetRunningProgress(new SecurityGuardManager$AjcClosure1(
                            new Object[]{this, am, joinPoint}).linkClosureAndJoinPoint(4112));
            if (processList != null) {
                for (final RunningAppProcessInfo info : processList) {
                    // The entry whose pid equals this process's pid gives the process name; if
                    // several match, the last one wins.
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }
        }
        // The arguments are the context, the path flag, the library folder, the auth code, package
        // name, version name, OS release and process name; the returned Integer is the init result
        // code.
        Integer ret = (Integer) JNICLibrary.doCommand(10101, context, flag, "", this.mSGLibPath.getAbsolutePath(), this.mAuthCode, appName, appVersion, phoneType, processName, 0);

        Date end = new Date();
        long stamp = end.getTime()-start.getTime();
        System.out.println("init： "+ stamp + "ms");
        // A non-zero code is thrown as SecException, and sInited stays false so a later
        // getInstance retries.
        if (ret == 0) {
            sInited = true;
        } else {
            throw new SecException(ret);
        }
    }

    // 被切面包裹的原始调用
    static final List getRunningAppProcesses_aroundBody0(SecurityGuardManager manager, ActivityManager am,
            JoinPoint joinPoint) {
        // The unwrapped call that the closure runs when the aspect proceeds.
        return am.getRunningAppProcesses();
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> clazz) throws SecException {
        // Cached components are returned without locking; a cache miss builds the component under
        // interfaceLock.
        Object cache = componentCacheMap.get(clazz);
        if (cache == null) {
            synchronized (interfaceLock) {
                if (cache == null) {
                    if (clazz == UnifiedSecurityComponent.class) {
                        cache = new UnifiedSecurityComponent();
                    } else if (clazz == StaticDataStoreComponent.class) {
                        cache = new StaticDataStoreComponent();
                    }
                    else if (clazz == StaticDataEncryptComponent.class) {
                        cache = new StaticDataEncryptComponent();
                    }
                    else if (clazz == DynamicDataEncryptComponent.class) {
                        cache = new DynamicDataEncryptComponent();
                    }
                    else if (clazz == SafeTokenComponent.class) {
                        cache = new SafeTokenComponent();
                    }
                    else if (clazz == DynamicDataStoreComponent.class) {
                        cache = new DynamicDataStoreComponent();
                    }
                    else {
                        // Any class other than the six handled above is rejected with
                        // SecException, and nothing is cached for it.
                        throw new SecException(141);
                    }
                    componentCacheMap.put(clazz, cache);
                }
            }
        }

        return clazz.cast(cache);
    }
}
