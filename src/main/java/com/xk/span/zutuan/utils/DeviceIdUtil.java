/*
 * Reads and caches the Android secure ID, derives a UUID and uppercase hex hashes from device
 * data, and builds a labelled dump of Build fields. The secure-settings read goes through
 * getString, which wraps the call in an AspectJ join point and hands it to ThirdSdkAspect's around
 * advice. If the advice proceeds, GetStringClosure calls readSecureString, which does the real
 * Settings.Secure lookup. The static block must set getStringStaticPart before getString can run.
 * The ID is cached under the "AndroidId" key of the "appCommonTab2" preferences, so the settings
 * read happens only when that cache is empty.
 */
package com.xk.span.zutuan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DeviceIdUtil {

    /**
     * Returns empty without reading settings when privacy consent is missing. Otherwise it returns
     * the cached ID, and reads and stores it only on a cache miss; commit() writes synchronously,
     * so the value is stored before this returns.
     */
    private static String getAndroidId(Context context) {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return "";
        }
        String androidId = SpHelper.create("appCommonTab2").getString("AndroidId");
        if (StringUtils.isNull(androidId)) {
            androidId = getString(context.getContentResolver(), "android_id");
            SpHelper.create("appCommonTab2").putString("AndroidId", androidId).commit();
        }
        return androidId;
    }

    // Routes Settings.Secure.getString through ThirdSdkAspect's around advice
    static final String getString(ContentResolver resolver, String name) {
        try {
            // The call is static, so the join point has no this or target, only the static part
            // and the two arguments.
            JoinPoint joinPoint = Factory.makeJP(getStringStaticPart, null, null, resolver, name);
            // The closure carries resolver, name and join point in that order, so the advice can
            // proceed into readSecureString; linkClosureAndJoinPoint(0) binds the closure to the
            // join point before the advice sees it.
            return (String) ThirdSdkAspect.aspectOf().aroundGetString(new GetStringClosure(new Object[]{resolver, name, joinPoint}).linkClosureAndJoinPoint(0));
        } catch (Throwable throwable) {
            // Rethrows anything the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    // Original call body, run when the advice proceeds
    static final String readSecureString(ContentResolver resolver, String name, JoinPoint point) {
        return Settings.Secure.getString(resolver, name);
    }

    private static String getDeviceUUID(String androidId) {
        String buildInfo = Build.BRAND + Build.MODEL + Build.PRODUCT + Build.HARDWARE + Build.BOARD + Build.DEVICE;
        try {
            // The high 64 bits are the hashCode of the prefix, ID and Build fields; the low bits
            // are the ID's hashCode, or the prefix's when the ID is null or empty. Each half is a
            // 32-bit int widened to long, and equal inputs always give the same UUID.
            return new UUID(("QazXswEdcVfr123" + androidId + buildInfo).hashCode(), (StringUtils.isNotNull(androidId) ? androidId.hashCode() : "QazXswEdcVfr123".hashCode())).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] getHashByString(String text) {
        try {
            // SHA-1 yields a 20-byte digest of the UTF-8 bytes.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
            return messageDigest.digest();
        } catch (Exception unused) {
            return "".getBytes();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 maps a signed byte to 0..255, so -1 becomes "ff" rather than
            // "ffffffff"; a one-digit result gets a leading zero, so 0x0A becomes "0a".
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        // A 20-byte SHA-1 digest becomes 40 uppercase hex characters.
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n主板：");
        sb.append(Build.BOARD);
        sb.append("\n系统启动程序版本号：");
        sb.append(Build.BOOTLOADER);
        sb.append("\n系统定制商：");
        sb.append(Build.BRAND);
        sb.append("\ncpu指令集：");
        sb.append(Build.CPU_ABI);
        sb.append("\ncpu指令集2：");
        sb.append(Build.CPU_ABI2);
        sb.append("\n设置参数：");
        sb.append(Build.DEVICE);
        sb.append("\n显示屏参数：");
        sb.append(Build.DISPLAY);
        sb.append("\n无线电固件版本：");
        sb.append(Build.getRadioVersion());
        sb.append("\n硬件识别码：");
        sb.append(Build.FINGERPRINT);
        sb.append("\n硬件名称：");
        sb.append(Build.HARDWARE);
        sb.append("\nHOST:");
        sb.append(Build.HOST);
        sb.append("\n修订版本列表：");
        sb.append(Build.ID);
        sb.append("\n硬件制造商：");
        sb.append(Build.MANUFACTURER);
        sb.append("\n版本：");
        sb.append(Build.MODEL);
        sb.append("\n硬件序列号：");
        sb.append(Build.SERIAL);
        sb.append("\n手机制造商：");
        sb.append(Build.PRODUCT);
        sb.append("\n描述Build的标签：");
        sb.append(Build.TAGS);
        sb.append("\nTIME(系统更新会变化):");
        sb.append(Build.TIME);
        sb.append("\nbuilder类型：");
        sb.append(Build.TYPE);
        sb.append("\nUSER:");
        sb.append(Build.USER);
        sb.append("\n");
        // Each supported ABI gets its own labelled line after the fixed fields.
        for (String abi : Build.SUPPORTED_ABIS) {
            sb.append("\ncpu指令集SUPPORTED_ABIS：");
            sb.append(abi);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart getStringStaticPart;
    /**
     * Describes a call to Settings.Secure.getString(ContentResolver, String) for the join point in
     * getString.
     */
    private static void ajc$preClinit(){
        Factory factory = new Factory("DeviceIdUtil.java", DeviceIdUtil.class);
        getStringStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getString", "android.provider.Settings$Secure",
                        "android.content.ContentResolver:java.lang.String", "resolver:name", "", "java.lang.String"), 40);
    }
    static{ajc$preClinit();}
}
