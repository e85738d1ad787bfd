/*
 * Request body that sends a certification result: user token, order number and user image URL.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveCertificationResultPostBean {
    public LiveCertificationResultPostBean(String token, String orderNo, String imgUrl) {
        this.UserToken = token;
        this.OrderNo = orderNo;
        this.UserImage = imgUrl;
    }

    public String UserToken;
    public String OrderNo;
    public String UserImage;
}
