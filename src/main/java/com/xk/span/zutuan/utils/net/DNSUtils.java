/*
 * Builds network diagnostic text: the DNS servers of the active network or of Wi-Fi DHCP, and the
 * output of the system ping command. getWifiNetDns falls back to getLocalDns and formats DHCP
 * addresses with IPUtils.intToIp. Every method returns a string, never throws.
 */
package com.xk.span.zutuan.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * dns/ping工具（NetWorkUtils的网络诊断用），结果拼进json字符串，所以不含引号和换行
 */
public class DNSUtils {

    /**
     * 当前网络（移动网络）的dns，多个用","分隔
     */
    public static String getLocalDns(Context context) {
        StringBuilder dns = new StringBuilder();
        try {
            // Any failure, including no active network, leaves the builder empty so "" is
            // returned.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            LinkProperties linkProperties = network == null ? null : manager.getLinkProperties(network);
            if (linkProperties != null) {
                for (InetAddress address : linkProperties.getDnsServers()) {
                    // Addresses are joined with "," with no trailing separator.
                    if (dns.length() > 0) dns.append(",");
                    dns.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dns.toString();
    }

    /**
     * wifi的dns（dhcp分配的dns1,dns2），取不到时按当前网络取
     */
    public static String getWifiNetDns(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
            // A dns1 of 0 means DHCP gave no DNS, so the active network is asked instead; a dns2
            // of 0 leaves a single address.
            if (dhcpInfo != null && dhcpInfo.dns1 != 0) {
                String dns = IPUtils.intToIp(dhcpInfo.dns1);
                return dhcpInfo.dns2 == 0 ? dns : dns + "," + IPUtils.intToIp(dhcpInfo.dns2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLocalDns(context);
    }

    /**
     * ping count次，返回ping的输出（合成一行），失败时返回失败原因
     */
    public static String ping(int count, String host) {
        if (host == null || host.isEmpty()) return "";
        Process process = null;
        try {
            // An argument array, not a shell line, so host goes through as one argument; "-w 5"
            // caps the whole run at 5 seconds.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), "-w", "5", host});
            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Non-blank lines are trimmed and joined with ";" into one line.
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                if (result.length() > 0) result.append(";");
                result.append(line.trim());
            }
            reader.close();
            // Waited for only after the output is drained; the exit code is reported only when
            // ping printed nothing.
            int exit = process.waitFor();
            if (result.length() == 0) result.append("ping fail, exit ").append(exit);
            // Double quotes become ' and backslashes become / so the text can sit inside a JSON
            // string.
            return result.toString().replace("\"", "'").replace("\\", "/");
        } catch (Exception e) {
            // A null message appears as "null".
            return "ping fail " + String.valueOf(e.getMessage()).replace("\"", "'");
        } finally {
            // Destroyed on every path, including after a normal exit.
            if (process != null) process.destroy();
        }
    }
}
