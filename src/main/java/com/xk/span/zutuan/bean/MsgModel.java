/*
 * Chat message with nick, text, optional type and IM user id; avatar starts at a fixed default URL
 * until replaced.
 */
package com.xk.span.zutuan.bean;

public class MsgModel {
    public int type;
    public String imUserId;
    public String avatar = "http://cdn.shop.example/appicon/default.jpg";
    public String nick;
    public String msg;

    public MsgModel(String nick, String msg) {
        this.nick = nick;
        this.msg = msg;
    }

    /**
     * The two-argument constructor leaves type at 0.
     */
    public MsgModel(String nick, String msg, int type) {
        this.nick = nick;
        this.msg = msg;
        this.type = type;
    }
}
