/* Stand-in for JCore (JiGuang), which can't be had here: the data-collection consent does nothing. */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    /**
     * Does nothing here; in JCore it records whether the user allowed data collection.
     */
    public static void setAuth(Context context, boolean isAuth) {
    }
}
