/*
 * Single short-url entry that holds only url_short, with a plain getter and setter.
 */
package com.xk.span.zutuan.bean;

/**
 * One entry of the Sina short-url reply (the reply is a one-element array of these).
 */
public class SinShortUrlData {

    /**
     * url_short : http://t.cn/xxxx
     * url_long : http://www.example.com
     * type : 0
     */

    private String url_short;

    public String getUrl_short() {
        return url_short;
    }

    public void setUrl_short(String url_short) {
        this.url_short = url_short;
    }
}
