/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: trade page result. */
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
