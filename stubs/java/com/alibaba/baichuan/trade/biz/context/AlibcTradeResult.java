/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: a trade result
 * (never produced, as no trade can complete). */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
