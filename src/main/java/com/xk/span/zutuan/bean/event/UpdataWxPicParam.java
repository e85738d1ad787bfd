/*
 * Holds a UnionId and a RefreshToken in package-private fields, reached from outside the package
 * through getters and setters.
 */
package com.xk.span.zutuan.bean.event;

public class UpdataWxPicParam {


    /**
     * UnionId : string
     * RefreshToken : string
     */

    String UnionId;
    String RefreshToken;

    /**
     * The no-arg constructor leaves both fields null until the setters run.
     */
    public UpdataWxPicParam() {
    }

    public UpdataWxPicParam(String unionId, String refreshToken) {
        UnionId = unionId;
        RefreshToken = refreshToken;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

}
