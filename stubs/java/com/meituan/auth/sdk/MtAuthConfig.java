/* Stand-in for the Meituan auth SDK, which can't be had here: the app key. */
package com.meituan.auth.sdk;

public class MtAuthConfig {
    public final String appKey;

    public MtAuthConfig(String appKey) {
        this.appKey = appKey;
    }
}
