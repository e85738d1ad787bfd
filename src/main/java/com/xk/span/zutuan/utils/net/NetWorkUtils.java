/*
 * Static helpers that read connectivity from ConnectivityManager's active NetworkInfo, collect a
 * network diagnostic report and register a receiver for connectivity broadcasts. getDnsInfo builds
 * that report from getIpAddress, getNetWorkIpAddress, getDns and ping, and both uploadDnsInfo
 * overloads run it on a new thread. getIpLocal and getNetWorkIpAddress keep a thirty-minute cache
 * in the SpHelper store "appCommonTab2". The IP lookups return an empty string until
 * SdkInitAndPrivacyHelp reports privacy permission.
 */
package com.xk.span.zutuan.utils.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.exception.DnsInfoException;

import org.jetbrains.annotations.NotNull;

public class NetWorkUtils {
    /**
     * Codes returned by getNetType; NET_TYPE_NO also covers a connected network that is neither
     * mobile nor wifi.
     */
    public static final int NET_TYPE_NO = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;

    /**
     * True only when an active network is both available and connected, so a connecting network
     * counts as down here but as up in isNetworkAvailable. It uses the application context, so
     * callers pass none.
     */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    /**
     * getDnsInfo runs pings and lookups, so it runs on its own thread. The result is wrapped in
     * DnsInfoException and posted to BuglyUtils without being thrown. The context stays referenced
     * until the thread ends.
     */
    public static void uploadDnsInfo(Context context) {
        new Thread(() -> {
            StringBuilder stringBuilder = getDnsInfo(context);
            BuglyUtils.postCatchedException(new DnsInfoException(stringBuilder.toString()));
        }).start();
    }

    /**
     * The callback runs on the worker thread, not the caller's. With a null callback the report is
     * still built and then dropped.
     */
    public static void uploadDnsInfo(Context context, OnDnsParseResult onDnsParseResult) {
        new Thread(() -> {
            StringBuilder stringBuilder = getDnsInfo(context);

            if (onDnsParseResult != null) {
                onDnsParseResult.onDnsResult(stringBuilder.toString());
            }

        }).start();

    }

    public interface OnDnsParseResult {
        void onDnsResult(String s);
    }

    @NotNull
    private static StringBuilder getDnsInfo(Context context) {
        // The lookups and five pings run one after another, so the report's delay is their sum.
        String ip = getIpAddress(context); //本地ip
        String netip = getNetWorkIpAddress(); //外网ip
        String dns = getDns(context); //dns
        String googlePingRes = ping("https://app3.shop-backend.example/api/"); //ping
        String baiduPingRes = ping("https://mgi3.shop-backend.example/"); //ping
        String jxaoPingRes = ping("https://mgapp3.shop-backend.example/");
        String ttyyjsqPingRes = ping("https://mguser3.shop-backend.example/");


        String pingRes = ping("https://mgitem.shop-backend.example/");


        // The mobile number is MD5-hashed before it enters the report, then passed through
        // StringUtils.handlerString.
        final String phone =
                StringUtils.handlerString(MD5Utils.getMD5(MGUserUtils.getUserMobile()));
        // The result is one JSON object with phone, localIp, networkIp, dns and a ping array. Each
        // ping entry is keyed by the full URL, while ping itself was given the trimmed host.
        return new StringBuilder("{\"phone\":\"").append(phone + "\",")
                .append("\"localIp\":\"").append(ip + "\",")
                .append("\"networkIp\":\"").append(netip + "\",")
                .append("\"dns\":\"").append(dns + "\",")
                .append("\"ping\":[")
                .append("{\"https://app3.shop-backend.example/api/\":\"").append(googlePingRes + "\"},")
                .append("{\"https://mgi3.shop-backend.example/\":\"").append(baiduPingRes + "\"},")
                .append("{\"https://mgapp3.shop-backend.example/\":\"").append(jxaoPingRes + "\"},")
                .append("{\"https://mguser3.shop-backend.example/\":\"").append(ttyyjsqPingRes + "\"},")
                .append("{\"https://mgitem.shop-backend.example/\":\"").append(pingRes + "\"}]}");
    }


    /**
     * 获取ip
     */
    public static String getIpAddress(Context context) {
        // Returns "" before any network call when privacy permission is missing, and also when
        // getNetType reports no mobile or wifi connection.
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return "";
        int netState = NetWorkUtils.getNetType(context);
        if (netState == NET_TYPE_MOBILE) {
            //未连接wifi情况下，获取ipV4的地址
            return IPUtils.getLocalIpV4Address();
        } else if (netState == NET_TYPE_WIFI) {
            //获取wifi情况下的ip地址
            return IPUtils.getLocalIPAddress(context);
        }

        return "";
    }

    /**
     * 获取本地网络ip地址
     */
    public static String getIpLocal() {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return "";
        // The cached address and its save time are read separately from the same store.
        String netIp = SpHelper.create("appCommonTab2").getString("LocalIp");
        long saveTime = SpHelper.create("appCommonTab2").getLong("LocalIpSaveTime");
        // The limit is 30 * 60 * 1000 = 1,800,000 ms. If the value was saved at t = 0, a call at t
        // = 1,800,000 reuses it and a call at t = 1,800,001 clears it. The timestamp is reset
        // before the new lookup runs. A stored empty string triggers a lookup on every call
        // without touching the timestamp.
        if (System.currentTimeMillis() - saveTime > 30 * 60 * 1000) {
            netIp = "";
            SpHelper.create("appCommonTab2").putLong("LocalIpSaveTime", System.currentTimeMillis()).commit();
        }
        try {
            if (StringUtils.isNull(netIp)) {
                netIp = getIpAddress(MainApplication.getAppContext());
                SpHelper.create("appCommonTab2").putString("LocalIp", netIp).commit();
            }
        } catch (Throwable e) {
            // Any Throwable gives "", and nothing new is cached.
            netIp = "";
            e.printStackTrace();
        }
        return netIp;
    }

    /**
     * 获取外网地址
     */
    public static String getNetWorkIpAddress() {
        if (!SdkInitAndPrivacyHelp.hasPrivacyPermission()) return "";
        // Same scheme as getIpLocal, but with its own keys, so the public and local caches expire
        // independently.
        String netIp = SpHelper.create("appCommonTab2").getString("AppIp");
        long saveTime = SpHelper.create("appCommonTab2").getLong("AppIpSaveTime");
        if (System.currentTimeMillis() - saveTime > 30 * 60 * 1000) {
            netIp = "";
            SpHelper.create("appCommonTab2").putLong("AppIpSaveTime", System.currentTimeMillis()).commit();
        }
        try {
            if (StringUtils.isNull(netIp)) {
                netIp = IPUtils.getNetWorkIpAddress();
                SpHelper.create("appCommonTab2").putString("AppIp", netIp).commit();
            }
        } catch (Throwable e) {
            netIp = "";
            e.printStackTrace();
        }
        return netIp;
    }

    /**
     * Picks the DNS source by connection type and returns "" when getNetType gives NET_TYPE_NO.
     */
    public static String getDns(Context context) {
        int netState = NetWorkUtils.getNetType(context);
        if (netState == NET_TYPE_MOBILE) {
            return DNSUtils.getLocalDns(context);
        } else if (netState == NET_TYPE_WIFI) {
            //wifi
            return DNSUtils.getWifiNetDns(context);
        }
        return "";
    }

    /**
     * ping 域名
     */
    public static String ping(String ipAddress) {
        if (StringUtils.isNotNull(ipAddress)) {
            ipAddress = ipAddress.replaceAll("https://", "");
            ipAddress = ipAddress.replaceAll("/api/", "");
            ipAddress = ipAddress.replaceAll(".cn/", ".cn");
        }
        return DNSUtils.ping(1, ipAddress);
    }

    /**
     * 获取当前网络类型
     */
    public static int getNetType(Context context) {
        // A null context is reported as no network instead of failing.
        if (context == null) {
            return NET_TYPE_NO;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exceptions from getActiveNetworkInfo are printed and treated as no network.
        try {
            NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NET_TYPE_MOBILE;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NET_TYPE_WIFI;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NET_TYPE_NO;
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike isNetWorkAvailable, a connecting network counts as available; the context must be
        // non-null.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * 检测wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected wifi network; mobile or connecting wifi returns false.
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }


    /**
     * Listens for the wifi state, wifi network state and connectivity change broadcasts. The
     * caller keeps the returned receiver so it can later unregister it on the same context.
     */
    public static NetworkConnectChangedReceiver registerNetWorkReceiver(
            Context context,
            NetworkConnectChangedReceiver.NetChangeListener netChangeListener) {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.wifi.STATE_CHANGE");
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        NetworkConnectChangedReceiver mNetWorkStateReceiver =
                new NetworkConnectChangedReceiver(netChangeListener);
        context.registerReceiver(mNetWorkStateReceiver, mFilter);
        return mNetWorkStateReceiver;
    }
}
