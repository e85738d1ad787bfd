/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: how a page opens. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
