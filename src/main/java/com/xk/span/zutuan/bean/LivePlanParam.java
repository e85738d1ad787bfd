/*
 * Request body holding a user token and the live plan id to fetch.
 */
package com.xk.span.zutuan.bean;

/**
 * 直播默认计划的参数
 */
public class LivePlanParam {
    public String UserToken;
    public int PlanId;//当userId<=0时，则获取升序最高权限直播计划 ，否则只获取对应计划
}
