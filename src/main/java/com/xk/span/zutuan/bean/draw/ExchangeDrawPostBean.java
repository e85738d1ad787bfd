/*
 * Holds a user token, a nick and a TBId, all filled by its sole constructor.
 */
package com.xk.span.zutuan.bean.draw;

public class ExchangeDrawPostBean {

    public String UserToken;
    public String Nick;
    public String TBId;

    public ExchangeDrawPostBean(String userToken, String nick, String TBId) {
        UserToken = userToken;
        Nick = nick;
        // The parameter shadows the TBId field, so this. is needed here.
        this.TBId = TBId;
    }
}
