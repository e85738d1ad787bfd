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
    private String url_long;
    private int type;

    public String getUrl_short() {
        return url_short;
    }

    public void setUrl_short(String url_short) {
        this.url_short = url_short;
    }

    public String getUrl_long() {
        return url_long;
    }

    public void setUrl_long(String url_long) {
        this.url_long = url_long;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
