/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: affiliate ids. */
package com.alibaba.alibcprotocol.param;

public class AlibcTaokeParams {
    public String pid;
    public String relationId;

    public AlibcTaokeParams(String pid) {
        this.pid = pid;
    }
}
