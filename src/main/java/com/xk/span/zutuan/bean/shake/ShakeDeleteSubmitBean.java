/*
 * Holds the user token and ShakeItemId passed to its constructor.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeDeleteSubmitBean {
    public ShakeDeleteSubmitBean(String userToken, int shakeItemId) {
        UserToken = userToken;
        ShakeItemId = shakeItemId;
    }

    public String UserToken;
    public int ShakeItemId;
}
