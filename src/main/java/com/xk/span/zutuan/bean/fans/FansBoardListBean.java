/*
 * Response with an int code, a msg and a PDataBean list; each row has user id, token, nick, image,
 * mobile and UserData.
 */
package com.xk.span.zutuan.bean.fans;

import java.util.List;

public class FansBoardListBean {

    public int code;
    public String msg;
    public List<PDataBean> data;

    public static class PDataBean {

        public int UserId;
        public String UserToken;
        public String WxNick;
        public String WxImg;
        public String Mobile;
        public int UserData;
    }
}
