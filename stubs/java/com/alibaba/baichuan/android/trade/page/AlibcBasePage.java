/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: a Taobao page. */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
