/*
 * Request body naming the live plan to delete and the token of the user asking.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveDeletePlanPostBean {

    public String UserToken;
    public int PlanId;

    public LiveDeletePlanPostBean(String token,int planId) {
        this.UserToken = token;
        this.PlanId = planId;
    }
}
