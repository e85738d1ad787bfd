/*
 * On every broadcast this receiver re-reads the network type from NetWorkUtils.getNetType and
 * calls the listener only when the type differs from the last one this instance saw.
 */
package com.xk.span.zutuan.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播（由NetWorkUtils.registerNetWorkReceiver注册），网络类型变化时回调
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        /**
         * @param netType NetWorkUtils.NET_TYPE_NO / NET_TYPE_WIFI / NET_TYPE_MOBILE
         */
        void onNetChange(int netType);
    }

    private final NetChangeListener listener;
    /**
     * Starts at -1 so the first broadcast is reported unless getNetType itself returns -1.
     */
    private int lastNetType = -1;

    public NetworkConnectChangedReceiver(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType = NetWorkUtils.getNetType(context);
        if (netType == lastNetType) {
            return;
        }
        lastNetType = netType;
        if (listener != null) {
            listener.onNetChange(netType);
        }
    }
}
