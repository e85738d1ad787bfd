/*
 * Holds a single ShortUrl string field, with no methods.
 */
package com.xk.span.zutuan.bean.share;

public class ShortUrlBean {
    public String ShortUrl;
}
