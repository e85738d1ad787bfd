/*
 * Holds the short-url reply as a list of entries, each keeping only url_short. getUrls returns
 * null until setUrls has been called.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * Weibo short-url reply: {"urls":[{"url_short":...,"url_long":...,"type":0,"result":true}]}.
 */
public class SinShortCommData {

    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlsBean> urls) {
        this.urls = urls;
    }

    public static class UrlsBean {

        private String url_short;

        public String getUrl_short() {
            return url_short;
        }

        public void setUrl_short(String url_short) {
            this.url_short = url_short;
        }
    }
}
