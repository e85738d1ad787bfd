/*
 * Request body for reporting a live plan, with a reason code, user token, remark, images and plan
 * id.
 */
package com.xk.span.zutuan.bean.mglive;

import java.util.List;

public class AbuseReportParam {
    public int SealReason;
    public String UserToken;
    public String Remark;
    public List<String> Images;
    public int PlanId;

    public AbuseReportParam(int sealReason, String userToken, String remark, List<String> imgs, int planId) {
        SealReason = sealReason;
        UserToken = userToken;
        Remark = remark;
        // Stores the caller's list reference, so later changes to that list show up here.
        Images = imgs;
        PlanId = planId;
    }
}
