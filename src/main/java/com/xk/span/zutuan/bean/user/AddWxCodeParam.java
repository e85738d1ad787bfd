/*
 * Request body that carries only the WeChat nickname to add.
 */
package com.xk.span.zutuan.bean.user;

public class AddWxCodeParam {

    public String WxNick;

    public AddWxCodeParam(String wxNick) {
        WxNick = wxNick;
    }
}
