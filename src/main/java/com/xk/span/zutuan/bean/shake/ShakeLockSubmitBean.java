/*
 * Carries a user token, a ShakeItemId and an IsLock int, all set by the constructor and passed
 * through unchecked.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeLockSubmitBean {
    public ShakeLockSubmitBean(String userToken, int shakeItemId, int isLock) {
        UserToken = userToken;
        ShakeItemId = shakeItemId;
        IsLock = isLock;
    }

    public String UserToken;
    public int ShakeItemId;
    public int IsLock;
}
