/*
 * Brings up a cellular data connection and reports it through a MobileCallback.
 * forceMobileConnection picks a path by SDK level. From API 21 it files a NetworkRequest for a
 * cellular transport with internet capability and relays the system's NetworkCallback events.
 * Below 21 it asks ConnectivityManager, by reflection, to start the HIPRI mobile feature and polls
 * that network's state on the calling thread; there the Network and NetworkCallback arguments
 * given to the callback are always null. Each callback use is skipped when the callback is null.
 */
package cn.jiguang.verifysdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 强制连接蜂窝网络
 *
 */
public class MobileNetworkUtils {

    /**
     * 强制蜂窝网络连接
     */
    public static void forceMobileConnection(final Context context, final String operatorName, final MobileCallback callback) {
        //蜂窝网络连接API 兼容
        Logger2.debug("FroceMobileUtils", "forceAndWaiteMoblie");
        if (Build.VERSION.SDK_INT >= 21) {
            Logger2.debug("FroceMobileUtils", "forceAndWaiteMoblie>=21");
            forceMobileApi21(context, operatorName, callback);
        } else {
            Logger2.debug("FroceMobileUtils", "forceAndWaiteMoblie<21");
            forceMobileBelowApi21(context, operatorName, callback);
        }
    }

    /**
     * Can block the calling thread for about 30 seconds while polling. When callback is set, every
     * path ends in exactly one onAvailable or onError call.
     */
    private static void forceMobileBelowApi21(Context context, String operatorName, final MobileCallback callback) {
        int result = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            Logger2.debug("FroceMobileUtils", "ConnectivityManager is null, cannot try to force a mobile connection");
            if (callback != null) callback.onError(-1, "ConnectivityManager is null", null);
            return;
        }
        NetworkInfo.State mobileNetworkState;
        //noinspection deprecation
        NetworkInfo hipriInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if (null == hipriInfo) {
            Logger2.debug("FroceMobileUtils", "No mobile network info");
            if (callback != null) callback.onError(-1, "No mobile network info", null);
            return;
        }
        mobileNetworkState = hipriInfo.getState();
        Logger2.debug("FroceMobileUtils", " network state: " + mobileNetworkState);
        // A HIPRI network that is already connected needs no request, so it is reported available
        // at once.
        if (mobileNetworkState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
            if (callback != null) callback.onAvailable(null, operatorName, null);
            return;
        }
        // startUsingNetworkFeature is reached by reflection. If the lookup or the invoke throws,
        // result keeps its initial 0 and the branch below reports the network available.
        try {
            Method startUsingNetworkFeatureMethod = cm.getClass()
                    .getMethod("startUsingNetworkFeature", int.class, String.class);
            result = (Integer) startUsingNetworkFeatureMethod.invoke(
                    cm, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        } catch (Exception e) {
        }

        Logger2.debug("FroceMobileUtils", "startUsingNetworkFeature for enableHIPRI result: " + result);
        // Of the values handled, -1 is treated as failure, 0 as already usable and 1 as pending,
        // which the loop below waits on.
        if (-1 == result) {
            Logger2.notice("FroceMobileUtils", "Wrong result of startUsingNetworkFeature, maybe problems");
            if (callback != null) callback.onError(-1, "Wrong result of startUsingNetworkFeature", null);
            return;
        }
        if (result == 0) {
            Logger2.debug("FroceMobileUtils", "No need to perform additional network settings");
            if (callback != null) callback.onAvailable(null, operatorName, null);
            return;
        }
        // A result of 1 means the request was started; wait up to 30 seconds for HIPRI to connect.
        for (int i = 0; result == 1 && i < 30; i++) {
            hipriInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            // Fresh info is fetched on each pass. A null result counts as not yet connected, and
            // the wait continues.
            if (hipriInfo != null && hipriInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                if (callback != null) callback.onAvailable(null, operatorName, null);
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, so control falls through to the
                // error report below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Any other positive result, or a connection that did not come up, is reported as an error.
        if (callback != null) {
            Logger2.debug("FroceMobileUtils", "Not a mobile network");
            callback.onError(-1, "Not a mobile network", null);
        }
    }

    /**
     * Returns right after registering, and results arrive later through ConnectivityManager. When
     * the service is unavailable nothing is registered and callback is not called.
     */
    @TargetApi(21)
    private static void forceMobileApi21(Context context, String operatorName, final MobileCallback callback) {
        // mobile network with internet capability
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // The request matches only cellular networks that offer internet capability. Both
        // requestNetwork and the passive listener below use it.
        NetworkRequest.Builder wifiBuilder = new NetworkRequest.Builder();
        wifiBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        wifiBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        final NetworkRequest networkRequest = wifiBuilder.build();
        if (cm != null) {
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    Logger2.debug("FroceMobileUtils", "onAvailable");

                    {

                        try {

                            // Hands the caller this NetworkCallback along with the network. If the
                            // caller's handler throws, onError receives the message with the same
                            // NetworkCallback.
                            if (null != callback) callback.onAvailable(network, operatorName, this);
                        } catch (Throwable e1) {
                            if (null != callback)
                                callback.onError(-1, "unknown error:" + e1.getMessage(), this);
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    // Losing the network is only logged here. The caller learns of it through the
                    // listener registered below.
                    super.onLost(network);
                    Logger2.debug("FroceMobileUtils", "onLost");
                }
            };
            // Asks the system to bring up a matching network; onAvailable above fires once one is
            // ready.
            cm.requestNetwork(networkRequest, networkCallback);
            // A second listener on the same request forwards each onLost to the caller.
            if (Build.VERSION.SDK_INT >= 21)
                cm.registerNetworkCallback(networkRequest, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        if (callback != null) callback.onLost(network);
                    }
                });
        }
    }
}
