/* Stand-in for the Alibaba Baichuan SDK's common switches, which can't be had here: it records
 * the debug and error-log switches. */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    private static boolean debug;
    private static boolean errorLog;

    public static void turnOnDebug() {
        debug = true;
    }

    public static void openErrorLog() {
        errorLog = true;
    }
}
