/* Stand-in for the TopAuth (Taobao TOP OAuth) helper, which can't be had here: auth result. */
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String extra);

    void onError(String code, String msg);
}
