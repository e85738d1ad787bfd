/*
 * Holds a CatId and a user token, both set by its constructor.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeDetailsItemBean {
    public ShakeDetailsItemBean(int catId, String userToken) {
        CatId = catId;
        UserToken = userToken;
    }

    public int CatId;
    public String UserToken;
}
