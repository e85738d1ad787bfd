/* Stand-in for the Alibaba Baichuan SDK's common switches, which can't be had here: the debug
 * and error-log switches do nothing. */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    public static void turnOnDebug() {
    }

    public static void openErrorLog() {
    }
}
