/* Stand-in for the BeiZi ad SDK, which can't be had here: init records the app id. */
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
