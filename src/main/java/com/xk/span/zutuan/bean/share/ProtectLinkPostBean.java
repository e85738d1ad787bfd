/*
 * Request body wrapping one Content string, set through the constructor.
 */
package com.xk.span.zutuan.bean.share;

public class ProtectLinkPostBean {

    public String Content;

    public ProtectLinkPostBean(String content) {
        Content = content;
    }

}
