/*
 * Finds local IPv4 addresses, from WifiInfo or by scanning network interfaces, for diagnostic
 * text. findAddress is the shared scan: getLocalIpV4Address and getNetWorkIpAddress differ only in
 * whether private addresses are skipped, and getLocalIPAddress falls back to the scan when Wi-Fi
 * reports no address.
 */
package com.xk.span.zutuan.utils.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * ip地址工具（NetWorkUtils的网络诊断用），取不到时返回""
 */
public class IPUtils {

    /**
     * 移动网络下本机的ipV4地址（第一个非回环地址）
     */
    public static String getLocalIpV4Address() {
        InetAddress address = findAddress(false);
        return address == null ? "" : address.getHostAddress();
    }

    /**
     * wifi下本机的ip地址
     */
    public static String getLocalIPAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // 0 means Wi-Fi has no address.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                return intToIp(wifiInfo.getIpAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLocalIpV4Address();
    }

    /**
     * 外网ip：本机网卡上的公网ipV4地址（非回环、非局域网、非链路本地）
     */
    public static String getNetWorkIpAddress() {
        InetAddress address = findAddress(true);
        return address == null ? "" : address.getHostAddress();
    }

    /**
     * WifiInfo中的ip为小端序int
     */
    static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Returns the first match in interface enumeration order, or null when nothing matches or the
     * scan throws.
     */
    private static InetAddress findAddress(boolean publicOnly) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Skips IPv6, 127.x and 169.254.x addresses.
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    // Site-local covers 10/8, 172.16/12 and 192.168/16.
                    if (publicOnly && address.isSiteLocalAddress()) continue;
                    return address;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
