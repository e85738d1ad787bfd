/*
 * Request body for following either an anchor or a live plan; the constructor chosen sets
 * FollowType.
 */
package com.xk.span.zutuan.bean.mglive;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class LiveHostFollowPostBean {

    public int AnchorId;
    /**
     * 关注类型 0 主播关注 1 直播关注
     */
    public int FollowType;
    /**
     * 用户Token
     */
    public String UserToken = MGUserUtils.getUserToken();
    /**
     * FollowType为1的时候需要传直播ID
     */
    public int PlanId;

    /**
     * Follows the anchor only, so FollowType is 0 and PlanId stays 0.
     */
    public LiveHostFollowPostBean(int anchor) {
        this.AnchorId = anchor;
        FollowType = 0;
        PlanId = 0;
    }

    /**
     * Follows a live plan, so FollowType is 1 and the given planId is sent.
     */
    public LiveHostFollowPostBean(int anchor,int planId) {
        this.AnchorId = anchor;
        FollowType = 1;
        this.PlanId = planId;
    }
}
