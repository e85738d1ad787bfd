/* Stand-in for GSYVideoPlayer's Debuger, which is not served: writes the player's error messages
 * to the log. */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfError(String log) {
        Log.e(TAG, log);
    }
}
