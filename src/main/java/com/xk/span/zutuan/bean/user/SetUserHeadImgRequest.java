/*
 * Request body that carries the new head image URL.
 */
package com.xk.span.zutuan.bean.user;

public class SetUserHeadImgRequest {

    public String headImgUrl;

    public SetUserHeadImgRequest(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
