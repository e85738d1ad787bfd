/*
 * Holds a nickname; Nick is public and also has a getter and setter.
 */
package com.xk.span.zutuan.bean;

public class TbVerifyBean {
    public String Nick;

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }
}
