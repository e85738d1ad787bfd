/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: init only reports
 * success on the main thread; every later trade or login call fails, as the Taobao service is not
 * there. */
package com.baichuan.nb_trade.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
    public static void init(Application app, Map<String, Object> initParams, final AlibcTradeInitCallback callback, InitStrategy strategy) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }

    public enum InitStrategy {
        INIT
    }
}
