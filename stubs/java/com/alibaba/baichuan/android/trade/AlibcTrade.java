/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: with no Taobao
 * trade service, showing a page reports failure through the callback, on the main thread. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    /** Code the callback gets when the Taobao trade service can't be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 10004;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> exParams, final AlibcTradeCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_SERVICE_UNAVAILABLE, "淘宝服务不可用"));
        }
    }
}
