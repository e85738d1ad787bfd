/* Replacement for org.yx.android.httpframework, which can't be had here: the older name of the
 * same client; it hands out the one HttpManager. */
package org.yx.android.httpframework;

public class HttpFramework {
    public static HttpManager getInstance() {
        return HttpManager.getInstance();
    }
}
