/*
 * Request body pairing a user token with an hour value, both fixed by the constructor.
 */
package com.xk.span.zutuan.bean;

public class NewUserXsgMatPostBean {

    /**
     * Hours : 10
     */

    public String UserToken; //裂变token
    public int Hours; //秒杀时间依据，传服务器当前整点

    public NewUserXsgMatPostBean(String userToken, int hours) {
        UserToken = userToken;
        Hours = hours;
    }

}
