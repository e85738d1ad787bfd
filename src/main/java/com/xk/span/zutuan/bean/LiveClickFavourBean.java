/*
 * Holds a plan id, a count and a user token; the constructor reads the token from MGUserUtils when
 * the object is built, so later login changes do not update it.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class LiveClickFavourBean {
    public LiveClickFavourBean(String PlanId,String num){
        this.PlanId = PlanId;
        this.num = num;
        this.UserToken = MGUserUtils.getUserToken();
    }

    /**
     * 直播计划id
     */
    public String PlanId;
    /**
     * num处理点赞数
     */
    public String num;
    /**
     * UserToken：登录标识
     */
    public String UserToken;
}
