/* Stand-in for the BeiZi ad SDK, which can't be had here: init does nothing (no ads are filled). */
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String id) {
    }
}
