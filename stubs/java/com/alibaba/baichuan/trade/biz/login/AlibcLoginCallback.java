/* Stand-in for the Alibaba Baichuan SDK (old login API), which can't be had here: login result. */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
