/*
 * Request body for deleting a replay; the token comes from the current user when the object is
 * built.
 */
package com.xk.span.zutuan.bean.mglive;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class LiveDeleteReplayPostBean {
    public LiveDeleteReplayPostBean(int planId) {
        PlanId = planId;
    }

    /**
     * 用户Token
     */
    public String UserToken = MGUserUtils.getUserToken();
    /**
     * 直播ID
     */
    public int PlanId;
}
