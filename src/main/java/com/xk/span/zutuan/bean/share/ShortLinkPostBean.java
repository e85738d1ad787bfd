/*
 * Request body carrying one Url, set through the constructor.
 */
package com.xk.span.zutuan.bean.share;

public class ShortLinkPostBean {

    public String Url;

    public ShortLinkPostBean(String url) {
        Url = url;
    }
}
