/*
 * Holds one share URL, set through the constructor.
 */
package com.xk.span.zutuan.bean;

public class DailysginPosterBean {
    public String ShareUrl;

    public DailysginPosterBean(String shareUrl) {
        ShareUrl = shareUrl;
    }
}
