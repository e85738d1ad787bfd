/*
 * Builds a snapshot of app and device details. The device ID is taken from AndroidUtils.id() once,
 * when the class loads. getDeviceDetailsInfo fills a DeviceInfo with that ID, the app version and
 * a model/OS string, and leaves the other fields at fixed values. getDeviceDetailsInfoStr renders
 * the snapshot through DeviceInfo.toString.
 */
package com.xk.span.zutuan.utils;

import android.os.Build;

public class DeviceUtils {
    /**
     * Evaluated during class initialization; later calls reuse this value rather than calling id()
     * again.
     */
    public static final String deviceId = AndroidUtils.id();


    public static class DeviceInfo {
        public String uuID = "";
        public String version = "";
        public String tSOpenId = "";
        public String tKTSOpenId = "";
        public String systemVersion = "";
        public int deviceType = 0;
        public int baoType = 0;
        public String baoName = "";
        public String baoQuDao = "";

        @Override
        public String toString() {
            // String fields are quoted and int fields are not, e.g. deviceType=0 but baoName='a'.
            return "DeviceInfo{" +
                    "uuID='" + uuID + '\'' +
                    ", version='" + version + '\'' +
                    ", tSOpenId='" + tSOpenId + '\'' +
                    ", tKTSOpenId='" + tKTSOpenId + '\'' +
                    ", systemVersion='" + systemVersion + '\'' +
                    ", deviceType=" + deviceType +
                    ", baoType=" + baoType +
                    ", baoName='" + baoName + '\'' +
                    ", baoQuDao='" + baoQuDao + '\'' +
                    '}';
        }
    }

    public static DeviceInfo getDeviceDetailsInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.uuID = deviceId;
        deviceInfo.version = AndroidUtils.getAppVersion();
        deviceInfo.tSOpenId = "";
        deviceInfo.tKTSOpenId = "";
        // Model and release are joined directly after their labels, with no separator between the
        // two parts.
        deviceInfo.systemVersion = "手机型号：" + Build.MODEL + "版本号：" + Build.VERSION.RELEASE;
        deviceInfo.deviceType = 0;
        deviceInfo.baoType = 0;
        deviceInfo.baoName = "a";
        deviceInfo.baoQuDao = "渠道";
        return deviceInfo;
    }

    public static String getDeviceDetailsInfoStr() {
        return getDeviceDetailsInfo().toString();
    }

}
