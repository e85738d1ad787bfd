/*
 * Reads Wi-Fi and network-interface details for the running app: the current connection, DHCP
 * data, saved networks, nearby access points, the wlan0 hardware address and local IPv4 and IPv6
 * addresses. Most Wi-Fi paths start with getWifiManager, which checks ACCESS_WIFI_STATE on every
 * call and keeps the system service in a static field shared by all methods. getWifiInfo and
 * getDhcpInfoSafe read through ApiCache instead of calling the manager directly, and the SSID,
 * BSSID, signal and network-id getters all build on getWifiInfo. Most public methods catch
 * Throwable, log a short tag and return null, -1 or an empty value, so callers must check those
 * sentinels.
 */
package cn.jiguang.commons.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WifiUtils {
    private static final String TAG = "WifiUtils";
    /**
     * Filled lazily by getWifiManager on its first successful lookup and reused afterwards; it is
     * static and unsynchronized, so concurrent first calls may each perform the lookup.
     */
    private static WifiManager wifiManager;

    /**
     * 直接获取当前连接的WiFi信息
     */
    public static WifiInfo getConnectionInfo() {
        WifiManager localWifiManager = getWifiManager();
        if (localWifiManager == null) {
            LogUtils.warn(TAG, "wifi:null:manager");
            return null;
        }
        
        // Requires an active Wi-Fi link as reported by NetworkStatus, so unlike getWifiInfo this
        // returns null while only mobile data is up.
        if (!NetworkStatus.isWifiConnected()) {
            LogUtils.debug(TAG, "wifi:not_connected");
            return null;
        }
        
        try {
            return localWifiManager.getConnectionInfo();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:info:" + localThrowable.getMessage());
            return null;
        }
    }

    public static String intToIp(int ipInt) {
        String ip = (new StringBuilder(15)).append(0xff & ipInt).append('.').append(0xff & ipInt >> 8).append('.').append(0xff & ipInt >> 16).append('.').append(0xff & ipInt >> 24).toString();
        if (TextUtils.equals(ip, "0.0.0.0")) {
            return "";
        } else {
            return ip;
        }
    }

    /**
     * Unlike getConnectionInfo, this performs no manager, permission or connected-state check
     * here; whatever ApiCache returns for this class and id is passed through, and any Throwable
     * becomes null.
     */
    public static WifiInfo getWifiInfo() {
        try {
            ApiCache cache = ApiCache.getInstance();
            Class<WifiInfo> clazz = WifiInfo.class;
            int id = 1615;
            return cache.get(clazz, id, false);
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:info:" + localThrowable.getMessage());
            return null;
        }
    }

    public static String getSsid() {
        WifiInfo localWifiInfo = getWifiInfo();
        if (localWifiInfo == null) {
            return null;
        }
        
        try {
            // The raw SSID is passed through StringUtils.normalize before it is returned; a null
            // WifiInfo or a failure gives null.
            return StringUtils.normalize(localWifiInfo.getSSID());
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:ssid:" + localThrowable.getMessage());
            return null;
        }
    }

    public static String getBssid() {
        WifiInfo localWifiInfo = getWifiInfo();
        if (localWifiInfo == null) {
            return null;
        }
        
        try {
            return localWifiInfo.getBSSID();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:bssid:" + localThrowable.getMessage());
            return null;
        }
    }

    public static int getSignalLevel() {
        WifiInfo localWifiInfo = getWifiInfo();
        if (localWifiInfo == null) {
            return -1;
        }
        
        try {
            // Buckets the RSSI into five levels, so success yields 0 to 4 and -1 is reserved for
            // missing info or an error.
            return WifiManager.calculateSignalLevel(localWifiInfo.getRssi(), 5);
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:signal:" + localThrowable.getMessage());
            return -1;
        }
    }

    public static int getNetworkId() {
        WifiInfo localWifiInfo = getWifiInfo();
        if (localWifiInfo == null) {
            return -1;
        }
        
        try {
            // Returns -1 both when no WifiInfo is available and when reading the id throws.
            return localWifiInfo.getNetworkId();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:netid:" + localThrowable.getMessage());
            return -1;
        }
    }

	/**
	 * Scans interfaces for the first one named wlan0, ignoring case, and formats its hardware
	 * address as uppercase two-digit hex groups joined by colons. Example: bytes 0x0A, 0x1B give
	 * "0A:1B:" and then "0A:1B" once the trailing colon is removed.
	 */
	public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaceList = getNetworkInterfaces();
            if (interfaceList != null && !interfaceList.isEmpty()) {
                for (NetworkInterface networkInterface : interfaceList) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = networkInterface.getHardwareAddress();
                        // The first wlan0 match decides the result; if it has no hardware address
                        // the method returns null without looking at later interfaces.
                        if (macBytes == null) {
                            return null;
                        }
                        StringBuilder macBuilder = new StringBuilder();
                        byte[] arrayOfByte = macBytes;
                        int length = arrayOfByte.length;
                        for (int i = 0; i < length; i++) {
                            byte b = arrayOfByte[i];
                            macBuilder.append(String.format("%02X:", b));
                        }
                        // Guards a zero-length address: nothing was appended, so an empty string
                        // is returned instead of deleting from an empty builder.
                        if (macBuilder.length() > 0) {
                            macBuilder.deleteCharAt(macBuilder.length() - 1);
                        }
                        return macBuilder.toString();
                    }
                }
            }
            // Reached when no interface is named wlan0, including the case where
            // getNetworkInterfaces failed and handed back an empty list.
            return null;
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "mac:err:" + localThrowable.getMessage());
            return null;
        }
    }

    /**
     * Reads DHCP data straight from the manager; null when the manager is unavailable or the call
     * throws.
     */
    public static DhcpInfo getDhcpInfo() {
        WifiManager localWifiManager = getWifiManager();
        if (localWifiManager == null) {
            return null;
        }
        
        try {
            return localWifiManager.getDhcpInfo();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "dhcp:err:" + localThrowable.getMessage());
            return null;
        }
    }

    /**
     * Checks the manager first only as a gate: a denied ACCESS_WIFI_STATE returns null here, while
     * the data itself comes from ApiCache.
     */
    public static DhcpInfo getDhcpInfoSafe() {
        WifiManager localWifiManager = getWifiManager();
        if (localWifiManager == null) {
            return null;
        }
        
        try {
            ApiCache cache = ApiCache.getInstance();
            Class<DhcpInfo> localClass = DhcpInfo.class;
            int i = 1602;
            return cache.get(localClass, i, false);
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "dhcp:err:" + localThrowable.getMessage());
        }
        return null;
    }

    /**
     * Returns an immutable empty list on API 29 and above but null for a missing permission, a
     * missing manager or a failure, so callers must handle both shapes.
     */
    @SuppressLint({"MissingPermission"})
	public static List<WifiConfiguration> getConfiguredNetworks() {
        // Android 10 (API 29)+ 已弃用此API，返回空列表
        if (Build.VERSION.SDK_INT >= 29) {
            LogUtils.warn(TAG, "wifi:cfg:deprecated:api29+");
            return Collections.emptyList();
        }
        
        if (!PermissionUtils.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            LogUtils.warn(TAG, "perm:denied:wifi_state");
            return null;
        }
        
        // Besides the Wi-Fi state permission, the runtime fine location grant is required before
        // saved networks are read.
        if (!PermissionUtils.hasRuntimePermission("android.permission.ACCESS_FINE_LOCATION")) {
            LogUtils.warn(TAG, "perm:denied:fine_location");
            return null;
        }
        
        WifiManager localWifiManager = getWifiManager();
        if (localWifiManager == null) {
            LogUtils.warn(TAG, "wifi:null:manager");
            return null;
        }
        
        try {
            return localWifiManager.getConfiguredNetworks();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:cfg:" + localThrowable.getMessage());
            return null;
        }
    }

    /**
     * The permission check runs before the cached field is consulted, so a denial returns null and
     * reports an error on every call even after the manager was cached.
     */
    private static WifiManager getWifiManager() {
        try {
            if (!PermissionUtils.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
                LogUtils.warn(TAG, "perm:denied:wifi_state");
                ErrorReporter.getInstance().report(3017);
                return null;
            }
            
            if (wifiManager == null) {
                // Uses the application context for the service lookup, so the cached manager is
                // not tied to any shorter-lived context.
                Context context = ContextHolder.get().getApplicationContext();
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            
            return wifiManager;
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:manager:" + localThrowable.getMessage());
            return null;
        }
    }

    /**
     * Returns false both when Wi-Fi is off and when the manager is missing or the call throws.
     */
    private static boolean isWifiEnabled() {
        WifiManager localWifiManager = getWifiManager();
        if (localWifiManager == null) {
            LogUtils.warn(TAG, "wifi:null:manager");
            return false;
        }

        try {
            return localWifiManager.isWifiEnabled();
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "wifi:err:state:" + localThrowable.getMessage());
            return false;
        }
    }

	/**
	 * Passes a chain of gates, each with its own report code: manager present, Wi-Fi enabled,
	 * location permission on API 23+, and location service enabled on API 29+. Accepted results
	 * are then validated, deduplicated by BSSID keeping the strongest level, and sorted.
	 */
	public static List<ScanResult> getScanResults() {
        try {
            WifiManager localWifiManager = getWifiManager();
            if (localWifiManager == null) {
                LogUtils.warn(TAG, "scan:err:no_manager");
                ErrorReporter.getInstance().report(3022);
                return null;
            }
            
            if (!isWifiEnabled()) {
                LogUtils.warn(TAG, "scan:err:wifi_disabled");
                ErrorReporter.getInstance().report(3023);
                return null;
            }
            
            // Android 6.0+ 检查定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasFineLocation = PermissionUtils.hasRuntimePermission("android.permission.ACCESS_FINE_LOCATION");
                boolean hasCoarseLocation = PermissionUtils.hasRuntimePermission("android.permission.ACCESS_COARSE_LOCATION");
                // Either fine or coarse location is enough to continue; on API 30+ having only
                // coarse is logged as a recommendation but does not stop the scan read.
                boolean hasLocation = hasFineLocation || hasCoarseLocation;
                
                if (!hasLocation) {
                    LogUtils.warn(TAG, "perm:denied:location");
                } else if (Build.VERSION.SDK_INT >= 30 && !hasFineLocation) {
                    LogUtils.warn(TAG, "perm:recommend:fine_location");
                }
                
                if (!hasLocation) {
                    ErrorReporter.getInstance().report(3018);
                    return null;
                }
                
                // Android 10+检查定位服务是否开启
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29+ the scan list is read only while the device location service is
                    // on.
                    LocationHelper locationManager = LocationHelper.getInstance();
                    if (!locationManager.isLocationEnabled()) {
                        LogUtils.warn(TAG, "scan:err:loc_disabled");
                        ErrorReporter.getInstance().report(3024);
                        return null;
                    }
                }
            }

            // 获取扫描结果
            List<ScanResult> results = localWifiManager.getScanResults();
            // A null list returns null without an error report, while an empty list is returned
            // as-is, unfiltered, from the manager.
            if (results == null) {
                LogUtils.warn(TAG, "scan:err:null_results");
                return null;
            }
            
            if (results.isEmpty()) {
                LogUtils.debug(TAG, "scan:empty");
                return results;
            }

            // 过滤有效的扫描结果并去重
            List<ScanResult> filteredResults = new ArrayList<>();
            // Holds only BSSIDs whose entry passed every check and was added to filteredResults,
            // so it mirrors that list.
            Set<String> seenBssids = new HashSet<>();

            // Entries are skipped when null, when the SSID is empty or "<unknown ssid>", or when
            // the BSSID is empty.
            for (ScanResult scanResult : results) {
                // 验证基本字段
                if (scanResult == null || scanResult.SSID == null ||
                    TextUtils.isEmpty(scanResult.SSID) ||
                    scanResult.SSID.equals("<unknown ssid>") ||
                    scanResult.BSSID == null ||
                    TextUtils.isEmpty(scanResult.BSSID)) {
                    continue;
                }

                // 去重：如果此BSSID已存在，保留信号强度更高的
                if (seenBssids.contains(scanResult.BSSID)) {
                    for (int i = 0; i < filteredResults.size(); i++) {
                        ScanResult existingResult = filteredResults.get(i);
                        if (scanResult.BSSID.equals(existingResult.BSSID)) {
                            // 信号强度判断采用Android标准（值越大越强）：-40 > -90
                            if (scanResult.level > existingResult.level) {
                                filteredResults.set(i, scanResult);
                            }
                            break;
                        }
                    }
                    continue;
                }

                // 验证信号强度范围（dBm，负值，-100到0）
                if (scanResult.level < -100 || scanResult.level > 0) {
                    LogUtils.debug(TAG, "scan:filter:invalid_signal");
                    continue;
                }

                // Android 5.0+ 验证频率
                if (Build.VERSION.SDK_INT < 21 || scanResult.frequency > 0) {
                    filteredResults.add(scanResult);
                    seenBssids.add(scanResult.BSSID);
                } else {
                    LogUtils.debug(TAG, "scan:filter:invalid_freq");
                }
            }

            // 对结果排序，失败时保留当前顺序
            if (!filteredResults.isEmpty()) {
                // A failed sort is logged and the list keeps its insertion order, which follows
                // the order the manager returned.
                try {
                    Collections.sort(filteredResults, new ScanResultComparator());
                } catch (Throwable localThrowable2) {
                    LogUtils.warn(TAG, "scan:err:sort:" + localThrowable2.getMessage());
                }
            }
            
            return filteredResults;
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "scan:err:" + localThrowable.getMessage());
            ErrorReporter.getInstance().report(3002);
            return null;
        }
    }

    /**
     * Collects IPv6 addresses from mobile interfaces (names containing rmnet or ccmni) and wlan0,
     * joined with "&", or null when nothing qualifies or neither network is connected.
     */
    public static String getIpv6Addresses() {
        try {
            boolean isMobileConnected = NetworkStatus.isMobileConnected();
            boolean isWifiConnected = NetworkStatus.isWifiConnected();
            
            if (!isMobileConnected && !isWifiConnected) {
                return null;
            }
            
            List<String> mobileIpv6 = new ArrayList<>();
            List<String> wifiIpv6 = new ArrayList<>();
       
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName().toLowerCase();
                
                // 匹配网络接口：移动网络(rmnet/ccmni)或WiFi(wlan0)
                boolean isTargetInterface = (isMobileConnected && 
                    (name.contains("rmnet") || name.contains("ccmni"))) ||
                    (isWifiConnected && name.contains("wlan0"));
                
                if (!isTargetInterface) {
                    continue;
                }
                
                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                List<String> ipv6Addresses = new ArrayList<>();
                boolean hasIpv4 = false;
                
                // 遍历接口地址，分类IPv4和IPv6
                for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                    InetAddress address = interfaceAddress.getAddress();
                    
                    // Loopback addresses are ignored for both families, so a loopback IPv4 does
                    // not count toward hasIpv4.
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    
                    if (address instanceof Inet6Address) {
                        ipv6Addresses.add(address.getHostAddress());
                    } else if (address instanceof Inet4Address) {
                        hasIpv4 = true;
                    }
                }
                
                // 双栈环境(IPv4+IPv6)才提取IPv6地址
                if (hasIpv4) {
                    // The target list follows the connection flags, not the interface name: when
                    // both networks are connected, every matched interface's addresses go into
                    // both lists, so a wlan0 address can appear in the mobile result.
                    if (isMobileConnected) {
                        mobileIpv6.addAll(ipv6Addresses);
                    }
       
                    if (isWifiConnected) {
                        wifiIpv6.addAll(ipv6Addresses);
                    }
                    
                }
            }
            
            // 优先返回移动网络IPv6，其次WiFi IPv6
            String result = null;
            // Mobile addresses win when present. Example: two addresses 2001:db8::1 and
            // 2001:db8::2 become "2001:db8::1&2001:db8::2".
            if (isMobileConnected && !mobileIpv6.isEmpty()) {
                result = TextUtils.join("&", mobileIpv6);
             
            } else if (isWifiConnected && !wifiIpv6.isEmpty()) {
                result = TextUtils.join("&", wifiIpv6);
               
            } 
            
            return result;
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "ipv6:err:" + localThrowable.getMessage());
        }
        return null;
    }
    
    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, from any
     * interface rather than only Wi-Fi; "" when none is found or on error.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.warn(TAG, "ip:err:" + e.getMessage());
        }
        return "";
    }

    /**
     * Converts the enumeration to a list; any failure yields an empty list, so callers see errors
     * the same way as having no interfaces.
     */
    private static List<NetworkInterface> getNetworkInterfaces() {
        try {
            Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
            return Collections.list(networkInterface);
        } catch (Throwable localThrowable) {
            LogUtils.warn(TAG, "net:err:interfaces:" + localThrowable.getMessage());
            return Collections.emptyList();
        }
    }
}
