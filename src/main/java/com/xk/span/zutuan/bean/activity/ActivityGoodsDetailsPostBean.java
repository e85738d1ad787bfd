/*
 * Request body that pairs an activity goods id with the user token, both filled by the
 * constructor.
 */
package com.xk.span.zutuan.bean.activity;

public class ActivityGoodsDetailsPostBean {


    /**
     * id : 1
     * userToken : USER_TOKEN
     */

    public long id;
    public String userToken;

    public ActivityGoodsDetailsPostBean(long id, String userToken) {
        this.id = id;
        this.userToken = userToken;
    }
}
