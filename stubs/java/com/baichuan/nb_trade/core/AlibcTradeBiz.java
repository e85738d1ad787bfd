/* Stand-in for the Alibaba Baichuan SDK (nb_trade API), which can't be had here: debug switch. */
package com.baichuan.nb_trade.core;

public class AlibcTradeBiz {
    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
