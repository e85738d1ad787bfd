/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: page parameters. */
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {
    private Map<String, String> extParams;

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }
}
