/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: fallback kind. */
package com.alibaba.alibcprotocol.param;

public enum AlibcDegradeType {
    H5
}
