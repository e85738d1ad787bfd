/* Stand-in for the Meituan auth SDK, which can't be had here: auth result. */
package com.meituan.auth.sdk;

public interface MtAuthCallback {
    void onSuccess(MtAuthResult result);

    void onFailure(int errorCode, String errorInfo);
}
