/* Stand-in for the Ali auth SDK's activity-result hook, which can't be had here: the stand-in
 * never starts an auth page, so no result is ever its own. */
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    /** Returns true when the result belonged to an SDK page; none is ever started here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
