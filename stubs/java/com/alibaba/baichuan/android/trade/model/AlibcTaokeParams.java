/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: affiliate ids
 * (the app passes none). */
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
