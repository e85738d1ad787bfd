/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: how a page opens. */
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto, Native
}
