/* Stand-in for the Getui push SDK, which can't be had here: init records that it happened; with
 * no push service there is no client id, and alias (un)binding is refused (false). */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeff) {
        return false;
    }
}
