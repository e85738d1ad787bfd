/*
 * Reads a boolean flag (false by default) and a long (0 by default) from the SixSuffixService
 * store, and can wipe that whole store.
 */
package com.xk.span.zutuan.module.user.utils;

import com.xk.span.zutuan.utils.SpHelper;

public class TBOrderSpiderUtils {
    public static boolean hasOrderSixSuffix() {
        return SpHelper.create("SixSuffixService").getBoolean("exist_six_suffix", false);
    }

    public static void clearOrderSpiderCache() {
        // After this, hasOrderSixSuffix returns false and getLastOrderSpiderTime returns 0.
        SpHelper.create("SixSuffixService").clear().commit();
    }

    /**
     * 上次提交的时间戳
     */
    public static long getLastOrderSpiderTime() {
        return SpHelper.create("SixSuffixService").getLong("order_commit_time", 0L);
    }

}
