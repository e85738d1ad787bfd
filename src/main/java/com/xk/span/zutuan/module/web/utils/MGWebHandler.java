/*
 * Operations a web container offers: load a URL, refresh, go back and share.
 */
package com.xk.span.zutuan.module.web.utils;

public interface MGWebHandler {

    void init(String url);
    void refresh();
    void back();
    void share();

}
