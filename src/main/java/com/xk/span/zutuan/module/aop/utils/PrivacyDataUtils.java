/*
 * Caches privacy-sensitive values in SpHelper storage, mostly the "appCommonTab2" table, so that
 * hooked or woven APIs run their real code at most once per validity window. There are two flows.
 * In the Xposed flow, getDataString(param, …) runs before the hooked method and either
 * short-circuits with the cached value or marks the entry expired; saveDataString, called from
 * SensityMethodHooked.afterHookedMethod, then stores the fresh result. In the AspectJ flow, the
 * ProceedingJoinPoint helpers check the cache age, call proceed() when the entry is stale, store
 * the value and return it. Each value lives under contentKey, with a timestamp under
 * contentKey+"Time"; "-L" marks a missing string and -1 a missing int. Most entry points return an
 * empty or null result when SdkInitAndPrivacyHelp.hasPrivacyPermission is false.
 */
package com.xk.span.zutuan.module.aop.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.xk.span.zutuan.utils.GsonUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

public class PrivacyDataUtils {

    /**
     * After-half of the hook pair. If the time key holds -1, which getDataString writes on expiry,
     * it stamps the current time and stores the new result. Otherwise it stores the result only
     * when nothing is cached yet ("-L"), so a live cached value is not overwritten.
     */
    public static void saveDataString(XC_MethodHook.MethodHookParam param, final String contentKey) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return;
        String timeKey = contentKey + "Time";
        long contentIsExpired = SpHelper.create("appCommonTab2").getLong(timeKey);
        String cacheValue = SpHelper.create("appCommonTab2").getString(contentKey, "-L");
        Logger.i(timeKey + " " + contentIsExpired);
        // A single process-wide monitor shared by every method in this class, which serializes
        // their decide-and-write steps across threads.
        synchronized (Object.class) {
            if (contentIsExpired == -1) {
                Logger.i(contentKey + " saveDataString " + "time is epxipred? " + (contentIsExpired == -1) + " \ngetResult " + (String) param.getResult());
                SpHelper.create("appCommonTab2").putLong(timeKey, System.currentTimeMillis()).commit();
                SpHelper.create("appCommonTab2").putString(contentKey, (String) param.getResult()).commit();
            } else {
                Logger.i(contentKey + " saveDataString " + "time is epxipred? " + (contentIsExpired == -1) + " \ncontentValue = " + cacheValue);
                if (TextUtils.equals(cacheValue, "-L")) {
                    Logger.i("saveDataString " + ((String) param.getResult()));
                    SpHelper.create("appCommonTab2").putString(contentKey, (String) param.getResult()).commit();
                }
            }
        }
    }

    /**
     * Before-half of the hook pair. The age is now minus the stored time. If the age exceeds time,
     * the time key is set to -1 and no result is set, so the real method runs and saveDataString
     * re-stamps the entry. Otherwise a cached value short-circuits the call. While the key holds
     * -1 the age is now+1, which exceeds any realistic window, so the entry stays expired until
     * saveDataString runs.
     */
    public static void getDataString(XC_MethodHook.MethodHookParam param,String contentKey, final long time) {
        //判断是否有权限
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            Logger.i(contentKey + " getDataString no permission");
            // Setting "" here stops the real method from running at all while privacy permission
            // is missing.
            param.setResult("");
            return;
        }
        String contentValue = SpHelper.create("appCommonTab2").getString(contentKey, "-L");
        String timeKey = contentKey + "Time";
        Long saveTime = SpHelper.create("appCommonTab2").getLong(timeKey);
        Logger.i(timeKey + " " + saveTime);
        long savePastTime = System.currentTimeMillis() - saveTime;
        synchronized (Object.class) {
            //是否需要去原方法执行一次
            if (savePastTime > time) {
                //过期了需要重新请求
                SpHelper.create("appCommonTab2").putLong(timeKey, -1).commit();
                Logger.i(contentKey + " getDataString interval > validTime? " + (savePastTime > time));
            } else {
                //没过期直接取缓存
                Logger.i(contentKey + " getDataString interval > validTime? " + (savePastTime > time) + " contentValue is " + contentValue);
                // When the entry is fresh but nothing is cached, no result is set; the real method
                // runs, and saveDataString stores its result because the cached value is still
                // "-L".
                if (!TextUtils.equals(contentValue, "-L")) {
                    Logger.i("setResult " + contentValue);
                    param.setResult(contentValue);
                }
            }
        }


    }

    /**
     * The Android ID has no expiry: once a non-empty value is stored, the real method is never
     * called again. An empty or null result is not stored, so the next call retries. A thrown
     * error yields "".
     */
    public static String getAndroidId(ProceedingJoinPoint pjp) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return "";

        String androidId = SpHelper.create("appCommonTab2").getString("AndroidId");
        String result = androidId;
        try {
            if (StringUtils.isNull(androidId)) {
                Object proceed = pjp.proceed();
                String androidIdNew = (String) proceed;
                Logger.d("get AndroidId " + androidIdNew);

                if (StringUtils.isNotNull(androidIdNew)) {
                    SpHelper.create("appCommonTab2").putString("AndroidId", androidIdNew).commit();
                }

                result = androidIdNew;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 30*60*1000 = 1,800,000 ms, a 30-minute window. On expiry the timestamp is written before
     * proceed(), so if proceed throws, the next calls within the window return the previously
     * stored Ip. Whatever proceed returns, null included, is stored.
     */
    public static String getIp(ProceedingJoinPoint pjp) {

        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return "";

        String ip = SpHelper.create("appCommonTab2").getString("Ip");
        String result = ip;
        long expiredTime = SpHelper.create("appCommonTab2").getLong("IpSaveTime");
        if (System.currentTimeMillis() - expiredTime > (30 * 60 * 1000)) {
            result = "";
            SpHelper.create("appCommonTab2").putLong("IpSaveTime", System.currentTimeMillis()).commit();
        }

        try {
            if (StringUtils.isNull(result)) {
                Object proceed = pjp.proceed();
                String ipNew = (String) proceed;
                SpHelper.create("appCommonTab2").putString("Ip", ipNew).commit();
                result = ipNew;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Both branches return a new empty list and the real method is never called.
     */
    public static List<PackageInfo> getInstallPackages(ProceedingJoinPoint joinPoint) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return new ArrayList<>();
        return new ArrayList<>();
    }

    /**
     * -1 means "no cached int", so if the real method itself returns -1, that value is stored but
     * treated as missing on the next call, which proceeds again. On expiry the timestamp is
     * written before proceed(). If proceed throws, the cached value or -1 is returned.
     */
    public static Object getDataInt(ProceedingJoinPoint proceedingJoinPoint, final String contentKey, final long time) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return null;
        int contentValue = SpHelper.create("appCommonTab2").getInt(contentKey, -1);
        String timeKey = contentKey + "Time";
        Long saveTime = SpHelper.create("appCommonTab2").getLong(timeKey);
        long savePastTime = System.currentTimeMillis() - saveTime;

        Logger.i(System.currentTimeMillis() + " " + saveTime);
        synchronized (Object.class) {
            //是否需要去原方法执行一次
            if (savePastTime > time) {
                Logger.i(contentKey + " getDataInt interval > validTime? " + (savePastTime > time));
                //过期了需要重新请求
                SpHelper.create("appCommonTab2").putLong(timeKey, System.currentTimeMillis()).commit();
                //原方法执行一次
                contentValue = -1;
            }
            try {
                if (contentValue == -1) {
                    //原方法执行一次
                    Object proceed = proceedingJoinPoint.proceed();
                    contentValue = (Integer) proceed;
                    Logger.i(contentKey + " getDataInt contentValue is -1,cache is invalid,new data is " + contentValue);
                    // Storing happens only on the refresh path; a cache hit leaves both the value
                    // and the time untouched.
                    SpHelper.create("appCommonTab2").putInt(contentKey, contentValue).commit();
                } else {
                    //没过期直接取缓存
                    Logger.i(contentKey + " getDataInt cache is valid,use cache " + contentValue);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.i(contentKey + " getDataInt error " + throwable.getMessage());
            }
            return contentValue;
        }
    }

    public static void removeData(String key) {
        SpHelper.create("appCommonTab2").remove(key).commit();
    }

    /**
     * AspectJ counterpart of the string cache, which handles expiry and storing in one call.
     * Example with time = 600,000: saved 5 minutes ago, the age is 300,000, so the cached string
     * is returned; saved 15 minutes ago, the age is 900,000, so the timestamp is reset and
     * proceed() runs. If proceed throws on that path, the caller receives "-L" itself.
     */
    public static Object getDataString(ProceedingJoinPoint proceedingJoinPoint, final String contentKey, final long time) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return null;
        String contentValue = SpHelper.create("appCommonTab2").getString(contentKey, "-L");
        String timeKey = contentKey + "Time";
        Long saveTime = SpHelper.create("appCommonTab2").getLong(timeKey);
        long savePastTime = System.currentTimeMillis() - saveTime;

        Logger.i(System.currentTimeMillis() + " " + saveTime);
        synchronized (Object.class) {
            //是否需要去原方法执行一次
            if (savePastTime > time) {
                Logger.i(contentKey + " getDataString interval > validTime? " + (savePastTime > time));
                //过期了需要重新请求
                contentValue = "-L";
                SpHelper.create("appCommonTab2").putLong(timeKey, System.currentTimeMillis()).commit();
            }
            try {
                if (TextUtils.equals(contentValue, "-L")) {
                    //原方法执行一次
                    Object proceed = proceedingJoinPoint.proceed();
                    contentValue = (String) proceed;
                    Logger.i(contentKey + " getDataString contentValue is " + "-L" + ",cache is invalid,new data is " + contentValue);
                    SpHelper.create("appCommonTab2").putString(contentKey, contentValue).commit();
                } else {
                    //没过期直接取缓存
                    Logger.i(contentKey + " getDataString cache is valid,use cache " + contentValue);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.i(contentKey + " getDataString error " + throwable.getMessage());
            }
            return contentValue;
        }
    }

    /**
     * The bytes are cached as their Base64 text, so binary data survives the round trip.
     */
    public static Object getDataBytes(ProceedingJoinPoint proceedingJoinPoint, final String contentKey, final long time) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return null;
        String contentValue = SpHelper.create("appCommonTab2").getString(contentKey, "-L");
        String timeKey = contentKey + "Time";
        Long saveTime = SpHelper.create("appCommonTab2").getLong(timeKey);
        long savePastTime = System.currentTimeMillis() - saveTime;

        byte[] result = null;
        Logger.i(System.currentTimeMillis() + " " + saveTime);
        synchronized (Object.class) {
            //是否需要去原方法执行一次
            if (savePastTime > time) {
                Logger.i(contentKey + " getDataBytes interval > validTime? " + (savePastTime > time));
                //过期了需要重新请求
                contentValue = "-L";
                SpHelper.create("appCommonTab2").putLong(timeKey, System.currentTimeMillis()).commit();
            }
            try {
                if (TextUtils.equals(contentValue, "-L")) {
                    //原方法执行一次
                    Object proceed = proceedingJoinPoint.proceed();
                    result = (byte[]) proceed;
                    // NO_WRAP keeps the encoded text on one line, with no newlines inside the
                    // stored string.
                    contentValue = Base64.encodeToString(result, Base64.NO_WRAP);
                    Logger.i(contentKey + " getDataBytes contentValue is " + "-L" + ",cache is invalid,new data is " + contentValue);
                    SpHelper.create("appCommonTab2").putString(contentKey, contentValue).commit();
                } else {
                    //没过期直接取缓存
                    Logger.i(contentKey + " getDataBytes cache is valid,use cache " + contentValue);
                    // Decoding uses the same NO_WRAP flag as the encoding above, so the stored
                    // text maps back to the original bytes.
                    result = Base64.decode(contentValue, Base64.NO_WRAP);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.i(contentKey + " getDataBytes error " + throwable.getMessage());
                // On failure the caller gets the raw characters of contentValue as bytes: the
                // cached Base64 text, or the bytes of "-L" when the entry had expired.
                result = contentValue.getBytes();
            }
            return result;
        }
    }

    /**
     * Unlike the other helpers, this one uses contentKey as both the preference table name and the
     * key, so each list has its own store. A refresh returns the real method's list object
     * directly; a cache hit rebuilds a list of clazz from the stored JSON through Gson.
     */
    public static <T> List<T> getDataList(ProceedingJoinPoint pjp, String contentKey, Class<T> clazz, long time) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return new ArrayList<>();
        String contentValue = SpHelper.create(contentKey).getString(contentKey, "-L");

        String timeKey = contentKey + "Time";
        Long saveTime = SpHelper.create(contentKey).getLong(timeKey);
        long savePastTime = System.currentTimeMillis() - saveTime;
        synchronized (Object.class) {
            //是否需要去原方法执行一次
            if (savePastTime > time) {
                //过期了需要重新请求
                contentValue = "-L";
                Logger.i(contentKey + " getDataList interval > validTime? " + (savePastTime > time));
                SpHelper.create(contentKey).putLong(timeKey, System.currentTimeMillis()).commit();
            }
            try {
                if (TextUtils.equals(contentValue, "-L")) {
                    Logger.i("execute origal method");
                    Object proceed = pjp.proceed();
                    String jsonString = JsonUtils.toJSONString(proceed);
                    Logger.i(jsonString);
                    SpHelper.create(contentKey).putString(contentKey, jsonString).commit();
                    return (List<T>) proceed;
                } else {
                    Logger.i("use cache data list");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.i(contentKey + " getDataList error " + throwable.getMessage());
            }
            // This line is reached on a cache hit and also after a thrown error; in the error case
            // the text parsed is whatever contentValue holds at that point, "-L" when the entry
            // had expired.
            return parseListWithGson(contentValue, clazz);
        }
    }

    public static <T> List<T> parseListWithGson(String jsontxt, Class<T> clazz) {
        return GsonUtils.getObjList(jsontxt, clazz);
    }


    /**
     * The SIM state is cached as an int: 1 for true, 0 for false, -1 for unknown, within a
     * 30-minute window whose timestamp is reset before proceed() runs. The local named proceed
     * holds the boolean answer and starts as true, so a thrown error returns true.
     */
    public static Object getSimStatus(ProceedingJoinPoint pjp) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return null;
        int simStatus = SpHelper.create("appCommonTab2").getInt("SimStatus", -1);
        Long saveTime = SpHelper.create("appCommonTab2").getLong("SimStatusSaveTime");
        if (System.currentTimeMillis() - saveTime > (30 * 60 * 1000)) {
            simStatus = -1;
            SpHelper.create("appCommonTab2").putLong("SimStatusSaveTime", System.currentTimeMillis()).commit();
        }
        boolean proceed = true;
        try {
            if (simStatus == -1) {
                Object result = pjp.proceed();
                proceed = (boolean) result;
                SpHelper.create("appCommonTab2").putInt("SimStatus", proceed ? 1 : 0).commit();
            } else {
                proceed = simStatus == 1;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return proceed;
    }

    /**
     * Returns an empty list on every call, without the permission check and without running the
     * real method.
     */
    public static Object getAppList(ProceedingJoinPoint joinPoint) {
        return new ArrayList<String>();
    }

    /**
     * Reads cached JSON from "AppProgressList" and its age from "AppProgressListSaveTime". When
     * the text is missing or older than 30 minutes, it calls the real method and writes its JSON
     * and a timestamp under "AppList" and "AppListSaveTime"; otherwise it parses the stored text
     * as a list of strings. Any error yields an empty list.
     */
    public static Object getAppProgress(ProceedingJoinPoint pjp) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return null;
        String appProgressList = SpHelper.create("appCommonTab2").getString("AppProgressList");
        Long saveTime = SpHelper.create("appCommonTab2").getLong("AppProgressListSaveTime");
        String result = appProgressList;
        if (System.currentTimeMillis() - saveTime > (30 * 60 * 1000)) {
            result = "";
            SpHelper.create("appCommonTab2").putLong("AppListSaveTime", System.currentTimeMillis()).commit();
        }

        List<String> list;
        try {
            if (StringUtils.isNull(result)) {
                Object proceed = pjp.proceed();
                SpHelper.create("appCommonTab2").putString("AppList", JsonUtils.toJSONString(proceed)).commit();
                list = (List<String>) proceed;
            } else {
                list = JsonUtils.parseList(appProgressList, String.class);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
