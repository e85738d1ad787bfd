/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: login result. */
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String openId, String nick);

    void onFailure(int code, String msg);
}
