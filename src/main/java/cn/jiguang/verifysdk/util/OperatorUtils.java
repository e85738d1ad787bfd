/*
 * Works out the mobile operator and network type as a two-element string array, and controls a
 * network cache listener. getNetOperator asks NetOperatorInfo first and maps its operator code to
 * a short name, turning to AndroidUtils2 when that gives UNKNOWN. getCachedNetOperator keeps the
 * last result in a static field and recomputes it when AndroidUtils2 reports the cache dirty. Two
 * static flags, set from outside, decide whether forceAndWaitMobile updates that listener.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;

import cn.jiguang.verifysdk.core.OperatorPreloader;
import cn.jiguang.verifysdk.operator.NetOperatorInfo;

import org.json.JSONObject;

/**
 * 获取网络运营商信息帮助类
 *
 */
public class OperatorUtils {

    /**
     * Read by forceAndWaitMobile: the optimizer is on by default, and Huawei devices are left out
     * unless huaweiNetworkMonitoring is set.
     */
    private static boolean enableNetworkMonitoringOptimizer = true;
    private static boolean huaweiNetworkMonitoring = false;
    static boolean operatorLoading;
    /**
     * Shared cache for getCachedNetOperator, null until the first lookup. Callers receive this
     * same array instance, not a copy.
     */
    static String[] cachedOperatorInfo;
    static boolean operatorReady;

    public OperatorUtils() {
    }

    /**
     * 按配置更新网络缓存监听，华为设备未开启时跳过
     */
    public static void forceAndWaitMobile(Context context) {
        try {
            Logger2.info("AndroidOperatorUtils", "forceAndWaiteMoblie: enableNetworkMonitoringOptimizer is " + enableNetworkMonitoringOptimizer + ", Huawei:" + huaweiNetworkMonitoring);
            // The Huawei check comes first, so on Huawei devices the optimizer flag matters only
            // when huaweiNetworkMonitoring is true.
            if (AndroidUtils2.isHuaweiDevice() && !huaweiNetworkMonitoring) {
                Logger2.debug("AndroidOperatorUtils", "forceAndWaiteMoblie: huawei close this");
                return;
            }
            if (!enableNetworkMonitoringOptimizer) return;
            AndroidUtils2.updateCacheListener(context);
        } catch (Throwable e) {
            Logger2.error("AndroidOperatorUtils", "updateCacheListener error:" + e);
        }
    }

    public static void setEnableNetworkMonitoringOptimizer(boolean enable) {
        Logger2.debug("AndroidOperatorUtils", "enableNetworkMonitoringOptimizer:" + enable);
        enableNetworkMonitoringOptimizer = enable;

    }

    public static void setHuaweiNetworkMonitoring(boolean enable) {
        Logger2.debug("AndroidOperatorUtils", "enableHuaweiNetworkMonitoring:" + enable);
        huaweiNetworkMonitoring = enable;
    }

    /**
     * 判断CMHK运营商
     *
     * @param context 上下文环境
     * @return 是否为CMHK运营商
     */
    public static boolean isCmhkOperator(Context context) {
        NetOperatorInfo netOperatorInfo = NetOperatorInfo.getInstance(context);
        if (netOperatorInfo != null) {
            JSONObject operatorInfoJson = netOperatorInfo.getInfo(context);
            Logger2.info("AndroidOperatorUtils", "getOperatorFromCM :" + operatorInfoJson);
            if (operatorInfoJson != null) {
                // Code 4 is the one getOperatorFromCM maps to CMHK.
                if (operatorInfoJson.optString("operatortype").equals("4")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取网络运营商
     * 先通过CM获取，结果为UNKNOWN时再通过 AndroidUtils2 获取
     *
     * @param context 上下文环境
     * @return 网络运营商
     */
    public static String[] getNetOperator(Context context) {
        String netOperator = "UNKNOWN";
        int netWorkType = 0;
        try {


            // An empty or non-numeric type string makes Integer.valueOf throw. The catch then
            // keeps the operator already read, with type 0, and skips the fallback. For example,
            // {"CU", ""} yields {"CU", "0"}.
            String[] tempOperator = OperatorUtils.getOperatorFromCM(context);
            netOperator = tempOperator[0];
            netWorkType = Integer.valueOf(tempOperator[1]);

            Logger2.debug("AndroidOperatorUtils", "[getOperatorFromCM] netOperator = " + netOperator + " netWorkType" + netWorkType);

            // Only an UNKNOWN name triggers the fallback, and it replaces both the name and the
            // network type.
            if ("UNKNOWN".equals(netOperator)) {
                netOperator = AndroidUtils2.getCarrierName(context);
                netWorkType = AndroidUtils2.getNetworkClassType(context);
                Logger2.debug("AndroidOperatorUtils", "[getOperatorFrom getNetOperatorReflex] netOperator = " + netOperator);
            }
        } catch (Throwable e) {
            Logger2.error("AndroidOperatorUtils", "getNetOperator error:" + e);
        }
        // The type goes back as decimal text, for example {"CM", "4"}.
        return new String[]{netOperator, Integer.toString(netWorkType)};
    }

    /**
     * 预加载运营商
     *
     * @param context 上下文环境
     */
    public static void preloadOperator(Context context) {
        OperatorPreloader.getInstance().preload(context, "");
    }

    /**
     * 如果缓存数据处于被污染状态或为空，那么进入取值操作，否则直接获取缓存变量
     *
     * @param context 上下文信息
     * @return 返回结构化数据
     */
    public static String[] getCachedNetOperator(Context context) {
        long startTime = System.currentTimeMillis();
        // consumeCacheDirty runs on every call, even when nothing is cached yet. A dirty report
        // forces a fresh getNetOperator.
        boolean isOperatorDirty = AndroidUtils2.consumeCacheDirty();
        if (isOperatorDirty || cachedOperatorInfo == null) {
            startTime = System.currentTimeMillis();
            cachedOperatorInfo = getNetOperator(context);
        }
        return cachedOperatorInfo;
    }

    /**
     * 通过运营商CM sdk获取
     *
     * @param context 上下文环境
     * @return 0-运营商类型
     */
    private static String[] getOperatorFromCM(Context context) {
        String operator = "UNKNOWN";
        try {
            NetOperatorInfo netOperatorInfo = NetOperatorInfo.getInstance(context);
            if (netOperatorInfo != null) {
                JSONObject operatorInfoJson = netOperatorInfo.getInfo(context);
                Logger2.info("AndroidOperatorUtils", "getOperatorFromCM :" + operatorInfoJson);
                if (operatorInfoJson != null) {
                    String operatorType = operatorInfoJson.optString("operatortype");
                    String networkType = "0";
                    // org.json's optString returns an empty string, not null, for a missing key.
                    // So a missing networktype reaches the caller as an empty string rather than
                    // 0.
                    if (operatorInfoJson.optString("networktype") != null) {
                        networkType = operatorInfoJson.optString("networktype");
                    }
                    // Codes 1 to 4 map to CM, CU, CT and CMHK. Any other code returns UNKNOWN with
                    // the reported network type, which sends getNetOperator to its fallback.
                    switch (operatorType) {
                        case "2":
                            operator = "CU";
                            return new String[]{operator, networkType};

                        case "3":
                            operator = "CT";
                            return new String[]{operator, networkType};

                        case "1":
                            operator = "CM";
                            return new String[]{operator, networkType};
                        case "4":
                            operator = "CMHK";
                            return new String[]{operator, networkType};


                        default:
                            operator = "UNKNOWN";
                            return new String[]{operator, networkType};
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error("AndroidOperatorUtils", "getOperatorFromCM error:" + e);
        }
        // Reached when NetOperatorInfo or its JSON is null, or when anything throws; the type is
        // then 0.
        return new String[]{operator, "0"};
    }
}
