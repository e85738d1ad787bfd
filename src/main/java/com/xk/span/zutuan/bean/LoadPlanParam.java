/*
 * Request body pairing a user token with a plan id, both set by the constructor.
 */
package com.xk.span.zutuan.bean;

public class LoadPlanParam {
    public String usertoken; //用户token，未登录也获取不到
    public int PlanId;


    public LoadPlanParam(String usertoken, int planId) {
        this.usertoken = usertoken;
        PlanId = planId;
    }

}
