/* Stand-in for the Alibaba Baichuan SDK (old trade API), which can't be had here: the cart page. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
