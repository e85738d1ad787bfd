/*
 * Finds an identifier for the active SIM and returns it as a string, or the caller's default when
 * nothing usable is found. From API 22 the lookups run in a device-dependent order. On Huawei
 * devices the ICCID from the telephony siminfo provider comes first; elsewhere the
 * network-operator value for the default data phone comes first. A result equal to the default
 * counts as a miss and moves on to the next lookup. The network-operator value is fetched through
 * ThirdSdkAspect's around advice, using a SimInfoAroundClosure that calls aroundGetSubId.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerifyDevicePermissions;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SimInfoFetcher {
    private static JoinPoint.StaticPart methodJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Describes the intercepted call for AspectJ: a method taking a Context and an int and
     * returning an int. The static block runs it before getNetworkOperatorIdentifier can use
     * methodJoinPoint.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("<Unknown>", SimInfoFetcher.class);
        methodJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a",
                        "cn.jiguang.verifysdk.i.d",
                        "android.content.Context:int",
                        "arg0:arg1", "", "int"), 0);
    }


    /**
     * Column names for the siminfo query are kept as bytes and turned into text by xorDecode each
     * time they are used.
     */
    private static final byte[] encodedKeyColumn = new byte[]{-116, -106, -110, -96, -106, -101};
    private static final byte[] encodedValueColumn = new byte[]{-106, -100, -100, -96, -106, -101};

    // 每个字节与0xFF异或后还原为字符串
    private static String xorDecode(byte[] data) {
        // Every byte has all eight bits flipped, and the string is built with the platform default
        // charset. Null or empty input gives an empty string.
        if (data == null || data.length == 0) return "";
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ 0xFF);
        return new String(out);
    }
    private static String getKeyColumnName() {
        return xorDecode(encodedKeyColumn); 
    }

    private static String getValueColumnName() {
        return xorDecode(encodedValueColumn); 
    }

    @Deprecated
    public static String getSimIdentifier(Context context) {
        return getSimIdentifierOrDefault(context, "-1");
    }

    public static String getSimIdentifierOrDefault(Context ctx, String defaultValue) {
        String identifier = null;
        if (Build.VERSION.SDK_INT >= 22) {
            identifier = getIdentifierForApi22(ctx, defaultValue);
        } else {
            identifier = getIdentifierLegacy(ctx, defaultValue);
        }

        Logger2.info("SimInfoFetcher", "[getIdentifier] identifier = " + identifier);
        // An empty identifier is also replaced by the default.
        return TextUtils.isEmpty(identifier) ? defaultValue : identifier;
    }

    /**
     * Called from SimInfoAroundClosure.run, so it runs when the aspect's advice proceeds with that
     * closure.
     */
    static final int aroundGetSubId(Context context, int phoneId, JoinPoint joinPoint) {
        return AndroidUtils2.getNetworkOperatorForPhone(context, phoneId);
    }

    public static String getActiveIccid(Context ctx, String defaultValue) {
        String result = null;
        // When device permissions disable ICCID access, no query is made and the default comes
        // back.
        if (!JVerifyDevicePermissions.isIccidEnable()) {
            return defaultValue;
        }

        Integer subId = AndroidUtils2.getDefaultDataPhoneId(ctx, false);
        Cursor cursor = null;
        try {
            // A null or -1 id skips the query and leaves result null, which ends as the default.
            if (subId != null && -1 != subId) {
                Uri uri = Uri.parse("content://telephony/siminfo");
                cursor = ctx.getContentResolver().query(uri, new String[]{getValueColumnName()}, getKeyColumnName() + "=?", new String[]{String.valueOf(subId)}, null);
                if (cursor == null) return defaultValue;
                // Each row overwrites result, so when several rows match, the last one is
                // returned.
                while (cursor.moveToNext()) {
                    String iccid = cursor.getString(cursor.getColumnIndex(getValueColumnName()));
                    result = iccid;
                    Logger2.info("SimInfoFetcher", "[getActiveSimIDAPI22] iccid = " + iccid + " slot id = " + subId);
                }
            }
        } catch (Throwable e) {
            Logger2.warn("SimInfoFetcher", "getActiveSimIDAPI22 . warn . " + e.getMessage());
        } finally {
            // The finally block closes the cursor whether the loop finishes or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    public static String getFallbackIdentifier(Context ctx, String defaultValue) {
        String identifier = null; 
        return TextUtils.isEmpty(identifier) ? defaultValue : identifier;
    }

    private static String getIdentifierForApi22(Context ctx, String defaultValue) {
        boolean isHuawei = AndroidUtils2.isHuaweiDevice();
        if (isHuawei) {
            return getIdentifierPreferIccid(ctx, defaultValue);
        } else {
            return getIdentifierPreferNetwork(ctx, defaultValue);
        }
    }

    /**
     * Tries the ICCID, then the fallback lookup, then the network-operator value. The last result
     * is returned even if it equals the default.
     */
    private static String getIdentifierPreferIccid(Context ctx, String defaultValue) {
        String iccid = getIccidIdentifier(ctx, defaultValue);
        if (iccid != null && !iccid.equals(defaultValue)) {
            return iccid;
        }
        String fallback = getFallbackIdentifier(ctx, defaultValue);
        if (fallback != null && !fallback.equals(defaultValue)) {
            return fallback;
        }
        return getNetworkOperatorIdentifier(ctx, defaultValue);
    }

    /**
     * Same chain with the network-operator value first and the fallback last.
     */
    private static String getIdentifierPreferNetwork(Context ctx, String defaultValue) {
        String netId = getNetworkOperatorIdentifier(ctx, defaultValue);
        if (netId != null && !netId.equals(defaultValue)) {
            return netId;
        }
        String iccid = getIccidIdentifier(ctx, defaultValue);
        if (iccid != null && !iccid.equals(defaultValue)) {
            return iccid;
        }
        return getFallbackIdentifier(ctx, defaultValue);
    }

    private static String getIccidIdentifier(Context ctx, String defaultValue) {
        return getActiveIccid(ctx, defaultValue);
    }


    // 通过 ThirdSdkAspect 的环绕通知调用 aroundGetSubId
    private static String getNetworkOperatorIdentifier(Context ctx, String defaultValue) {
        int defaultDataPhoneId = AndroidUtils2.getDefaultDataPhoneId(ctx, false);

        // The join point has no this or target. It carries the context and phone id as its two
        // arguments, matching the signature built in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, (Object) null, (Object) null, ctx, Conversions.intObject(defaultDataPhoneId));
        ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
        Object[] closureArgs = new Object[3];
        closureArgs[0] = ctx;
        closureArgs[1] = Conversions.intObject(defaultDataPhoneId);
        closureArgs[2] = joinPoint;
        // The aspect's around advice receives the closure linked to this join point, and whatever
        // it returns is unboxed with Conversions.intValue.
        int intValue = Conversions.intValue(aspect.aroundJiGuangNetworkOperatorForPhone(new SimInfoAroundClosure(closureArgs).linkClosureAndJoinPoint(0)));
        // Zero or more becomes its decimal text, so 1 gives "1"; a negative value returns the
        // default.
        if (intValue >= 0) {
            return String.valueOf(intValue);
        }

        return defaultValue;
    }

    private static String getIdentifierLegacy(Context ctx, String defaultValue) {
        return getFallbackIdentifier(ctx, defaultValue);
    }
}
