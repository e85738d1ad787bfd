/*
 * Request for converting an activity link on a given platform. The constructor fills in the
 * current user's token and invite code, so callers pass only the platform, activity id and URL.
 * Result carries the reply.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class AppConverLinkParam {

    public int PlatForm;
    public String ActivityId;
    public String ActivityUrl;
    public String UserToken;
    public String InviteCode;


    public AppConverLinkParam(int platForm, String activityId, String activityUrl) {
        PlatForm = platForm;
        ActivityId = activityId;
        ActivityUrl = activityUrl;
        UserToken = MGUserUtils.getUserToken();
        InviteCode = MGUserUtils.getInviteCode();
    }

    public static class Result {

        public String msg;
        public String SchemaUrl;
    }
}
