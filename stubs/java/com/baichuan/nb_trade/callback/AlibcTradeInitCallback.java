/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: init result. */
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
