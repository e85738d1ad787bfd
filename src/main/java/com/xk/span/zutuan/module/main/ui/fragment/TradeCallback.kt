/*
 * Reports the result of opening the Taobao order page, showing the failure message as a toast.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback
import com.xk.span.zutuan.utils.ToastUtils

/**
 * 打开淘宝订单页的结果：失败时提示原因
 */
class TradeCallback : AlibcTradeCallback {
    /**
     * Success needs no handling.
     */
    override fun onSuccess(code: Int, result: Any?) {
    }

    override fun onFailure(code: Int, msg: String?) {
        // A null or empty message shows no toast.
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showToast(msg)
        }
    }
}
